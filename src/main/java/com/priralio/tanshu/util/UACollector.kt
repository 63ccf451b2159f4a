package com.priralio.tanshu.util

import com.priralio.tanshu.bean.UserActionReq
import com.priralio.tanshu.http.ApiCallBack
import com.priralio.tanshu.http.HttpHelper

class UACollector private constructor() {

    fun sendUserAction(data: UserActionReq.Data) {
        HttpHelper.getApiService().sendUserAction(UserActionReq(listOf(data))).enqueue(object : ApiCallBack<Void>() {
            override fun onSuccess(result: Void) {
            }

            override fun onFail(code: Int, msg: String) {
            }
        })
    }

    companion object {
        private val instance = UACollector()

        fun getInstance() = instance
    }
}
