/*
 * Runtime-retained field annotation carrying a key string and a required flag that reflection can
 * read.
 */
package com.zhihu.android.foundation.appproperty.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PropertyKey {
    String value();

    // False unless set.
    boolean required() default false;
}
