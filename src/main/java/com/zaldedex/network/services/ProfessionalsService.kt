/*
 * Retrofit GET that fetches professionals for one rubro id, which is sent as the rubro_id query
 * parameter.
 */
package com.zaldedex.network.services

import com.zaldedex.network.dto.NetProfessionalsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ProfessionalsService {
    @GET("professionals.php")
    suspend fun getProfessionalsByRubro(@Query("rubro_id") rubroId: Int): Response<NetProfessionalsResponse>
}
