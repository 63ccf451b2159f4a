package com.priralio.tanshu.window

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.priralio.tanshu.R

/**
 * The update notice: its text, an "ignore this version" tick, update and cancel buttons. A forced update
 * offers neither the tick nor cancel.
 */
class AppUpdataDialog(
    context: Context,
    private val text: String,
    private val forceUpdate: Boolean,
    private val listener: OnAppUpdataClickListener
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_updata)
        findViewById<TextView>(R.id.update_text).text = text
        val ignore = findViewById<CheckBox>(R.id.ignore_cb)
        val cancel = findViewById<View>(R.id.cancel_btn)
        if (forceUpdate) {
            ignore.visibility = View.GONE
            cancel.visibility = View.GONE
        }
        findViewById<View>(R.id.update_btn).setOnClickListener { listener.onAppUpdataClick() }
        cancel.setOnClickListener { listener.onCancelClick(ignore.isChecked) }
    }

    interface OnAppUpdataClickListener {
        fun onAppUpdataClick()

        fun onCancelClick(isChecked: Boolean)
    }
}
