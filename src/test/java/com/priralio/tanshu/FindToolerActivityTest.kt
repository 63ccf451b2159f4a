package com.priralio.tanshu

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.widget.TextView

import com.priralio.tanshu.bean.response.UserConfigRes
import com.priralio.tanshu.ui.activity.FindToolerActivity
import com.priralio.tanshu.ui.activity.TraceActivity
import com.priralio.tanshu.util.UserManager
import com.priralio.tanshu.util.blankj.PermissionUtils
import com.priralio.tanshu.util.blankj.SPUtils
import com.priralio.tanshu.window.AppUpdataDialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

fun ScreenTest.careList() = (view(R.id.care_list) as TextView).text.toString()

fun sp() = SPUtils.getInstance()

fun ScreenTest.clipboard() = app.getSystemService(ClipboardManager::class.java)

fun ScreenTest.locations() = shadowOf(app.getSystemService(LocationManager::class.java))

fun fix() = Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.5; longitude = 2.5 }

class LaunchTest : ScreenTest() {

    @Test
    fun launchShowsTheCareListFromTheServerAndStoresTheSettings() {
        grantAll()
        logIn()
        launch()
        waitUntil { textOf(activity.window.decorView) == "有新消息 | 小明  39.9087,116.3975\n小红  31.2304,121.4737 | 关心 (selected) | 位置 | 我的" }
        assertEquals("u1", activity.getMySelf()!!.refid)
        runStartedServices()
        assertEquals("支付遇到问题？请联系客服QQ", sp().getString("payment_callback_issue_text"))
        assertEquals("http://127.0.0.1:8765/", sp().getString("domain"))
        waitUntil { "\"action\": \"tab_care_about_list_click\"" in serverLog() && sp().getBoolean("isExtension") }
    }

    @Test
    fun updateOpensTheUrlAnIgnoredVersionStaysHiddenAForcedOneShows() {
        serve { it }
        grantAll()
        launch()
        waitUntil { shownDialog() is AppUpdataDialog }
        controller.pause().stop().restart().resume()
        waitUntil { serverLog().split("GET /version").size == 3 }
        settle()
        clickInDialog(R.id.positive)
        assertEquals("https://example.com/app.apk", shadowOf(app).nextStartedActivity.dataString)
        clickInDialog(R.id.ignore_cb)
        clickInDialog(R.id.negtive)
        assertTrue(sp().getBoolean("1.1.0") && shownDialog() == null)
        launch()
        waitUntil { serverLog().split("GET /version").size == 4 }
        settle()
        assertNull(shownDialog())

        serve { it.replace("\"isForceUpdate\": false", "\"isForceUpdate\": true") }
        launch()
        waitUntil { shownDialog() is AppUpdataDialog }
        assertEquals("发现新版本 | 新版本：修复了已知问题 | 立即更新", dialogText())
    }

    @Test
    fun aStartLogThatFailsIsNotMarkedSent() {
        grantAll()
        sp().put("domain", "http://127.0.0.1:9/")
        launch()
        settle()
        assertFalse(sp().getBoolean("isExtension"))
    }
}

class TabsTest : ScreenTest() {

    @Test
    fun aTappedTabShowsAloneAndTheLocationTabRefreshes() {
        grantAll()
        launch()
        view(R.id.find_tab_2).performClick()
        waitUntil { "\"action\": \"tab_location_click\"" in serverLog() }
        assertEquals("暂无位置信息 | 关心 | 位置 | 我的", textOf(activity.window.decorView))
        assertTrue(view(R.id.tab_location_iv).isSelected)
        locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix())
        view(R.id.find_tab_1).performClick()
        view(R.id.find_tab_2).performClick()
        waitUntil { textOf(view(R.id.id_framelayout)) == "我的位置：1.5,2.5" }
    }

    @Test
    fun loginFromTheMineTabRefreshesTheCareListAndTheStatus() {
        grantAll()
        launch()
        view(R.id.find_tab_3).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.login_btn)?.isShown == true }
        view(R.id.login_btn).performClick()
        waitUntil { "小红" in careList() }
        assertEquals("小明  普通用户 | 关心 | 位置 | 我的 (selected)", textOf(activity.window.decorView))
    }

    @Test
    fun pushMessageAndContactServiceBroadcasts() {
        grantAll()
        logIn()
        launch()
        runStartedServices()
        waitUntil { view(R.id.news_mark).isShown }
        view(R.id.news_mark).visibility = android.view.View.GONE
        app.sendBroadcast(Intent(FindToolerActivity.UMENG_PUSH_MSG).setPackage(app.packageName))
        waitUntil { view(R.id.news_mark).isShown }

        app.sendBroadcast(Intent(FindToolerActivity.CONTACT_SERVICE).setPackage(app.packageName))
        waitUntil { dialogText() == "支付遇到问题？请联系客服QQ | 取消 | 复制QQ号" }
        clickInDialog(R.id.positive)
        assertEquals("10001", clipboard().primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功，打开QQ粘贴搜索", ShadowToast.getTextOfLatestToast())
        assertTrue(runStartedServices().any { it.action == "vip" })
    }
}

