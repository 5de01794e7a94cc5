/*
 * Turns an HTTP response body into an object by reading it whole as text and parsing it with the
 * Gson adapter supplied by the factory. The body is closed whether parsing succeeds or fails.
 */
package com.zalravia.logicprocessor.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * @描述 把响应体转成一个对象
 */
final class YQGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    YQGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(@NonNull ResponseBody value) {

        String result = null;
        try {
            // string() reads the entire body into memory before parsing begins.
            result = value.string();
            return adapter.fromJson(result);
        } catch (Exception e) {
            // Any read or parse failure is rethrown as a RuntimeException holding only the
            // original message, without the original exception as its cause.
            throw new RuntimeException(e.getMessage());
        } finally {
            value.close();
        }
    }

    private void loggerHttpResponse(String message) {
    }
}
