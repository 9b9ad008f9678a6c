/*
 * Builds one Retrofit lazily from the base URL and caches one service per interface under a lock;
 * changing the base URL drops both, so later calls use the new URL.
 */
package com.melsanor.comm_core.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes the Retrofit services for the base URL, with the Gson converter, the RxJava2 call adapter
 * and the shared headers of HttpUtils; a service is made once per interface until reset().
 */
object HttpRequest {
    private var baseUrl = ""
    private var retrofit: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    fun setBaseUrl(url: String) {
        baseUrl = url
        reset()
    }

    @JvmStatic
    @Synchronized
    fun reset() {
        retrofit = null
        services.clear()
    }

    /**
     * A base URL must be set first: the initial empty one is rejected by Retrofit's builder on the
     * first call.
     */
    @JvmStatic
    @Synchronized
    fun <T> getService(clazz: Class<T>): T =
        clazz.cast(services.getOrPut(clazz) { retrofit().create(clazz) as Any })!!

    private fun retrofit(): Retrofit = retrofit ?: Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val builder = chain.request().newBuilder()
            // The map is read on every request, so header changes in HttpUtils apply without
            // reset; null values are skipped, and header() replaces any header of the same name.
            HttpUtils.getHashMap().forEach { (name, value) ->
                if (value != null) builder.header(name, value)
            }
            chain.proceed(builder.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().also { retrofit = it }
}
