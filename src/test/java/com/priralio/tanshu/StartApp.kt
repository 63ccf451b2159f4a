package com.priralio.tanshu

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.priralio.tanshu.util.blankj.PermissionUtils

import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start (not a test: README): FindToolerActivity under Robolectric against the stub API server, used as a
 * new user would (allow the phone permission, log in on the mine tab, back to the care tab), printing what the
 * screen shows after each step.
 */
class StartApp : ScreenTest() {

    @Test
    fun start() {
        val activity = launch()
        runStartedServices()
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing } }
        show("launched", activity.window.decorView)

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        activity.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, arrayOf(Manifest.permission.READ_PHONE_STATE),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        show("phone permission allowed", activity.window.decorView)

        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        activity.findViewById<View>(R.id.find_tab_3).performClick()
        waitUntil { activity.findViewById<View>(R.id.login_btn) != null }
        activity.findViewById<View>(R.id.login_btn).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.care_list).text.isNotEmpty() }
        show("logged in on the mine tab", activity.window.decorView)
        activity.findViewById<View>(R.id.find_tab_1).performClick()
        show("care tab", activity.window.decorView)
    }

    private fun show(step: String, screen: View) {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        println("== $step\nscreen: " + texts(screen).joinToString(" | "))
        ShadowDialog.getShownDialogs().filter { it.isShowing }
            .forEach { println("dialog: " + texts(it.window!!.decorView).joinToString(" | ")) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString() + if (view.isSelected) " (selected)" else "")
        else -> emptyList()
    }
}
