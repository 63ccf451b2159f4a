package com.priralio.tanshu.bean

class UserActionReq(val data: List<Data>) {

    class Data(val time: Long, val action: String, val element: String, val type: String, val page: String)
}
