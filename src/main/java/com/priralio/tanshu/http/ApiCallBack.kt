package com.priralio.tanshu.http

import com.priralio.tanshu.util.blankj.ToastUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onSuccess gets the body of a 2xx reply (null for an empty one); an error reply or a failure goes to onFail.
 */
abstract class ApiCallBack<T> : Callback<T> {

    abstract fun onSuccess(result: T)

    open fun onFail(code: Int, msg: String) {
        ToastUtils.showLong(msg)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            onSuccess(response.body() as T)
        } else {
            onFail(response.code(), response.errorBody()?.string() ?: response.message())
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFail(-1, t.message ?: t.toString())
    }
}
