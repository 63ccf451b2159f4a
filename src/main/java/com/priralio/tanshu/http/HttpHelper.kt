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

    /** On the stored domain, else api_domain; sends the user's token; replies come on the main thread. */
    fun getApiService(): ApiService {
        val url = SPUtils.getInstance().getString("domain", Utils.getApp().getString(R.string.api_domain))
        if (url != baseUrl) {
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val token = UserManager.getInstance().userConfigInfo?.token ?: ""
                chain.proceed(chain.request().newBuilder().header("token", token).build())
            }.build()
            val handler = Handler(Looper.getMainLooper())
            apiService = Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { handler.post(it) }
                .build().create(ApiService::class.java)
            baseUrl = url
        }
        return apiService!!
    }
}
