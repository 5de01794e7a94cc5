package net.melsatia

import app.core2.error.ApiError

/**
 * Generic callback taking integer progress updates, a success value of type T, or an ApiError
 * failure.
 */
interface RequestCallback<T> {

    fun onProgress(progress: Int)

    fun onSuccess(data: T)

    fun onFailure(error: ApiError)

}
