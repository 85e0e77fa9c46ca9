/*
 * Supplies a reusable transformer for compose() that runs upstream work on the RxJava io scheduler
 * and delivers items, errors and completion on the Android main thread.
 */
package com.elsavia.meetingrecordmodule.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class SchedulerTransformer {
    public static <T> ObservableTransformer<T, T> create() {
        return new ObservableTransformer<T, T>() {
            // The raw-typed override forwards to the typed method, so the unchecked cast to Observable<T>
            // happens here.
            @Override
            public ObservableSource apply(Observable observable) {
                return transformObservable(observable);
            }

            // subscribeOn sets where the source runs, and observeOn moves downstream callbacks
            // onto the main looper.
            public Observable<T> transformObservable(Observable<T> observable) {
                return observable
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

}
