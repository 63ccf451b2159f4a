package com.priralio.tanshu.ui.fragment

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

class EntranceLocationTab : Fragment() {

    private var mContext: Context? = null
    private var tvLocation: TextView? = null

    fun setActivity(context: Context) {
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): TextView {
        tvLocation = TextView(inflater.context)
        locationChange()
        return tvLocation!!
    }

    fun locationChange() {
        val location = try {
            (mContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } catch (ex: SecurityException) {
            null
        }
        tvLocation?.text = if (location == null) "暂无位置信息" else "我的位置：${location.latitude},${location.longitude}"
    }
}
