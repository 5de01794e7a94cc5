/*
 * Value holder for one HTTP exchange, with public mutable fields for the status code, a response
 * body that is checked non-null at construction, and an optional exception.
 */
package com.pingplusplus.android;

import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class HttpResult {
   @JvmField
   public int statusCode;
   @JvmField
   public @NotNull String responseBody;
   @JvmField
   public @Nullable Exception error;

   public HttpResult(int statusCode, @NotNull String responseBody, @Nullable Map<String, ? extends List<String>> responseHeaders, @Nullable Exception error) {
      Intrinsics.checkNotNullParameter(responseBody, "responseBody");
      this.statusCode = statusCode;
      this.responseBody = responseBody;
      this.error = error;
   }
}
