/*
 * Turns registration and login calls into ApiResult values. Each public method builds a request
 * object and passes a lambda that calls RetrofitInstance.authService to safeCall. safeCall runs
 * that lambda on the IO dispatcher and maps the Response, or anything thrown, to Success or Error.
 */
package com.zaldedex.repository

import com.zaldedex.core.ApiResult
import com.zaldedex.core.SimpleLogger
import com.zaldedex.network.RetrofitInstance
import com.zaldedex.network.dto.NetAuthResponse
import com.zaldedex.network.dto.NetLoginRequest
import com.zaldedex.network.dto.NetRegisterRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class AuthRepository {

    /**
     * A 2xx response with a body becomes Success. A 2xx without a body, or any other status,
     * becomes Error carrying resp.code(); for example, a 401 gives the message "HTTP 401".
     */
    private suspend fun <T> safeCall(call: suspend () -> Response<T>): ApiResult<T> = withContext(Dispatchers.IO) {
        try {
            val resp = call()
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body != null) ApiResult.Success(body) else ApiResult.Error("Empty body", statusCode = resp.code())
            } else {
                ApiResult.Error("HTTP ${resp.code()}", statusCode = resp.code())
            }
        } catch (e: Throwable) {
            SimpleLogger.e("AuthRepository error", e)
            // The thrown error is logged first and kept as the cause. A null message falls back to
            // "Unknown error".
            ApiResult.Error(e.message ?: "Unknown error", cause = e)
        }
    }

    suspend fun register(email: String, password: String, role: String, name: String?, phone: String?): ApiResult<NetAuthResponse> {
        val req = NetRegisterRequest(email, password, role, name, phone)
        return safeCall {
            RetrofitInstance.authService.register(req)
        }
    }

    suspend fun login(email: String, password: String): ApiResult<NetAuthResponse> {
        val req = NetLoginRequest(email, password)
        return safeCall {
            RetrofitInstance.authService.login(req)
        }
    }
}
