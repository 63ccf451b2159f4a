package com.priralio.tanshu.window

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.priralio.tanshu.R

/**
 * A title, a message and two buttons; each button dismisses the dialog and tells the listener.
 */
class CommonDialog(context: Context) : Dialog(context) {

    private var title = ""
    private var message = ""
    private var positive = ""
    private var negtive = ""
    private var positiveColor: Int? = null
    private var negtiveColor: Int? = null
    private var listener: OnClickBottomListener? = null

    fun setTitle(title: String): CommonDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): CommonDialog {
        this.message = message
        return this
    }

    fun setPositive(positive: String): CommonDialog {
        this.positive = positive
        return this
    }

    fun setNegtive(negtive: String): CommonDialog {
        this.negtive = negtive
        return this
    }

    fun setPositiveBnColor(color: Int): CommonDialog {
        positiveColor = color
        return this
    }

    fun setNegtiveBnColor(color: Int): CommonDialog {
        negtiveColor = color
        return this
    }

    fun setOnClickBottomListener(listener: OnClickBottomListener): CommonDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.message).text = message
        val positiveBn = findViewById<Button>(R.id.positive)
        positiveBn.text = positive
        positiveColor?.let { positiveBn.setTextColor(it) }
        positiveBn.setOnClickListener {
            dismiss()
            listener?.onPositiveClick()
        }
        val negtiveBn = findViewById<Button>(R.id.negtive)
        negtiveBn.text = negtive
        negtiveColor?.let { negtiveBn.setTextColor(it) }
        negtiveBn.setOnClickListener {
            dismiss()
            listener?.onNegtiveClick()
        }
    }

    interface OnClickBottomListener {
        fun onPositiveClick()

        fun onNegtiveClick()
    }
}
