package com.priralio.tanshu.window

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.priralio.tanshu.R

class CommonDialog(context: Context) : Dialog(context) {

    private var title = ""
    private var message = ""
    private var positive = ""
    private var negtive = ""
    private var positiveColor: Int? = null
    private var negtiveColor: Int? = null
    private var listener: OnClickBottomListener? = null

    fun setTitle(title: String) = apply { this.title = title }

    fun setMessage(message: String) = apply { this.message = message }

    fun setPositive(positive: String) = apply { this.positive = positive }

    fun setNegtive(negtive: String) = apply { this.negtive = negtive }

    fun setPositiveBnColor(color: Int) = apply { positiveColor = color }

    fun setNegtiveBnColor(color: Int) = apply { negtiveColor = color }

    fun setOnClickBottomListener(listener: OnClickBottomListener) = apply { this.listener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.message).text = message
        button(R.id.positive, positive, positiveColor) { listener?.onPositiveClick() }
        button(R.id.negtive, negtive, negtiveColor) { listener?.onNegtiveClick() }
    }

    private fun button(id: Int, text: String, color: Int?, click: () -> Unit) {
        val button = findViewById<TextView>(id)
        button.text = text
        color?.let { button.setTextColor(it) }
        button.setOnClickListener {
            dismiss()
            click()
        }
    }

    interface OnClickBottomListener {
        fun onPositiveClick()

        fun onNegtiveClick()
    }
}
