/*
 * Passes feedback submissions straight to the remote data source and returns its ResultData
 * unchanged, with no caching, mapping or extra error handling.
 */
package app.feedback.repository

import app.feedback.repository.remote.FeedbackRemoteDataSource
import com.cytaria.jk.alarm.bean.FeedbackBean
import com.cytaria.jk.alarm.bean.base.ResultData

class FeedbackRepository(private val feedbackRemoteDataSource: FeedbackRemoteDataSource) {

    suspend fun feedback(mFeedbackBean: FeedbackBean): ResultData<String> {
        val result = feedbackRemoteDataSource.feedback(mFeedbackBean)
        return result
    }
}
