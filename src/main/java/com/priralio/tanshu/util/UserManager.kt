package com.priralio.tanshu.util

import com.google.gson.Gson

import com.priralio.tanshu.R
import com.priralio.tanshu.bean.response.UserConfigRes
import com.priralio.tanshu.util.blankj.SPUtils
import com.priralio.tanshu.util.blankj.Utils

class UserManager private constructor() {

    var userConfigInfo: UserConfigRes?
        get() = SPUtils.getInstance().getString("user_config").let {
            if (it.isEmpty()) null else Gson().fromJson(it, UserConfigRes::class.java)
        }
        set(value) = SPUtils.getInstance().put("user_config", Gson().toJson(value))

    fun isLogin() = !userConfigInfo?.token.isNullOrEmpty()

    fun getChannel(): String = Utils.getApp().getString(R.string.channel)

    companion object {
        private val instance = UserManager()

        fun getInstance() = instance
    }
}
