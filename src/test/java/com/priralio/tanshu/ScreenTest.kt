/*
 * Base for Robolectric screen tests. Before each test it writes an edited copy of stubs/seed.json,
 * starts the Python stub API server on the port from the app's api_domain string, and waits until
 * that port accepts connections; after each test it stops the server. Subclasses grant
 * permissions, may log in, then call launch, which sets controller and activity. They read the
 * visible screen through textOf and the dialog helpers. waitUntil advances the main looper in 25
 * ms steps, so queued UI work runs while it polls.
 */
package com.priralio.tanshu

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.priralio.tanshu.http.HttpHelper
import com.priralio.tanshu.ui.activity.FindToolerActivity
import com.priralio.tanshu.util.UserManager

import java.io.File
import java.net.Socket
import java.time.Duration

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Runs FindToolerActivity against stubs/api_server.py on the app's configured port; [serverLog] is its log. */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    val app get() = RuntimeEnvironment.getApplication()
    private var server: Process? = null
    /**
     * One temp file per test instance. Each server start truncates it, so serverLog shows only the
     * latest run.
     */
    private val log = File.createTempFile("stub-server", ".log")
    lateinit var controller: ActivityController<FindToolerActivity>
    lateinit var activity: FindToolerActivity

    fun serverLog() = log.readText()

    /**
     * The replacement needs the exact text "isToast": true with a single space; any other spacing
     * passes through unchanged.
     */
    @Before
    fun serve() = serve { it.replace("\"isToast\": true", "\"isToast\": false") }

    /** (Re)starts the server on stubs/seed.json as [edit] changes it; tests start with no update notice. */
    fun serve(edit: (String) -> String) {
        // Stopping first lets a test call serve again with a different edit. Clearing sticky
        // events keeps old posts out of the next launch.
        stopServer()
        EventBus.getDefault().removeAllStickyEvents()
        val seed = File.createTempFile("seed", ".json")
        seed.writeText(edit(File("stubs/seed.json").readText()))
        val port = Uri.parse(app.getString(R.string.api_domain)).port
        server = ProcessBuilder("python3", "stubs/api_server.py", "$port", seed.path).redirectErrorStream(true).redirectOutput(log).start()
        // Fails with AssertionError after 200 rounds if no TCP connection succeeds.
        waitUntil { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
    }

    @After
    fun stopServer() {
        server?.destroy()
        // Blocks until the process exits, so the port is free before the next start.
        server?.waitFor()
    }

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    fun grantAll() = grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    fun logIn() {
        // Synchronous call, so the server must already be running.
        UserManager.getInstance().userConfigInfo = HttpHelper.getApiService().login(hashMapOf("device_id" to "")).execute().body()
    }

    fun launch() {
        // setup() drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(FindToolerActivity::class.java).setup()
        activity = controller.get()
    }

    fun view(id: Int): View = activity.findViewById(id)

    fun shownDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    fun dialogText() = textOf(shownDialog()?.window?.decorView)

    fun clickInDialog(id: Int) = shownDialog()!!.findViewById<View>(id).performClick()

    /** The texts a person sees in [view], " | "-joined, a selected one marked. */
    fun textOf(view: View?): String = when {
        view == null || !view.isShown -> ""
        // For children "A", a hidden "B" and a selected "C", this gives "A | C (selected)".
        view is ViewGroup -> (0 until view.childCount).map { textOf(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" | ")
        view is TextView -> view.text.toString() + if (view.isSelected) " (selected)" else ""
        else -> ""
    }

    /** Runs the services the app started. */
    fun runStartedServices() = generateSequence { shadowOf(app).nextStartedService }
        .onEach { Robolectric.buildIntentService(CommonIntentService::class.java, it).create().handleIntent() }.toList()

    fun settle() {
        // Real-time sleep lets server and background threads progress. waitUntil { true } then
        // idles the looper for a single 25 ms step.
        Thread.sleep(300)
        waitUntil { true }
    }

    fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            // The paused main looper's clock moves 25 ms, running tasks that are due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
