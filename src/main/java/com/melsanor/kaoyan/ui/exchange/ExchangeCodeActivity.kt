/*
 * Screen for redeeming a code and browsing past redemptions, backed by ExchangeCodeViewModel.
 * createViewModel registers three observers: history fills the adapter and switches between the
 * list and the no-data layout, request state drives that same no-data layout through
 * EmptyViewHelper, and exchange results go to ResultObserver. A text watcher enables the redeem
 * button only for suitable input, a click sends the field text to viewModel.exchange, and the
 * outcome either opens ExchangeResultDialog or writes to the notes view.
 */
package com.melsanor.kaoyan.ui.exchange

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.event.MessageEvent
import com.melsanor.kaoyan.entity.ExchangeResult
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.utils.EmptyViewHelper
import org.greenrobot.eventbus.EventBus

/**
 * 兑换码Ac
 */
class ExchangeCodeActivity : BaseMVVMActivity<ExchangeCodeViewModel>() {
    private lateinit var mAdapter: ExchangeCodeAdapter
    override fun bindViewModel(viewModel: ExchangeCodeViewModel) {
    }

    override fun createViewModel(): ExchangeCodeViewModel {
        var viewModel: ExchangeCodeViewModel = ViewModelProvider(this).get(ExchangeCodeViewModel::class.java)
        //历史记录
        viewModel.historyData.observe(this, Observer {
            mAdapter.setData(it)
            // An empty list hides the RecyclerView and shows the no-data layout instead.
            if (mAdapter.itemCount <= 0) {
                findViewById<RecyclerView>(R.id.mRvExangeHistory).setGone()
                findViewById<ConstraintLayout>(R.id.mLayoutNoData).setVisible()
            } else {
                findViewById<RecyclerView>(R.id.mRvExangeHistory).setVisible()
                findViewById<ConstraintLayout>(R.id.mLayoutNoData).setGone()
            }
        })
        //状态
        viewModel.getStateLiveData().observe(this, Observer {
            EmptyViewHelper.show(findViewById<ConstraintLayout>(R.id.mLayoutNoData), it)
        })
        //兑换结果
        viewModel.exchangeResult.observe(this, ResultObserver())
        return viewModel
    }

    override fun initData() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val editText = findViewById<EditText>(R.id.mEtInput)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable leaves the button as it was.
                if (s != null) {
                    val txt = s.toString()
                    val txtView = findViewById<TextView>(R.id.mTvGoToExChange)
                    //非空白且满10位时才可兑换
                    txtView.isEnabled = txt.isNotBlank() && txt.length == 10
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mAdapter = ExchangeCodeAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.mRvExangeHistory)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        findViewById<ImageView>(R.id.mImageBack).setOnClick { finish() }
        // The first history load comes after mAdapter is created and attached just above.
        viewModel.requestExchangeHistory()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.mTvGoToExChange).setOnClick {
            // Sends the raw text; for example, a 9-character entry never reaches here because the
            // button stays disabled.
            viewModel.exchange(findViewById<EditText>(R.id.mEtInput).text.toString())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_code
    }

    /**
     * Chooses the UI by result.err. Codes 0, 5102 and 5103 open the dialog, 1 and 5100 show
     * result.msg in the notes view, and 5101 only reveals the notes view with its current text. A
     * null result or any other code changes nothing.
     */
    private inner class ResultObserver : Observer<BaseModel<ExchangeResult>?> {

        override fun onChanged(result: BaseModel<ExchangeResult>?) {
            val txtView2: TextView = findViewById<TextView>(R.id._mTvNotes)
            result?.let {
                when (result.err) {
                    //弹出兑换结果对话框
                    0, 5102, 5103 -> {
                        // When the dialog calls back, only err 0 stores the returned second-level
                        // id and name in UserSession. All three codes then post MessageEvent 2 and
                        // then 0, and close this screen.
                        ExchangeResultDialog({
                            if (result.err == 0) {
                                result.data.project_second_id?.let { sAppId -> UserSession.setSkuId(sAppId) }
                                result.data.project_second_name?.let { sAppName -> UserSession.setSkuName(sAppName) }
                            }
                            EventBus.getDefault().post(MessageEvent(2))
                            EventBus.getDefault().post(MessageEvent(0))
                            finish()
                        }, result.err, result.msg).show(supportFragmentManager, "")
                        // Hides any earlier note so it is not left beside the dialog.
                        txtView2.setGone()
                        // Only a successful exchange reloads history, so the new code is added to
                        // the list.
                        if (result.err == 0)
                            viewModel.requestExchangeHistory()
                        // Clearing the field fires the watcher with "" and the button is disabled
                        // again.
                        findViewById<EditText>(R.id.mEtInput).setText(null)
                    }
                    //显示返回的提示信息
                    1, 5100 -> {
                        txtView2.setVisible()
                        txtView2.text = result.msg
                    }
                    //仅显示提示
                    5101 -> txtView2.setVisible()
                }
            }
        }
    }
}
