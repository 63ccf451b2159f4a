package com.priralio.tanshu.bean

class EventBusBean(val msg: String)
