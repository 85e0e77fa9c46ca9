// Stand-in for ARouter's @Route (arouter-annotation). RUNTIME retention: ARouter.init finds the
// annotated classes on the class path instead of reading the Gradle plugin's route tables.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
