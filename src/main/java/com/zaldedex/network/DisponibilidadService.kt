/*
 * Declares the Retrofit calls for the availability backend, which all go to disponibilidad.php:
 * listing is a GET keyed by email, while create, update and delete are POSTs with a JSON body, and
 * an action query parameter picks the operation.
 */
package com.zaldedex.network

import com.zaldedex.network.dto.NetDisponibilidadCreateRequest
import com.zaldedex.network.dto.NetDisponibilidadDeleteRequest
import com.zaldedex.network.dto.NetDisponibilidadListResponse
import com.zaldedex.network.dto.NetDisponibilidadUpdateRequest
import com.zaldedex.network.dto.NetSimpleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each action parameter comes first and defaults to its operation's name, so callers pass email or
 * body by name. Results are wrapped in Response, so an error status is read from the response
 * rather than thrown.
 */
interface DisponibilidadService {

    @GET("disponibilidad.php")
    suspend fun getDisponibilidad(
        @Query("action") action: String = "list",
        @Query("email") email: String
    ): Response<NetDisponibilidadListResponse>

    @POST("disponibilidad.php")
    suspend fun createDisponibilidad(
        @Query("action") action: String = "create",
        @Body body: NetDisponibilidadCreateRequest
    ): Response<NetSimpleResponse>

    @POST("disponibilidad.php")
    suspend fun updateDisponibilidad(
        @Query("action") action: String = "update",
        @Body body: NetDisponibilidadUpdateRequest
    ): Response<NetSimpleResponse>

    @POST("disponibilidad.php")
    suspend fun deleteDisponibilidad(
        @Query("action") action: String = "delete",
        @Body body: NetDisponibilidadDeleteRequest
    ): Response<NetSimpleResponse>
}
