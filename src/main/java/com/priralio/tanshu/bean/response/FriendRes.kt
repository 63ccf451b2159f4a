package com.priralio.tanshu.bean.response

class FriendRes(val refid: String, val name: String, val last_geo: String?)
