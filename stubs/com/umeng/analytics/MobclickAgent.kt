// Stand-in for Umeng's analytics SDK, which no registry serves: onEvent logs the event and sends nothing.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    fun onEvent(context: Context, event: String) {
        Log.i("MobclickAgent", "event: $event")
    }
}
