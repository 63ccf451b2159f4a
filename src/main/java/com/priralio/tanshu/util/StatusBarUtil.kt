package com.priralio.tanshu.util

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {

    fun setTransparent(activity: Activity, darkFont: Boolean) {
        activity.window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (darkFont) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        activity.window.decorView.systemUiVisibility = flags
    }
}
