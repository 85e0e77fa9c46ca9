// Stand-in for ARouter's @Autowired (arouter-annotation). The fields are filled by the
// <Class>$$ARouter$$Autowired syringes in the tree, run by ARouter.inject.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface Autowired {
    String name() default "";
}
