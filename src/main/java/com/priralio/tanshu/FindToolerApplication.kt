package com.priralio.tanshu

import android.annotation.SuppressLint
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

    /**
     * Starts location updates once location permission is granted.
     */
    @SuppressLint("MissingPermission")
    fun keeplive() {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60_000L, 10f, this)
    }

    /**
     * Each fix is uploaded as the logged-in user's geo, then LOCATION_CHANGE_ACTION is sent inside the app.
     */
    override fun onLocationChanged(location: Location) {
        if (!UserManager.getInstance().isLogin()) {
            return
        }
        val params = HashMap<String, String>()
        params.put("geo", "${location.latitude},${location.longitude}")
        HttpHelper.getApiService().uploadGeo(params)
            .enqueue(object : ApiCallBack<Void>() {
                override fun onSuccess(result: Void) {
                    sendBroadcast(Intent(FindToolerActivity.LOCATION_CHANGE_ACTION).setPackage(packageName))
                }
            })
    }

    companion object {
        private lateinit var instance: FindToolerApplication

        fun getInstance(): FindToolerApplication = instance
    }
}
