package com.cytaria.jk.alarm.ui.mine

import android.os.Bundle
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.bean.FeedbackBean
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.StatusBarUtil
import com.cytaria.jk.alarm.util.ToastUtils
import com.cytaria.jk.alarm.vm.FeedbackViewModel
import kotlinx.android.synthetic.main.activity_feedback_jk.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 意见反馈
 */
class FeedbackJkActivity : BaseJkActivity() {

    private val feedbackViewModel: FeedbackViewModel by viewModel()

    override fun setJkLayoutId() = R.layout.activity_feedback_jk

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "意见反馈"
        bt_submit.setOnClickListener {
            val content = et_content.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
            } else {
                feedbackViewModel.submitFeedback(FeedbackBean(content, et_contact.text.toString().trim()))
            }
        }
    }

    override fun initJkData() {
        feedbackViewModel.feedback.observe(this) {
            ToastUtils.showShort(it)
            finish()
        }
        // A failed submission keeps the screen and its text, so it can be sent again.
        feedbackViewModel.feedbackError.observe(this) {
            ToastUtils.showShort("提交失败，请稍后重试")
        }
    }
}
