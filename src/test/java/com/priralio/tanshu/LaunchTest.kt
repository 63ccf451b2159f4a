package com.priralio.tanshu

import android.view.View
import android.widget.TextView

import com.priralio.tanshu.util.blankj.SPUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchTest : ScreenTest() {

    @Test
    fun launchShowsTheCareListFromTheServerAndStoresTheMetaSettings() {
        grantPermissions()
        logIn()
        val activity = launch()
        val careList = activity.findViewById<TextView>(R.id.care_list)
        waitUntil { careList.text.contains("小红") }
        assertTrue(careList.isShown)
        assertEquals("小明  39.9087,116.3975\n小红  31.2304,121.4737\n小刚  暂无位置信息", careList.text.toString())
        assertTrue(activity.findViewById<View>(R.id.tab_guanxin_iv).isSelected)

        runStartedServices()
        assertEquals("支付遇到问题？请联系客服QQ", SPUtils.getInstance().getString("payment_callback_issue_text"))
        waitUntil { serverLog().contains("\"action\": \"tab_care_about_list_click\"") }
    }
}
