package com.priralio.tanshu.base

import androidx.fragment.app.FragmentActivity

import com.priralio.tanshu.util.blankj.PermissionUtils

import retrofit2.Call

open class BaseActivity : FragmentActivity() {

    protected val mActivity: BaseActivity
        get() = this

    private val calls = ArrayList<Call<*>>()

    fun addCall(call: Call<*>) {
        calls.add(call)
    }

    override fun onStart() {
        super.onStart()
        PermissionUtils.topActivity = this
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            PermissionUtils.onRequestPermissionsResult()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        calls.forEach { it.cancel() }
    }
}
