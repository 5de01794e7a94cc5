/*
 * Type-level marker that carries a list of classes. SOURCE retention keeps it for compile-time
 * processing only, so it never reaches class files.
 */
package com.zhihu.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface AutoService {
    Class<?>[] value();
}
