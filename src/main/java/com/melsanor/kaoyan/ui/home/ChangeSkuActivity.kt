/*
 * Shows the available SKUs in a three-column grid, lets the user pick one, and stores the choice
 * in UserSession. loadData and the pull-to-refresh listener both call viewModel.getSku. The
 * skuList observer fills the adapter and ends the refresh, while noNetEvent only ends it. A click
 * stores the SKU's id and name, then either launches login with request code 3 or opens
 * MainActivity, returns RESULT_OK and closes. onActivityResult closes the screen only when that
 * login request comes back with RESULT_OK.
 */
package com.melsanor.kaoyan.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.comm_core.helper.BaseAdapter
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.SecondEntity
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.MainActivity
import com.melsanor.kaoyan.ui.home.viewmodel.ChangeSkuViewModel
import com.melsanor.kaoyan.ui.login.OneClickLoginHelper
import kotlinx.android.synthetic.main.activity_change_s_k_u.*
import kotlin.properties.Delegates

class ChangeSkuActivity : BaseMVVMActivity<ChangeSkuViewModel>() {
    /**
     * Reading changeSkuHandlerType before initView assigns it makes this delegate throw
     * IllegalStateException.
     */
    private val handlerTypeDelegate = Delegates.notNull<Int>()
    private var changeSkuHandlerType by handlerTypeDelegate
    override fun getLayoutId(): Int {
        return R.layout.activity_change_s_k_u
    }

    override fun onViewReady() {
    }

    override fun loadData() {
        viewModel.getSku()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Defaults to 1 when the launching Intent carries no changeSkuHandlerType extra.
        saveHandlerType(intent.getIntExtra("changeSkuHandlerType", 1))
        mSmartRefreshLayout.setOnRefreshListener {
            viewModel.getSku()
        }

        rv_change_sku.layoutManager = GridLayoutManager(this,3)
        // skuAdapter below reads this adapter back from the RecyclerView by a cast, so both names
        // refer to the same instance.
        rv_change_sku.adapter = SkuAdapter(R.layout.item_sku_layout).also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                // Remember the chosen SKU, then either ask for login or go to the main screen
                UserSession.setSkuId(skuAdapter.data[position].project_second_id)
                UserSession.setSkuName(adapter.data[position].project_second_name)
                if (!UserSession.isLoggedIn()) {
                    OneClickLoginHelper.launchLogin(
                            context = this,
                            loginType = 1,
                            requestCode = 3
                    )
                    // Redraws the list so the selection marks reflect the newly stored choice
                    // while the login screen opens.
                    adapter.notifyDataSetChanged()
                } else {
                    this.startActivity2(MainActivity::class.java)
                    // Tells a caller that used startActivityForResult that a SKU was chosen.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 matches the login launch in the click handler; a cancelled login leaves
        // this screen open so another SKU can be picked.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            this.finish()
        }
    }

    override fun createViewModel(): ChangeSkuViewModel =
            viewModelProvider.get(ChangeSkuViewModel::class.java)

    override fun bindViewModel(viewModel: ChangeSkuViewModel) {
        viewModel.apply {
            skuList.observe(this@ChangeSkuActivity, Observer {
                // The result is copied into a new mutable list that replaces the adapter's data
                // rather than being appended to it.
                skuAdapter.setNewInstance(it.toMutableList())

                mSmartRefreshLayout.finishRefresh()
            })
            // Without this, a request that fails for lack of network would leave the refresh
            // indicator running.
            noNetEvent.observe(this@ChangeSkuActivity, Observer {
                mSmartRefreshLayout.finishRefresh()
            })
        }
    }

    private fun saveHandlerType(handlerType: Int){
        changeSkuHandlerType = handlerType
    }

    /**
     * Computed on every access, so it always casts whatever adapter is currently attached to
     * rv_change_sku.
     */
    private val skuAdapter: BaseAdapter<SecondEntity>
        get() {
            return rv_change_sku.adapter as BaseAdapter<SecondEntity>
        }

    companion object

}
