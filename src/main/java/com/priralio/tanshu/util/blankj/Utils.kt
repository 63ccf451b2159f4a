package com.priralio.tanshu.util.blankj

import android.app.Application

import com.priralio.tanshu.FindToolerApplication

object Utils {

    fun getApp(): Application = FindToolerApplication.getInstance()
}
