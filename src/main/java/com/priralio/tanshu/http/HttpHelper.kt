package com.priralio.tanshu.http

import android.os.Handler
import android.os.Looper

import com.priralio.tanshu.R
import com.priralio.tanshu.util.UserManager
import com.priralio.tanshu.util.blankj.SPUtils
import com.priralio.tanshu.util.blankj.Utils

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpHelper {

    private var baseUrl: String? = null
    private var apiService: ApiService? = null

    /**
     * The service on the domain the server last gave (startActionDomain), else on the configured api_domain.
     * Every request carries the logged-in user's token; replies come back on the main thread.
     */
    fun getApiService(): ApiService {
        val url = SPUtils.getInstance().getString("domain", Utils.getApp().getString(R.string.api_domain))
        if (apiService == null || url != baseUrl) {
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = UserManager.getInstance().userConfigInfo?.token ?: ""
                    chain.proceed(chain.request().newBuilder().header("token", token).build())
                }
                .build()
            val handler = Handler(Looper.getMainLooper())
            apiService = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { handler.post(it) }
                .build()
                .create(ApiService::class.java)
            baseUrl = url
        }
        return apiService!!
    }
}
