package com.priralio.tanshu

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.priralio.tanshu.http.HttpHelper
import com.priralio.tanshu.util.UserManager
import com.priralio.tanshu.util.blankj.SPUtils

import java.io.IOException

/**
 * Fetches the server's settings in the background: meta settings, the API domain and the user's VIP state.
 */
class CommonIntentService : IntentService("CommonIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val api = HttpHelper.getApiService()
        try {
            when (intent?.action) {
                ACTION_META -> api.getMeta().execute().body()?.forEach { (key, value) ->
                    // Each setting keeps its JSON type: booleans stay booleans, the rest is text.
                    if (value is Boolean) SPUtils.getInstance().put(key, value) else SPUtils.getInstance().put(key, value.toString())
                }
                ACTION_DOMAIN -> api.getDomain().execute().body()?.get("domain")?.let { SPUtils.getInstance().put("domain", it) }
                ACTION_VIP -> api.getUserConfig().execute().body()?.let { UserManager.getInstance().userConfigInfo = it }
            }
        } catch (ex: IOException) {
        }
    }

    companion object {
        private const val ACTION_META = "com.priralio.tanshu.action.META"
        private const val ACTION_DOMAIN = "com.priralio.tanshu.action.DOMAIN"
        private const val ACTION_VIP = "com.priralio.tanshu.action.VIP"

        fun startActionMeta(context: Context) = start(context, ACTION_META)

        fun startActionDomain(context: Context) = start(context, ACTION_DOMAIN)

        fun startActionVIP(context: Context) = start(context, ACTION_VIP)

        private fun start(context: Context, action: String) {
            context.startService(Intent(context, CommonIntentService::class.java).setAction(action))
        }
    }
}
