/*
 * Sends user feedback through the repository on the IO dispatcher. It then publishes the outcome
 * to one of two LiveData fields, so the UI can observe success text and failures separately.
 */
package com.cytaria.jk.alarm.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.jk.alarm.bean.FeedbackBean
import com.cytaria.jk.alarm.bean.base.ResultData
import com.cytaria.jk.alarm.vm.base.BaseViewModel
import app.feedback.repository.FeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    //反馈
    val feedback = MutableLiveData<String>()
    //反馈失败
    val feedbackError = MutableLiveData<Exception>()
    fun submitFeedback(bean: FeedbackBean) = launchUI {
        // The repository call runs on IO. withContext then returns to the launching coroutine's
        // context before the values are set, and LiveData.value may only be set on the main
        // thread.
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Success updates feedback and Error updates feedbackError.
        when (result) {
            is ResultData.Success -> {
                feedback.value = result.data
            }
            is ResultData.Error -> {
                feedbackError.value = result.exception
            }
        }
    }


}
