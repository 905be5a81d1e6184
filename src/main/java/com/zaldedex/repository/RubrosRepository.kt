/*
 * Exposes the rubros list as a cold Flow that first emits Loading and then exactly one Success or
 * Error from rubrosService.getRubros(). Because of flowOn(Dispatchers.IO), the request runs off
 * the collector's dispatcher, and each new collection repeats the request.
 */
package com.zaldedex.repository

import com.zaldedex.core.ApiResult
import com.zaldedex.core.SimpleLogger
import com.zaldedex.network.RetrofitInstance
import com.zaldedex.network.dto.NetRubro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RubrosRepository {

    fun getRubros(): Flow<ApiResult<List<NetRubro>>> = flow {
        emit(ApiResult.Loading)

        try {
            val response = RetrofitInstance.rubrosService.getRubros()

            if (response.isSuccessful) {
                // A 2xx reply with no body or no rubros list is emitted as Success(emptyList()).
                val rubros = response.body()?.rubros ?: emptyList()
                emit(ApiResult.Success(rubros))
            } else {
                emit(ApiResult.Error("HTTP ${response.code()}", response.code()))
            }
        } catch (e: Throwable) {
            SimpleLogger.e("RubrosRepository error", e)
            emit(ApiResult.Error(e.message ?: "Unknown error", cause = e))
        }
    }.flowOn(Dispatchers.IO)
}
