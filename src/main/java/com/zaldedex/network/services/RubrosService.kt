/*
 * Retrofit GET with no parameters that loads the rubro list from rubros.php.
 */
package com.zaldedex.network.services

import com.zaldedex.network.dto.NetRubrosResponse
import retrofit2.Response
import retrofit2.http.GET

interface RubrosService {
    @GET("rubros.php")
    suspend fun getRubros(): Response<NetRubrosResponse>
}
