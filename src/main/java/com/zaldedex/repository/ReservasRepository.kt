/*
 * Wraps four calls on RetrofitInstance.reservationsService so that each returns an ApiResult
 * instead of throwing: create a reservation, list reservations by professional email, list them by
 * user email, and change a reservation's status. Every method switches to Dispatchers.IO and
 * builds a request DTO where the endpoint takes a body. A non-2xx reply becomes an Error carrying
 * "HTTP <code>" and the code. Any thrown Throwable is logged through SimpleLogger and becomes an
 * Error with its message and cause. The class keeps no state, so the methods can be called in any
 * order.
 */
package com.zaldedex.repository

import com.zaldedex.core.ApiResult
import com.zaldedex.core.SimpleLogger
import com.zaldedex.network.RetrofitInstance
import com.zaldedex.network.dto.NetReserva
import com.zaldedex.network.dto.NetReservaRequest
import com.zaldedex.network.dto.NetReservaResponse
import com.zaldedex.network.dto.NetReservaStatusUpdateRequest
import com.zaldedex.network.dto.NetReservaStatusUpdateResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservasRepository {

    /**
     * Crear una nueva reserva.
     * Retorna ApiResult con respuesta del servidor.
     */
    suspend fun crearReserva(
        userEmail: String,
        professionalId: Int,
        fechaHora: String
    ): ApiResult<NetReservaResponse> =
        withContext(Dispatchers.IO) {
            // The try is an expression, so whichever branch or catch produces the ApiResult
            // becomes the value returned by withContext.
            return@withContext try {
                val request = NetReservaRequest(
                    user_email = userEmail,
                    professional_id = professionalId,
                    fecha_hora = fechaHora
                )
                val response = RetrofitInstance.reservationsService.createReserva(body = request)
                // Success needs a 2xx status and a body with ok == true, handed on as sent.
                if (response.isSuccessful) {
                    val body = response.body()
                    // The check is false for a null body as well as for ok false or null, so a 2xx
                    // reply with an empty body still ends as an Error with the fallback message.
                    if (body?.ok == true) ApiResult.Success(body)
                    else ApiResult.Error(body?.message ?: "Error en la respuesta del servidor")
                } else {
                    // For example, a 404 reply gives Error("HTTP 404", 404), keeping the numeric
                    // code for callers that branch on it.
                    val errorMsg = "HTTP ${response.code()}"
                    ApiResult.Error(errorMsg, response.code())
                }
            } catch (e: Throwable) {
                SimpleLogger.e("ReservasRepository crearReserva error", e)
                // An exception whose message is null is reported as "Error desconocido", and the
                // throwable itself is kept as the cause.
                ApiResult.Error(e.message ?: "Error desconocido", cause = e)
            }
        }

    /**
     * Obtener todas las reservas de un profesional específico
     */
    suspend fun obtenerReservasProfesional(emailProfesional: String): ApiResult<List<NetReserva>> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                val response = RetrofitInstance.reservationsService.listForProfessional(email = emailProfesional)
                if (response.isSuccessful) {
                    // A 2xx reply with no body or no reservas list becomes Success(emptyList()),
                    // so an empty result and a missing body look the same to callers.
                    val reservas = response.body()?.reservas ?: emptyList()
                    ApiResult.Success(reservas)
                } else {
                    ApiResult.Error("HTTP ${response.code()}", response.code())
                }
            } catch (e: Throwable) {
                SimpleLogger.e("ReservasRepository obtenerReservasProfesional error", e)
                ApiResult.Error(e.message ?: "Error desconocido", cause = e)
            }
        }

    /**
     * Obtener todas las reservas de un usuario
     */
    suspend fun obtenerReservasUsuario(emailUsuario: String): ApiResult<List<NetReserva>> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                // Uses the same mapping as obtenerReservasProfesional, but the query is keyed by
                // the user's email.
                val response = RetrofitInstance.reservationsService.listForUser(email = emailUsuario)
                if (response.isSuccessful) {
                    val reservas = response.body()?.reservas ?: emptyList()
                    ApiResult.Success(reservas)
                } else {
                    ApiResult.Error("HTTP ${response.code()}", response.code())
                }
            } catch (e: Throwable) {
                SimpleLogger.e("ReservasRepository obtenerReservasUsuario error", e)
                ApiResult.Error(e.message ?: "Error desconocido", cause = e)
            }
        }

    /**
     * Actualizar estado de una reserva
     */
    suspend fun cambiarEstadoReserva(
        reservaId: Int,
        nuevoEstado: String
    ): ApiResult<NetReservaStatusUpdateResponse> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                val request = NetReservaStatusUpdateRequest(
                    reserva_id = reservaId,
                    status = nuevoEstado
                )
                val response = RetrofitInstance.reservationsService.updateStatus(body = request)
                if (response.isSuccessful) {
                    // A 2xx reply without a body is replaced by a response built with true, so
                    // callers always get a non-null value; a body with ok == false is an Error.
                    val body = response.body()
                    // Only an explicit ok == false fails here, unlike crearReserva where ok must
                    // be true. Since a false ok needs a non-null body, body.message is reached
                    // without a null check.
                    if (body?.ok == false) ApiResult.Error(body.message ?: "Error en la respuesta del servidor")
                    else ApiResult.Success(body ?: NetReservaStatusUpdateResponse(true))
                } else {
                    ApiResult.Error("HTTP ${response.code()}", response.code())
                }
            } catch (e: Throwable) {
                SimpleLogger.e("ReservasRepository cambiarEstadoReserva error", e)
                ApiResult.Error(e.message ?: "Error desconocido", cause = e)
            }
        }
}
