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
 * Asks Android for the permissions of the given groups from the started activity (BaseActivity hands on
 * the answer) and reports granted, denied and denied forever.
 */
class PermissionUtils private constructor(groups: Array<out String>) {

    private val permissions = groups.flatMap { GROUPS.getValue(it) }
        .filter { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || it != Manifest.permission.ACCESS_BACKGROUND_LOCATION }
    private var rationaleListener: OnRationaleListener? = null
    private var simpleCallback: SimpleCallback? = null
    private var fullCallback: FullCallback? = null

    fun rationale(listener: OnRationaleListener): PermissionUtils {
        rationaleListener = listener
        return this
    }

    fun callback(callback: SimpleCallback): PermissionUtils {
        simpleCallback = callback
        return this
    }

    fun callback(callback: FullCallback): PermissionUtils {
        fullCallback = callback
        return this
    }

    fun request() {
        val activity = topActivity
        val denied = permissions.filter { !isGranted(it) }
        if (denied.isEmpty() || activity == null) {
            report()
            return
        }
        val listener = rationaleListener
        if (listener != null && denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            listener.rationale(object : OnRationaleListener.ShouldRequest {
                override fun again(again: Boolean) {
                    if (again) ask(activity, denied) else report()
                }
            })
        } else {
            ask(activity, denied)
        }
    }

    private fun ask(activity: Activity, denied: List<String>) {
        pending = this
        ActivityCompat.requestPermissions(activity, denied.toTypedArray(), REQUEST_CODE)
    }

    private fun report() {
        val granted = permissions.filter { isGranted(it) }
        val denied = permissions - granted.toSet()
        // What Android would no longer ask for (no rationale after a refusal) counts as denied forever.
        val forever = denied.filter { p -> topActivity?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, p) } != true }
        if (denied.isEmpty()) {
            simpleCallback?.onGranted()
            fullCallback?.onGranted(granted)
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
            "android.permission-group.LOCATION" to listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        )

        /** The started activity that asks; BaseActivity sets it. */
        var topActivity: Activity? = null
        private var pending: PermissionUtils? = null

        fun permission(vararg permissions: String) = PermissionUtils(permissions)

        fun isGranted(vararg permissions: String) = permissions.all {
            ContextCompat.checkSelfPermission(Utils.getApp(), it) == PackageManager.PERMISSION_GRANTED
        }

        /** BaseActivity hands on Android's answer to the last request here. */
        fun onRequestPermissionsResult() {
            val request = pending
            pending = null
            request?.report()
        }

        fun launchAppDetailsSettings() {
            val app = Utils.getApp()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
