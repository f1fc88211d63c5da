/*
 * Dagger module that builds the HTTP stack. A shared OkHttp builder with long timeouts gets the
 * logging interceptor and is built once into a singleton client. That client backs two singleton
 * Retrofit instances, told apart by the AuthPath and CorePath qualifiers. Each instance reads its
 * base URL from a string resource, decodes JSON with Gson and returns RxJava 2 types.
 */
package com.rentevex.track.di.modules

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.rentevex.track.R
import com.brimetix.asistencia.di.qualifiers.AuthPath
import com.brimetix.asistencia.di.qualifiers.CorePath
import dagger.Module
import dagger.Provides
import dagger.Reusable
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    @Provides
    @Reusable
    fun gson(): Gson {
        // Reusable lets Dagger cache this instance without a strict single-instance guarantee.
        return GsonBuilder().create()
    }

    @Provides
    @Singleton
    fun getOkHttpTimeout(): OkHttpClient.Builder {
        val httpClientBuilder = OkHttpClient.Builder()
        // Read and connect timeouts are five minutes each, so a stalled server holds a call that
        // long before it fails.
        httpClientBuilder.readTimeout(5, TimeUnit.MINUTES)
        httpClientBuilder.connectTimeout(5, TimeUnit.MINUTES)
        return httpClientBuilder
    }

    @Provides
    @Singleton
    fun getOkHttp(
        httpClientBuilder: OkHttpClient.Builder,
        interceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // This changes the shared singleton builder; because the client is a singleton, the
        // interceptor is added only once.
        httpClientBuilder.addInterceptor(interceptor)
        return httpClientBuilder.build()
    }

    @Provides
    @Singleton
    fun getLoggingInterceptor(): HttpLoggingInterceptor {
        // The logger writes at error level under this module's class name, but only when the level
        // allows any output.
        val loggingInterceptor =
            HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Log.e(NetworkModule::class.java.getName(), it) })
        // NONE: no request or response, so no credentials or tokens, is written to the system log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        return loggingInterceptor
    }

    @AuthPath
    @Provides
    @Singleton
    fun getAuthRetrofit(httpClient: OkHttpClient, context: Context): Retrofit {
        // base_url must be a valid URL that ends in a slash, or Retrofit's baseUrl throws
        // IllegalArgumentException.
        val strConnection = context.getString(R.string.base_url)
        return retrofitBuilder(httpClient, strConnection)
            .build()
    }

    @CorePath
    @Provides
    @Singleton
    fun getCoreRetrofit(httpClient: OkHttpClient, context: Context): Retrofit {
        val strConnection = context.getString(R.string.core_url)
        return retrofitBuilder(httpClient, strConnection)
            .build()
    }

    /**
     * Shared setup for both Retrofit instances; only the base URL differs.
     */
    private fun retrofitBuilder(httpClient: OkHttpClient, url: String): Retrofit.Builder {
        return Retrofit.Builder()
            .client(httpClient)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    }
}
