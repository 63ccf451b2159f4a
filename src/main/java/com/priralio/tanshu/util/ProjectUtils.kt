package com.priralio.tanshu.util

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Device values read from Android's own services; a value that can't be read comes back empty.
 */
object ProjectUtils {

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEI(context: Context): String = read { telephony(context).deviceId }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDefaultIMEI(context: Context): String = read { telephony(context).imei }

    fun macAddress(): String = read {
        NetworkInterface.getByName("wlan0")?.hardwareAddress?.joinToString(":") { "%02x".format(it) }
    }

    fun getIPAddress(context: Context): String = read {
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
    }

    fun getUserAgent(context: Context): String = read { WebSettings.getDefaultUserAgent(context) }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String = read { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }

    fun clipTextData(context: Context, label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private fun read(value: () -> String?): String = try {
        value() ?: ""
    } catch (ex: Exception) {
        ""
    }
}
