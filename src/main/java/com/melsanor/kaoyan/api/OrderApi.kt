/*
 * Declares paging through orders, submitting an order for a product and paying again for an
 * existing order, all as suspend calls. submitOrder and repayOrder share the optional name,
 * payment type, return URL, client and open id fields. repayOrder adds receipt and transaction id,
 * and it names the order by a string id rather than a product number.
 */
package com.melsanor.kaoyan.api

import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.entity.OrderListEntity
import com.melsanor.kaoyan.entity.OrderSubmitResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OrderApi {

    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST("index.php?r=/order/list")
    suspend fun getOrderList(@Field("page") page: Int): BaseModel<OrderListEntity>

    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("index.php?r=/order/submit")
    suspend fun submitOrder(
        @Field("product_id") productId: Int,
        @Field("name") name: String? = null,
        @Field("payment_type") paymentType: Int? = null,
        @Field("return_url") returnUrl: String? = null,
        @Field("client") client: String? = null,
        @Field("open_id") openId: String? = null
    ): BaseModel<OrderSubmitResult>

    /**
     * 重新支付订单
     */
    @FormUrlEncoded
    @POST("index.php?r=/order/repay")
    suspend fun repayOrder(
        @Field("order_id") orderId: String,
        @Field("name") name: String? = null,
        @Field("payment_type") paymentType: Int? = null,
        @Field("return_url") returnUrl: String? = null,
        @Field("client") client: String? = null,
        @Field("open_id") openId: String? = null,
        @Field("receipt") receipt: String? = null,
        @Field("transaction_id") transactionId: String? = null
    ): BaseModel<OrderSubmitResult>
}
