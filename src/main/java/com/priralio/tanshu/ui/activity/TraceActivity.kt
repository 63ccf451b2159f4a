package com.priralio.tanshu.ui.activity

import android.os.Bundle
import android.widget.TextView

import com.priralio.tanshu.base.BaseActivity

class TraceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val geo = intent.getStringExtra("geo") ?: "暂无位置信息"
        setContentView(TextView(this).apply { text = "${intent.getStringExtra("refId")}\n$geo" })
    }
}
