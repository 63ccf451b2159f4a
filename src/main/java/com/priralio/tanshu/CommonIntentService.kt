package com.priralio.tanshu

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.priralio.tanshu.http.HttpHelper
import com.priralio.tanshu.util.UserManager
import com.priralio.tanshu.util.blankj.SPUtils

import java.io.IOException

class CommonIntentService : IntentService("CommonIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val api = HttpHelper.getApiService()
        val sp = SPUtils.getInstance()
        try {
            when (intent?.action) {
                "meta" -> api.getMeta().execute().body()?.forEach { (key, value) ->
                    if (value is Boolean) sp.put(key, value) else sp.put(key, value.toString())
                }
                "domain" -> api.getDomain().execute().body()?.get("domain")?.let { sp.put("domain", it) }
                "vip" -> api.getUserConfig().execute().body()?.let { UserManager.getInstance().userConfigInfo = it }
            }
        } catch (ex: IOException) {
        }
    }

    companion object {
        fun startActionMeta(context: Context) = start(context, "meta")

        fun startActionDomain(context: Context) = start(context, "domain")

        fun startActionVIP(context: Context) = start(context, "vip")

        private fun start(context: Context, action: String) =
            context.startService(Intent(context, CommonIntentService::class.java).setAction(action))
    }
}
