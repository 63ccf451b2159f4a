package com.priralio.tanshu

import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager

import com.priralio.tanshu.http.ApiCallBack
import com.priralio.tanshu.http.HttpHelper
import com.priralio.tanshu.ui.activity.FindToolerActivity
import com.priralio.tanshu.util.UserManager

class FindToolerApplication : Application(), LocationListener {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun keeplive() {
        (getSystemService(LOCATION_SERVICE) as LocationManager).requestLocationUpdates(LocationManager.GPS_PROVIDER, 60_000L, 10f, this)
    }

    override fun onLocationChanged(location: Location) {
        if (!UserManager.getInstance().isLogin()) {
            return
        }
        HttpHelper.getApiService().uploadGeo(hashMapOf("geo" to "${location.latitude},${location.longitude}"))
            .enqueue(object : ApiCallBack<Void>() {
                override fun onSuccess(result: Void) {
                    sendBroadcast(Intent(FindToolerActivity.LOCATION_CHANGE_ACTION).setPackage(packageName))
                }
            })
    }

    companion object {
        private lateinit var instance: FindToolerApplication

        fun getInstance() = instance
    }
}
