package com.priralio.tanshu.bean.response

class UpdateVersionRes(val newVersion: String, val url: String, val isForceUpdate: Boolean, val isToast: Boolean, val text: String)
