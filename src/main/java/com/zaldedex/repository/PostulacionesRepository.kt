package com.zaldedex.repository

import com.zaldedex.core.ApiResult
import com.zaldedex.core.SimpleLogger
import com.zaldedex.network.RetrofitInstance
import com.zaldedex.network.dto.NetPostulacionRequest
import com.zaldedex.network.dto.NetPostulacionResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repositorio para manejo de postulaciones de profesionales.
 * Envía los datos al backend y maneja el resultado.
 */
class PostulacionesRepository {

    /**
     * A 2xx reply succeeds only when its body says ok = true; the body is handed on as the server
     * sent it. Otherwise the server's message, or a fixed text, becomes the Error.
     */
    suspend fun crearPostulacion(
        email: String,
        rubroId: Int,
        descripcion: String,
        phone: String? = null,
        lat: Double? = null,
        lng: Double? = null
    ): ApiResult<NetPostulacionResponse> = withContext(Dispatchers.IO) {
        try {
            val request = NetPostulacionRequest(
                email = email,
                rubro_id = rubroId,
                phone = phone,
                about = descripcion,
                lat = lat,
                lng = lng
            )
            val response = RetrofitInstance.postulacionesService.createPostulacion(request)

            if (response.isSuccessful) {
                val body = response.body()
                if (body?.ok == true) ApiResult.Success(body)
                else ApiResult.Error(body?.message ?: "Error en la respuesta del servidor")
            } else {
                // A non-2xx status becomes an Error carrying that code, and the error body is
                // ignored.
                ApiResult.Error("HTTP ${response.code()}", response.code())
            }
        } catch (e: Throwable) {
            // Any thrown failure, network or otherwise, is logged and returned as an Error with
            // the exception attached.
            SimpleLogger.e("PostulacionesRepository error", e)
            ApiResult.Error(e.message ?: "Error desconocido", cause = e)
        }
    }
}
