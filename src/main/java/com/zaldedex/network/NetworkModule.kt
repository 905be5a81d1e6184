package com.zaldedex.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    /**
     * The backend's address, shared by both Retrofit builders: the JVM system property
     * api.base.url when set, the production server otherwise.
     */
    val baseUrl: String = System.getProperty("api.base.url") ?: "https://service.example/app-api/api/"

    /**
     * No custom client is set, so OkHttp's default timeouts apply here, not RetrofitInstance's 30
     * seconds.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val disponibilidadService: DisponibilidadService by lazy {
        retrofit.create(DisponibilidadService::class.java)
    }
}
