/*
 * Retrofit endpoint that posts a NetPostulacionRequest body. The Response wrapper lets callers
 * check the HTTP status before reading the body.
 */
package com.zaldedex.network.services

import com.zaldedex.network.dto.NetPostulacionRequest
import com.zaldedex.network.dto.NetPostulacionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PostulacionesService {
    @POST("postulaciones.php?action=create")
    suspend fun createPostulacion(@Body body: NetPostulacionRequest): Response<NetPostulacionResponse>
}
