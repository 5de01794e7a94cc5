/*
 * Marker for types and annotation types. With CLASS retention it is stored in class files but is
 * absent at run time.
 */
package com.zhihu.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
public @interface KeepPublicField {
}
