/*
 * Retrofit calls against reservas.php, which picks its operation from the action query parameter.
 * The operations are creating a reservation, listing reservations by user or professional email,
 * and updating a reservation's status. Each action has a default, so callers pass only the body or
 * email, by name. Both list calls share NetReservasListResponse.
 */
package com.zaldedex.network.services

import com.zaldedex.network.dto.NetReservaRequest
import com.zaldedex.network.dto.NetReservaResponse
import com.zaldedex.network.dto.NetReservaStatusUpdateRequest
import com.zaldedex.network.dto.NetReservaStatusUpdateResponse
import com.zaldedex.network.dto.NetReservasListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReservationsService {

    @POST("reservas.php")
    suspend fun createReserva(
        @Query("action") action: String = "create",
        @Body body: NetReservaRequest
    ): Response<NetReservaResponse>

    @GET("reservas.php")
    suspend fun listForUser(
        @Query("action") action: String = "list_for_user",
        @Query("email") email: String
    ): Response<NetReservasListResponse>

    @GET("reservas.php")
    suspend fun listForProfessional(
        @Query("action") action: String = "list_for_professional",
        @Query("email") email: String
    ): Response<NetReservasListResponse>

    /**
     * status is sent as a free string, next to reserva_id, in the body.
     */
    @POST("reservas.php")
    suspend fun updateStatus(
        @Query("action") action: String = "update_status",
        @Body body: NetReservaStatusUpdateRequest
    ): Response<NetReservaStatusUpdateResponse>
}
