package com.priralio.tanshu.http

import com.priralio.tanshu.bean.UserActionReq
import com.priralio.tanshu.bean.response.FriendRes
import com.priralio.tanshu.bean.response.UpdateVersionRes
import com.priralio.tanshu.bean.response.UserConfigRes

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {

    @GET("version")
    fun updateVersion(): Call<UpdateVersionRes>

    @GET("meta")
    fun getMeta(): Call<Map<String, Any>>

    @GET("domain")
    fun getDomain(): Call<Map<String, String>>

    @POST("log/start")
    fun requestStartLog(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<Void>

    @POST("user/action")
    fun sendUserAction(@Body req: UserActionReq): Call<Void>

    @POST("login")
    fun login(@Body params: Map<String, String>): Call<UserConfigRes>

    @GET("user/config")
    fun getUserConfig(): Call<UserConfigRes>

    @GET("care")
    fun getCareList(): Call<List<FriendRes>>

    @GET("friend/{refid}")
    fun getFriend(@Path("refid") refid: String): Call<FriendRes>

    @GET("notify")
    fun getNotify(@HeaderMap headers: Map<String, String>): Call<Map<String, Int>>

    @POST("share/confirm")
    fun shareConfirm(@Body params: Map<String, String>): Call<Void>

    @POST("geo")
    fun uploadGeo(@Body params: Map<String, String>): Call<Void>
}
