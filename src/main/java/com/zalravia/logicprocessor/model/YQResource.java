/*
 * Pairs an int status with either data or an ApiError. The data constructor leaves error null and
 * the error constructor leaves data null, and status is taken as given, never checked against
 * SUCCESS or ERROR.
 */
package com.zalravia.logicprocessor.model;

import app.core2.error.ApiError;

/**
 * Resource
 */

public class YQResource<T> {

    public final static int SUCCESS = 0;
    public final static int ERROR = 1;

    private int status;

    private T data;

    private ApiError error;

    public YQResource(int status, T data) {
        this.data = data;
        this.status = status;
    }

    public YQResource(int status, ApiError error) {
        this.status = status;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

}
