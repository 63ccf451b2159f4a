package com.priralio.tanshu.bean.response

/**
 * The logged-in user as the server returns it at login and from the user config call.
 */
class UserConfigRes(val refid: String, val name: String, val token: String, val vip_level: Int, val vip_expired_at: Long)
