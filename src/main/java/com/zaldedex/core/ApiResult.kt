/*
 * Models a call's outcome as success with data, an error with optional status and cause, or
 * loading.
 */
package com.zaldedex.core

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val message: String, val statusCode: Int? = null, val cause: Throwable? = null) :
        ApiResult<Nothing>()

    object Loading : ApiResult<Nothing>()
}