class PermissionTest : ScreenTest() {

    private fun answer() {
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        activity.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, arrayOf(), intArrayOf())
    }

    @Test
    fun consentThenGrantedLocationUploadsEachFix() {
        logIn()
        CommonIntentService.startActionMeta(app)
        runStartedServices()
        launch()
        answer()
        waitUntil { "log/start" in serverLog() }
        assertTrue(dialogText().startsWith("温馨提示 | 我们需要您的位置"))
        clickInDialog(R.id.positive)
        assertTrue(Manifest.permission.ACCESS_BACKGROUND_LOCATION in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        grantAll()
        answer()
        locations().simulateLocation(fix())
        waitUntil { careList().startsWith("小明  1.5,2.5") }
    }

    @Test
    fun locationDeniedForeverOpensTheAppSettings() {
        grant(Manifest.permission.READ_PHONE_STATE)
        launch()
        clickInDialog(R.id.positive)
        answer()
        assertTrue(dialogText().endsWith("取消 | 设置"))
        clickInDialog(R.id.positive)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun gpsOffShowsTheSettingsDialog() {
        grantAll()
        logIn()
        locations().setLocationEnabled(false)
        launch()
        assertTrue(dialogText().startsWith("定位服务未开启"))
        clickInDialog(R.id.positive)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}

class ResumeTest : ScreenTest() {

    @Test
    fun noUnreadNoticeHidesTheMark() {
        serve { it.replace("[{\"status\": 0}]", "[{\"status\": 1}]") }
        grantAll()
        logIn()
        launch()
        waitUntil { "GET /notify" in serverLog() }
        settle()
        assertFalse(view(R.id.news_mark).isShown)
    }

    @Test
    fun aSharedTokenAddsTheSharerAnUnknownOneIsKeptNoneSendsNothing() {
        grantAll()
        logIn()
        launch()
        settle()
        assertFalse("share/confirm" in serverLog())
        clipboard().setPrimaryClip(ClipData.newPlainText("", "打开看看 weixing-wechat-u3"))
        launch()
        waitUntil { "小刚" in careList() }
        assertEquals("", sp().getString("flag_token"))
        assertNull(clipboard().primaryClip!!.getItemAt(0).text)

        clipboard().setPrimaryClip(ClipData.newPlainText("", "weixing-wechat-nobody"))
        launch()
        waitUntil { ShadowToast.getTextOfLatestToast() == "口令无效" }
        assertEquals("weixing-wechat-nobody", sp().getString("flag_token"))
    }

    @Test
    fun anExpiredVipShowsTheDialogAndRefreshesTheVipState() {
        grantAll()
        logIn()
        val user = UserManager.getInstance().userConfigInfo!!
        UserManager.getInstance().userConfigInfo = UserConfigRes(user.refid, user.name, user.token, 1, 1000L)
        launch()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("VipExpiredDialogFragment"))
        runStartedServices()
        assertEquals(0, UserManager.getInstance().userConfigInfo!!.vip_level)
    }

    @Test
    fun twoBackPressesExit() {
        grantAll()
        launch()
        activity.onBackPressed()
        assertEquals(app.getString(R.string.double_click_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPushOpensTheFriendsTraceEvenWhenTheFetchFails() {
        grantAll()
        logIn()
        launch()
        for ((refId, geo) in listOf("u2" to "31.2304,121.4737", "nobody" to null)) {
            controller.newIntent(Intent().putExtra("pushType", 9).putExtra("friend_refid", refId))
            assertNotNull(shownDialog())
            var trace: Intent? = null
            waitUntil { shadowOf(app).nextStartedActivity?.also { trace = it } != null }
            assertEquals(TraceActivity::class.java.name, trace!!.component!!.className)
            assertEquals(refId, trace!!.getStringExtra("refId"))
            assertEquals(geo, trace!!.getStringExtra("geo"))
            val shown = Robolectric.buildActivity(TraceActivity::class.java, trace).setup().get().window.decorView
            assertEquals("$refId\n${geo ?: "暂无位置信息"}", textOf(shown))
        }
    }
}
