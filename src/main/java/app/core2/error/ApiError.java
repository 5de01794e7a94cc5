package app.core2.error;

import retrofit2.HttpException;

/**
 * A failed request as the callbacks receive it: the error code (the server's, the HTTP status,
 * or 0 when there is none) and the message.
 */
public class ApiError extends RuntimeException {

    private int code;

    public ApiError() {
    }

    public ApiError(String message) {
        super(message);
    }

    public ApiError(String message, int code) {
        super(message);
        this.code = code;
    }

    /** Wraps a failure of the request stream, keeping its code where it carries one. */
    public ApiError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        if (cause instanceof ApiError) {
            code = ((ApiError) cause).code;
        } else if (cause instanceof HttpException) {
            code = ((HttpException) cause).code();
        }
    }

    public int getCode() {
        return code;
    }
}
