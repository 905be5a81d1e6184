package com.zaldedex.network.services

import com.zaldedex.network.dto.NetAuthResponse
import com.zaldedex.network.dto.NetLoginRequest
import com.zaldedex.network.dto.NetRegisterRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Interfaz de servicio para las operaciones de autenticación
 * Todas usan la misma respuesta (NetAuthResponse)
 */

interface AuthService {
    /**
     * The action is fixed in the path string, so both calls share auth.php and NetAuthResponse.
     */
    @POST("auth.php?action=register")
    suspend fun register(@Body body: NetRegisterRequest): Response<NetAuthResponse>

    @POST("auth.php?action=login")
    suspend fun login(@Body body: NetLoginRequest): Response<NetAuthResponse>
}
