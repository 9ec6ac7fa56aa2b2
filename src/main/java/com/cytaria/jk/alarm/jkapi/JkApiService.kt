/*
 * Declares the suspend HTTP endpoints that Retrofit implements. The ntyyap endpoints are POSTs
 * that return ApiResult, so callers check the code through apiData. The p/ and phonearea endpoints
 * are GETs that take free-form query maps and return their beans directly, with no code check.
 * Relative paths resolve against the base URL chosen by the host type given to getService.
 */
package com.cytaria.jk.alarm.jkapi

import com.cytaria.jk.alarm.bean.AgreementEntry
import com.cytaria.jk.alarm.bean.ColumnListBean
import com.cytaria.jk.alarm.bean.ColumnSutBean
import com.cytaria.jk.alarm.bean.FeedbackBean
import com.cytaria.jk.alarm.bean.PhoneAddressBean
import com.cytaria.jk.alarm.bean.RmSearchBean
import com.cytaria.jk.alarm.bean.UpdateBean
import com.cytaria.jk.alarm.bean.UpdateRequest
import com.cytaria.jk.alarm.bean.UseDayBean
import com.cytaria.jk.alarm.bean.UseDayRequest
import com.cytaria.jk.alarm.bean.VideoListBean
import com.cytaria.jk.alarm.bean.VideoSubBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

// Map<String, Any> parameters otherwise reach Retrofit as Map<String, ?>, which it refuses
@JvmSuppressWildcards
interface JkApiService {

    /**
     * The body is serialized by the Gson converter installed in BaseRetrofitClient.
     */
    @POST("ntyyap/agmbrv/user/getUserById.json")
    suspend fun getToken(
        @HeaderMap map: Map<String, Any>,
        @Body instance: UseDayRequest
    ): ApiResult<UseDayBean>


    @GET("p/q_colres")
    suspend fun getColumnList(@QueryMap map: Map<String, Any>): ColumnListBean

    @GET("p/q_skw")
    suspend fun getRmSearchList(@QueryMap map: Map<String, Any>): RmSearchBean

    @GET("p/search")
    suspend fun getSearchLbList(@QueryMap map: Map<String, Any>): ColumnListBean


    @GET("p/q_col_sub")
    suspend fun getColumnSub(@QueryMap map: Map<String, Any>): ColumnSutBean

    @GET("p/q_colres_vr")
    suspend fun getVideoList(@QueryMap map: Map<String, Any>): VideoListBean

    /**
     * Uses the same path as getColumnSub; only the bean that the JSON is parsed into differs.
     */
    @GET("p/q_col_sub")
    suspend fun getVideoSub(@QueryMap map: Map<String, Any>): VideoSubBean

    @GET("phonearea.php")
    suspend fun getPhoneAddreess(@QueryMap map: Map<String, Any>): PhoneAddressBean


    /**
     * Takes no body, so the POST is sent empty.
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResult<MutableList<AgreementEntry>>

    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body instance: FeedbackBean): ApiResult<String>

    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body instance: UpdateRequest): ApiResult<UpdateBean>
}
