package com.priralio.tanshu.util.blankj

import android.widget.Toast

object ToastUtils {

    fun showShort(resId: Int) {
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show()
    }

    fun showLong(text: String) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show()
    }
}
