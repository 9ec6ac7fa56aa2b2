package app.feedback.repository.remote

import com.cytaria.jk.alarm.bean.FeedbackBean
import com.cytaria.jk.alarm.bean.base.ResultData
import com.cytaria.jk.alarm.jkapi.NEW_URL
import com.cytaria.jk.alarm.jkapi.RetrofitClient
import com.cytaria.jk.alarm.util.safeApiCall

class FeedbackRemoteDataSource {

    // A non-200 code throws ApiException in apiData(), which safeApiCall turns into ResultData.Error.
    suspend fun feedback(bean: FeedbackBean): ResultData<String> = safeApiCall {
        val result = RetrofitClient(NEW_URL).getService().getFeedResult(bean)
        ResultData.Success(result.apiData() ?: result.message)
    }
}
