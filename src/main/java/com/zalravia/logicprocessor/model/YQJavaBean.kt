/*
 * Declares a parameterless marker annotation with Kotlin's default runtime retention.
 */
package com.zalravia.logicprocessor.model

annotation class YQJavaBean
