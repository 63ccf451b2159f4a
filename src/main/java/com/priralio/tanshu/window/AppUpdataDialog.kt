package com.priralio.tanshu.window

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.priralio.tanshu.R

class AppUpdataDialog(
    context: Context,
    private val text: String,
    private val forceUpdate: Boolean,
    private val listener: OnAppUpdataClickListener
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.title).text = "发现新版本"
        findViewById<TextView>(R.id.message).text = text
        val ignore = findViewById<CheckBox>(R.id.ignore_cb)
        val cancel = findViewById<TextView>(R.id.negtive)
        cancel.text = "取消"
        ignore.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        cancel.visibility = ignore.visibility
        cancel.setOnClickListener { listener.onCancelClick(ignore.isChecked) }
        val update = findViewById<TextView>(R.id.positive)
        update.text = "立即更新"
        update.setOnClickListener { listener.onAppUpdataClick() }
    }

    interface OnAppUpdataClickListener {
        fun onAppUpdataClick()

        fun onCancelClick(isChecked: Boolean)
    }
}
