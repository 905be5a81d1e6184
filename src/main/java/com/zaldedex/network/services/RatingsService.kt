/*
 * Posts a NetPuntuacionRequest rating to puntuaciones.php and returns the raw Response.
 */
package com.zaldedex.network.services

import com.zaldedex.network.dto.NetPuntuacionRequest
import com.zaldedex.network.dto.NetPuntuacionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

// Servicio para puntuaciones
interface RatingsService {
    /**
     * action defaults to create, so callers usually pass only the body, by name.
     */
    @POST("puntuaciones.php")
    suspend fun createRating(
        @Query("action") action: String = "create",
        @Body body: NetPuntuacionRequest
    ): Response<NetPuntuacionResponse>
}
