package com.priralio.tanshu.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.priralio.tanshu.R
import com.priralio.tanshu.bean.EventBusBean
import com.priralio.tanshu.bean.response.FriendRes
import com.priralio.tanshu.http.ApiCallBack
import com.priralio.tanshu.http.HttpHelper
import com.priralio.tanshu.util.UserManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EntranceGuanxinTab : Fragment() {

    private var careList: List<FriendRes> = emptyList()
    private var tvCareList: TextView? = null
    private var newsMark: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tab_guanxin, container, false)
        tvCareList = view.findViewById(R.id.care_list)
        newsMark = view.findViewById(R.id.news_mark)
        showCareList()
        EventBus.getDefault().register(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: EventBusBean) {
        when (event.msg) {
            "guanxiList" -> getAllCareList()
            "hasNews" -> newsMark?.visibility = View.VISIBLE
            "noHasNews" -> newsMark?.visibility = View.GONE
        }
    }

    fun setMySelect(selected: Boolean) {
        if (selected) {
            getAllCareList()
        }
    }

    fun getAllCareList() {
        if (UserManager.getInstance().isLogin()) {
            HttpHelper.getApiService().getCareList().enqueue(object : ApiCallBack<List<FriendRes>>() {
                override fun onSuccess(result: List<FriendRes>) {
                    careList = result
                    showCareList()
                }
            })
        }
    }

    fun getMySelf() = careList.firstOrNull { it.refid == UserManager.getInstance().userConfigInfo?.refid }

    private fun showCareList() {
        tvCareList?.text = careList.joinToString("\n") { "${it.name}  ${it.last_geo ?: "暂无位置信息"}" }
    }
}
