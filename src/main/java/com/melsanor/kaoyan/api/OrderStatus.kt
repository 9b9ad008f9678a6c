/*
 * Lists the order states, from NEW to CANCEL; each label repeats its constant name.
 */
package com.melsanor.kaoyan.api

/**
 * 订单状态
 */
enum class OrderStatus(label: String) {
    NEW("NEW"),
    TO_AUDIT("TO_AUDIT"),
    DEAL("DEAL"),
    PRODCHANGED("PRODCHANGED"),
    REFUND("REFUND"),
    NORESPONSE("NORESPONSE"),
    CANCEL("CANCEL"),
}
