/*
 * Class-retained type annotation listing route strings, with optional parameter patterns, a module
 * name and a priority that defaults to 100.
 */
package com.zhihu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Router {
    String[] paramReg() default {""};

    int priority() default 100;

    String module() default "";

    String[] value();
}
