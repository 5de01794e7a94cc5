/*
 * Groups several Router annotations on one type with an optional module name, kept only in class
 * files.
 */
package com.zhihu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface RepeatingRouter {
    Router[] value();

    String module() default "";
}
