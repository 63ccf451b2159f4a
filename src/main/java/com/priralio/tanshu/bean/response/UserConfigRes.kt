package com.priralio.tanshu.bean.response

class UserConfigRes(val refid: String, val name: String, val token: String, val vip_level: Int, val vip_expired_at: Long)
