/*
 * Declares redeeming an exchange code and listing past redemptions, both as suspend calls.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.ExchangeHistoryEntity
import com.melsanor.kaoyan.entity.ExchangeResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ExchangeApi {

    /**
     * 兑换码兑换
     */
    @FormUrlEncoded
    @POST("index.php?r=code/exchange")
    suspend fun exchangeCode(
        @Field("code") code: String
    ): BaseModel<ExchangeResult>

    /**
     * 兑换码兑换记录查询
     */
    @POST("index.php?r=code/list")
    suspend fun getExchangeHistory(): BaseModel<ExchangeHistoryEntity>
}
