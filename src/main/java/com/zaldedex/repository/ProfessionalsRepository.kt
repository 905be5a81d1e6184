/*
 * Fetches the professionals for one rubro as a cold Flow. Each collection emits Loading first,
 * then a Success or an Error, and the upstream work runs on the IO dispatcher because of flowOn.
 */
package com.zaldedex.repository

import com.zaldedex.core.ApiResult
import com.zaldedex.core.SimpleLogger
import com.zaldedex.network.RetrofitInstance
import com.zaldedex.network.dto.NetProfessional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Fuente ÚNICA de datos de profesionales.
 * Usa Retrofit ya configurado desde RetrofitInstance. Sin mocks ni datos locales.
 */
class ProfessionalsRepository {

    fun getByRubro(rubroId: Int): Flow<ApiResult<List<NetProfessional>>> = flow<ApiResult<List<NetProfessional>>> {
        emit(ApiResult.Loading)
        try {
            val response = RetrofitInstance.professionalsService.getProfessionalsByRubro(rubroId)
            if (response.isSuccessful) {
                // A 2xx reply with no body, or whose body has no professionals list, becomes a
                // Success with an empty list rather than an Error.
                emit(ApiResult.Success(response.body()?.professionals ?: emptyList()))
            } else {
                emit(ApiResult.Error("HTTP ${response.code()}", statusCode = response.code()))
            }
        } catch (e: Throwable) {
            SimpleLogger.e("ProfessionalsRepository error", e)
            // Any thrown exception, network failures included, is logged and turned into an Error
            // that keeps it as cause.
            emit(ApiResult.Error(e.message ?: "Unknown error", cause = e))
        }
    }.flowOn(Dispatchers.IO)
}
