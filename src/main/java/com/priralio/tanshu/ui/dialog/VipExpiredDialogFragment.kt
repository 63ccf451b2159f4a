package com.priralio.tanshu.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

class VipExpiredDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("会员已过期")
            .setMessage("您的VIP会员已过期，续费后可继续使用全部功能")
            .setPositiveButton("知道了", null)
            .create()

    companion object {
        fun newInstance() = VipExpiredDialogFragment()
    }
}
