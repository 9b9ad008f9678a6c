/*
 * Loads the user's orders page by page and sends repay requests, publishing the results through
 * LiveData. refresh and loadNextPage set currentPage and call requestOrderList. On err 0, that
 * method merges the page into orders, clearing it first for page 1, sets the empty or content
 * state, updates hasMore and posts the same list. goToPay sends one order's id and posts the
 * returned OrderSubmitResult. In both requests, err 40001 posts null to voidLiveData and any other
 * nonzero err toasts the server's message.
 */
package com.melsanor.kaoyan.ui.order.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.api.OrderApi
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.OrderInfoEntity
import com.melsanor.kaoyan.entity.OrderListEntity
import com.melsanor.kaoyan.entity.OrderSubmitResult
import com.melsanor.kaoyan.utils.EmptyViewHelper

class OrderListViewModel: DViewModel()
{
    /**
     * orders collects every loaded page, and this one instance is what ordersLiveData posts each
     * time.
     */
    private val orders: MutableList<OrderInfoEntity> = mutableListOf()

    val ordersLiveData = MutableLiveData<MutableList<OrderInfoEntity>>()

    val submitResultLiveData = MutableLiveData<OrderSubmitResult>()

    /**
     * currentPage is the last page asked for, and it can move back on failure.
     */
    private var currentPage = 1

    /** False once the server's page says hasMore 0. */
    var hasMore = true

    /**
     * orders is not cleared here, so the old rows stay on screen until page 1 succeeds, and they
     * also stay if it fails.
     */
    fun refresh()
    {
        currentPage = 1
        requestOrderList(currentPage)
    }

    fun loadNextPage()
    {
        // Moves ahead before the request; a failed request winds it back so the next call asks for
        // the same page again.
        currentPage++
        requestOrderList(currentPage)
    }

    private fun requestOrderList(page:Int){
        request<BaseModel<OrderListEntity>>{
            request{
                getService().getOrderList(page)
            }

            onSuccess{ model ->
                when(model.err)
                {
                    0->{
                        // For example, page 1 replaces the list and page 2 appends to it. A null
                        // list adds nothing, and if orders is still empty the state becomes 5.
                        if (page == 1)
                        {
                            orders.clear()
                        }
                        model.data.list?.also {
                            orders.addAll(it)
                        }

                        // 5: empty list, -1: show the content
                        if (orders.isEmpty())
                        {
                            stateLiveData.value = EmptyViewHelper.EmptyViewState(5)
                        }
                        else
                        {
                            stateLiveData.value = EmptyViewHelper.EmptyViewState(-1)
                        }

                        // Any nonzero hasMore counts as more pages.
                        hasMore = model.data.hasMore != 0
                        ordersLiveData.value = orders
                    }
                    40001 -> {
                        voidLiveData.value = null
                    }
                    else -> {
                        ToastUtils.showShort(model.msg)
                    }
                }
            }

            onFail {
                // For example, if page 3 fails while currentPage is 3, it drops to 2 and the next
                // call asks for page 3 again. If a refresh set currentPage to 1 meanwhile, the
                // counter is left alone.
                if (page > 1 && page == currentPage)
                {
                    currentPage--
                }
                // 3: error view, shown only when there is nothing to display
                stateLiveData.value = EmptyViewHelper.EmptyViewState(
                    if (orders.isEmpty()) 3
                    else -1)
                // Returned to request after the state is set; what false means there is not
                // shown here.
                false
            }
        }
    }

    fun goToPay(data:OrderInfoEntity)
    {
        // An order with no id sends an empty string.
        request<BaseModel<OrderSubmitResult>>{
            request{
                (getService() as OrderApi).repayOrder(data.id ?: "")
            }

            onSuccess{ model ->
                when(model.err)
                {
                    0->{
                        // Only the result is posted, and the order list is not reloaded here.
                        submitResultLiveData.value = model.data
                    }
                    40001 -> {
                        voidLiveData.value = null
                    }
                    else -> {
                        ToastUtils.showShort(model.msg)
                    }
                }
            }

            onFail{
                ToastUtils.showShort("网络请求失败")
                false
            }
        }
    }
}
