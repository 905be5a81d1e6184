package com.zaldedex.repository

import com.zaldedex.core.ApiResult
import com.zaldedex.core.SimpleLogger
import com.zaldedex.network.RetrofitInstance
import com.zaldedex.network.dto.NetPuntuacionRequest
import com.zaldedex.network.services.RatingsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repositorio para manejar la lógica de puntuaciones.
 * Sigue el patrón ApiResult para devolver resultados estandarizados.
 */
class PuntuacionRepository {

    /**
     * The service reference is taken once, when the repository is constructed.
     */
    private val service: RatingsService = RetrofitInstance.ratingsService

    /**
     * Envía una puntuación al backend.
     * @param reservaId ID de la reserva asociada.
     * @param stars Número de estrellas.
     * @param comment Comentario del cliente.
     * @return ApiResult<Double?> → promedio de calificaciones actualizado o error.
     */
    suspend fun enviarPuntuacion(
        reservaId: Int,
        stars: Int,
        comment: String?
    ): ApiResult<Double?> = withContext(Dispatchers.IO) {
        try {
            val request = NetPuntuacionRequest(
                reserva_id = reservaId,
                stars = stars,
                comment = comment
            )

            // El primer parámetro del servicio queda con su valor por defecto
            val response = service.createRating(body = request)

            if (response.isSuccessful) {
                val body = response.body()
                // A 2xx status alone is not enough. ok must be exactly true, so a null or false ok
                // becomes an Error.
                if (body != null && body.ok == true) {
                    val promedio = body.rating_avg
                    SimpleLogger.d("Puntuación enviada. Promedio actual: $promedio")
                    ApiResult.Success(promedio)
                } else {
                    // The server's message is used when present. This Error carries no status code
                    // because the HTTP call itself succeeded.
                    val errorMsg = body?.message ?: "Error al enviar la puntuación"
                    SimpleLogger.e("Error lógico en puntuación: $errorMsg")
                    ApiResult.Error(errorMsg)
                }
            } else {
                val code = response.code()
                val errorBody = response.errorBody()?.string()
                // For a 404 with body "not found", msg is "Error HTTP 404: not found". With a
                // blank or absent body it is just "Error HTTP 404".
                val msg = "Error HTTP $code" + if (!errorBody.isNullOrBlank()) ": $errorBody" else ""
                SimpleLogger.e("Respuesta HTTP no exitosa al enviar puntuación: $msg")
                ApiResult.Error(msg, statusCode = code)
            }
        } catch (e: Throwable) {
            SimpleLogger.e("Error enviando puntuación", e)
            ApiResult.Error(
                message = e.message ?: "Error de red al enviar la puntuación",
                cause = e
            )
        }
    }
}
