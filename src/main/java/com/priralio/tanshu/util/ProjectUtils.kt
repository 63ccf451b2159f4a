package com.priralio.tanshu.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings

import java.net.Inet4Address
import java.net.NetworkInterface

object ProjectUtils {

    fun getIMEI(context: Context) = read { telephony(context).deviceId }

    fun getDefaultIMEI(context: Context) = read { telephony(context).imei }

    fun macAddress() = read { NetworkInterface.getByName("wlan0")?.hardwareAddress?.joinToString(":") { "%02x".format(it) } }

    fun getIPAddress(context: Context) = read {
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
    }

    fun getUserAgent(context: Context) = read { WebSettings.getDefaultUserAgent(context) }

    fun getAndroidId(context: Context) = read { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }

    fun clipTextData(context: Context, label: String, text: String) =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, text))

    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private fun read(value: () -> String?) = try {
        value() ?: ""
    } catch (ex: Exception) {
        ""
    }
}
