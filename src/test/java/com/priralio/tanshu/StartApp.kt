package com.priralio.tanshu

import android.Manifest
import android.content.pm.PackageManager

import com.priralio.tanshu.util.blankj.PermissionUtils

import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The start (README; not a test): FindToolerActivity under Robolectric against the stub API server, used as a
 * new user would, printing what the screen shows after each step.
 */
class StartApp : ScreenTest() {

    @Test
    fun start() {
        serve { it }
        launch()
        runStartedServices()
        show("launched")
        grant(Manifest.permission.READ_PHONE_STATE)
        activity.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, arrayOf(Manifest.permission.READ_PHONE_STATE),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        show("phone permission allowed")
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        view(R.id.find_tab_3).performClick()
        settle()
        view(R.id.login_btn).performClick()
        show("logged in on the mine tab")
        view(R.id.find_tab_1).performClick()
        show("care tab")
    }

    private fun show(step: String) {
        settle()
        println("== $step\nscreen: " + textOf(activity.window.decorView))
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { println("dialog: " + textOf(it.window!!.decorView)) }
    }
}
