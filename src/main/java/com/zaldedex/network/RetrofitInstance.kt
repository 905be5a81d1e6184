/*
 * Builds one shared OkHttpClient and one Retrofit on top of it, then hands out a proxy for each
 * backend service, all pointed at NetworkModule.baseUrl with Gson conversion. Each service
 * property creates its proxy on first read through retrofit, which in turn builds client, and
 * later reads return the same object. Unlike the Retrofit in NetworkModule, this one carries the
 * logging interceptor and fixed timeouts.
 */
package com.zaldedex.network

import com.zaldedex.network.services.AuthService
import com.zaldedex.network.services.PostulacionesService
import com.zaldedex.network.services.ProfessionalsService
import com.zaldedex.network.services.RatingsService
import com.zaldedex.network.services.ReservationsService
import com.zaldedex.network.services.RubrosService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {

    /**
     * Level NONE keeps the interceptor in the chain but logs nothing, and raising it here turns on
     * logging for every service below.
     */
    private val logging = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    /**
     * Connect, read and write each get their own 30-second limit, so a slow call can last longer
     * than 30 seconds in total.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(NetworkModule.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val authService: AuthService by lazy {
        retrofit.create(AuthService::class.java)
    }

    val rubrosService: RubrosService by lazy {
        retrofit.create(RubrosService::class.java)
    }

    val professionalsService: ProfessionalsService by lazy {
        retrofit.create(ProfessionalsService::class.java)
    }

    val reservationsService: ReservationsService by lazy {
        retrofit.create(ReservationsService::class.java)
    }

    val ratingsService: RatingsService by lazy {
        retrofit.create(RatingsService::class.java)
    }

    val postulacionesService: PostulacionesService by lazy {
        retrofit.create(PostulacionesService::class.java)
    }
}
