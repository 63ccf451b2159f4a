package com.priralio.tanshu

import android.Manifest
import android.net.Uri
import android.os.Looper

import com.priralio.tanshu.http.HttpHelper
import com.priralio.tanshu.ui.activity.FindToolerActivity
import com.priralio.tanshu.util.UserManager

import java.io.File
import java.net.Socket

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs each test against stubs/api_server.py on the app's configured port, seeded with stubs/seed.json as
 * [seed] changes it; the server's log (requests, start logs, user actions) is in [serverLog].
 */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: Process
    private val log = File.createTempFile("stub-server", ".log")

    open fun seed(json: String) = json

    fun serverLog() = log.readText()

    @Before
    fun startServer() {
        val seed = File.createTempFile("seed", ".json")
        seed.writeText(seed(File("stubs/seed.json").readText()))
        val port = Uri.parse(app.getString(R.string.api_domain)).port
        server = ProcessBuilder("python3", "stubs/api_server.py", "$port", seed.path).redirectErrorStream(true)
            .redirectOutput(log).start()
        waitUntil { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
    }

    @After
    fun stopServer() {
        server.destroy()
        server.waitFor()
    }

    fun grantPermissions() = shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    /** Logs this device in with the server, as the mine tab's login does. */
    fun logIn() {
        UserManager.getInstance().userConfigInfo = HttpHelper.getApiService().login(hashMapOf("device_id" to "")).execute().body()
    }

    fun launch(): FindToolerActivity = Robolectric.buildActivity(FindToolerActivity::class.java).setup().get()

    /** Runs the services the app started, as Android would. */
    fun runStartedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            Robolectric.buildIntentService(CommonIntentService::class.java, intent).create().handleIntent()
        }
    }

    fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
