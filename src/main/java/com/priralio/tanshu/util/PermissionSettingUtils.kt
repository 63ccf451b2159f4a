package com.priralio.tanshu.util

import android.content.Context
import android.location.LocationManager

import androidx.core.location.LocationManagerCompat

import com.priralio.tanshu.util.blankj.Utils

object PermissionSettingUtils {

    fun isGpsOpen() = LocationManagerCompat.isLocationEnabled(Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
}
