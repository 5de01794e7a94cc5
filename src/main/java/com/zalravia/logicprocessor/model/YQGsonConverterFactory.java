/*
 * Supplies Retrofit with Gson-based converters for both directions. For any type it resolves a
 * Gson TypeAdapter and wraps it with the shared Gson in the matching YQ converter. Neither method
 * returns null, so Retrofit, which uses the first factory that accepts a type, never reaches a
 * factory registered after this one for body conversion.
 */
package com.zalravia.logicprocessor.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @description 使用Gson转换请求和响应数据的工厂类
 */
public final class YQGsonConverterFactory extends Converter.Factory {
  /**
   * Create an instance using a default {@link Gson} instance for conversion.
   */
  public static YQGsonConverterFactory create() {
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static YQGsonConverterFactory create(Gson gson) {
    // A null Gson is rejected here, when the factory is built, rather than at the first
    // conversion.
    if (gson == null) {
        throw new NullPointerException("gson == null");
    }
    return new YQGsonConverterFactory(gson);
  }

  private final Gson gson;

  private YQGsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                          Retrofit retrofit) {
    // The annotations are ignored; the converter depends only on the target type.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new YQGsonResponseBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new YQGsonRequestBodyConverter<>(gson, adapter);
  }
}
