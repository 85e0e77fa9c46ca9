package com.elsavia.meetingrecordmodule.util;

import b.a.k;
import b.a.n;
import b.a.o;

public class SchedulerTransformer {
    /**
     * Each call returns a new transformer instance.
     */
    public static <T> o<T, T> create() {
        return new o<T, T>() {
            // The raw-typed override forwards to the typed method, so the unchecked cast to k<T>
            // happens here.
            @Override
            public n b(k observable) {
                return transformObservable(observable);
            }

            public k<T> transformObservable(k<T> observable) {
                return observable
                        .d(b.a.i.a_2.NP())
                        .c(b.a.a.b.a_2.Nu());
            }
        };
    }

}
