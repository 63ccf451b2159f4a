package com.priralio.tanshu.util.blankj

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks Android for a group's permissions from the started activity, which hands on the answer, and reports
 * granted, denied, or denied forever (no rationale offered after the refusal).
 */
class PermissionUtils private constructor(groups: Array<out String>) {

    private val permissions = groups.flatMap { GROUPS.getValue(it) }
        .filter { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || it != Manifest.permission.ACCESS_BACKGROUND_LOCATION }
    private var rationale: OnRationaleListener? = null
    private var simpleCallback: SimpleCallback? = null
    private var fullCallback: FullCallback? = null

    fun rationale(listener: OnRationaleListener) = apply { rationale = listener }

    fun callback(callback: SimpleCallback) = apply { simpleCallback = callback }

    fun callback(callback: FullCallback) = apply { fullCallback = callback }

    fun request() {
        val activity = topActivity
        val denied = permissions.filter { !isGranted(it) }
        if (denied.isEmpty() || activity == null) {
            return report()
        }
        val ask = {
            pending = this
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), REQUEST_CODE)
        }
        if (rationale != null && denied.any { showRationale(it) }) {
            rationale!!.rationale(object : OnRationaleListener.ShouldRequest {
                override fun again(again: Boolean) = if (again) ask() else report()
            })
        } else {
            ask()
        }
    }

    private fun report() {
        val denied = permissions.filter { !isGranted(it) }
        val forever = denied.filter { !showRationale(it) }
        if (denied.isEmpty()) {
            simpleCallback?.onGranted()
            fullCallback?.onGranted(permissions)
        } else {
            simpleCallback?.onDenied()
            fullCallback?.onDenied(forever, denied - forever.toSet())
        }
    }

    interface SimpleCallback {
        fun onGranted()
        fun onDenied()
    }

    interface FullCallback {
        fun onGranted(permissionsGranted: List<String>)
        fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>)
    }

    interface OnRationaleListener {
        fun rationale(shouldRequest: ShouldRequest)
        interface ShouldRequest {
            fun again(again: Boolean)
        }
    }

    companion object {
        const val REQUEST_CODE = 0x1234

        private val GROUPS = mapOf(
            "android.permission-group.PHONE" to listOf(Manifest.permission.READ_PHONE_STATE),
            "android.permission-group.LOCATION" to listOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        )

        /** The started activity (BaseActivity) that asks. */
        var topActivity: Activity? = null
        private var pending: PermissionUtils? = null

        fun permission(vararg groups: String) = PermissionUtils(groups)

        fun isGranted(vararg permissions: String) = permissions.all {
            ContextCompat.checkSelfPermission(Utils.getApp(), it) == PackageManager.PERMISSION_GRANTED
        }

        private fun showRationale(permission: String) =
            topActivity?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, permission) } == true

        /** Android's answer to the pending request, handed on by BaseActivity. */
        fun onRequestPermissionsResult() {
            val request = pending
            pending = null
            request?.report()
        }

        fun launchAppDetailsSettings() {
            val app = Utils.getApp()
            app.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
