package com.priralio.tanshu.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.priralio.tanshu.R
import com.priralio.tanshu.bean.response.UserConfigRes
import com.priralio.tanshu.http.ApiCallBack
import com.priralio.tanshu.http.HttpHelper
import com.priralio.tanshu.ui.activity.FindToolerActivity
import com.priralio.tanshu.util.ProjectUtils
import com.priralio.tanshu.util.UserManager

class EntranceMineTab : Fragment() {

    private var tvUser: TextView? = null
    private var btnLogin: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tab_mine, container, false)
        tvUser = view.findViewById(R.id.user_tv)
        btnLogin = view.findViewById(R.id.login_btn)
        btnLogin!!.setOnClickListener { login() }
        updateStatus()
        return view
    }

    fun updateStatus() {
        val user = UserManager.getInstance().userConfigInfo
        val isLogin = UserManager.getInstance().isLogin()
        tvUser?.text = if (!isLogin) "未登录" else "${user!!.name}  ${if (user.vip_level > 0) "VIP" + user.vip_level else "普通用户"}"
        btnLogin?.visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    private fun login() {
        val context = requireContext().applicationContext
        HttpHelper.getApiService().login(hashMapOf("device_id" to ProjectUtils.getAndroidId(context)))
            .enqueue(object : ApiCallBack<UserConfigRes>() {
                override fun onSuccess(result: UserConfigRes) {
                    UserManager.getInstance().userConfigInfo = result
                    context.sendBroadcast(Intent(FindToolerActivity.LOGIN_SUCCESS).setPackage(context.packageName))
                }
            })
    }
}
