package com.cytaria.jk.alarm.ui.splash

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cytaria.jk.alarm.ui.web.WebHelper

object JkAgreementDialog {

    interface AgreementCallBack {
        fun onAgree()
        fun onDisagree()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val text = SpannableStringBuilder("欢迎使用闹钟！在使用前，请您仔细阅读并充分理解")
        link(activity, text, "《用户协议》", "user_agreement", "用户协议")
        text.append("和")
        link(activity, text, "《隐私政策》", "privacy_agreement", "隐私政策")
        text.append("。点击“同意”即表示您已阅读并同意上述条款。")
        val dialog = AlertDialog.Builder(activity)
            .setTitle("用户协议和隐私政策")
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callBack.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callBack.onDisagree() }
            .show()
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun link(activity: Activity, text: SpannableStringBuilder, label: String, key: String, title: String) {
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showWeb(activity, key, title, 0)
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
