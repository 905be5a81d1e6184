package com.zaldedex.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    /**
     * No custom client is set, so OkHttp's default timeouts apply here, not RetrofitInstance's 30
     * seconds.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://service.example/app-api/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val disponibilidadService: DisponibilidadService by lazy {
        retrofit.create(DisponibilidadService::class.java)
    }
}
