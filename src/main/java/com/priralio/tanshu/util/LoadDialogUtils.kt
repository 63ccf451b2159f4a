package com.priralio.tanshu.util

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

object LoadDialogUtils {

    private var dialog: Dialog? = null

    fun showLoadingDialog(context: Context) {
        closeDialog()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun closeDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
