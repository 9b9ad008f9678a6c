/*
 * Lets the user edit their nickname: the field starts with the session's current nickname, a text
 * watcher keeps the clear icon and submit button in step with whether the text is blank, and
 * submit hands the new name to the view model. When userLiveData emits, the returned nickname is
 * written back to the session and the screen closes; the void signal instead clears the session
 * and shows the exit dialog.
 */
package com.melsanor.kaoyan.ui.my

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.kaoyan.ui.my.viewmodel.ChangeInfoViewModel
import com.melsanor.kaoyan.ui.my.viewmodel.ChangeNameViewModel
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.activity_change_name.*

class ChangeNameActivity : BaseMVVMActivity<BaseViewModel>() {
    override fun getLayoutId() = R.layout.activity_change_name

    override fun createViewModel(): BaseViewModel {
        return getChangeNameViewModel()
    }

    override fun initView() {

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Setting empty text fires afterTextChanged, which then hides this icon and disables
        // submit.
        mImgClear.setOnClick {
            et_change_name.setText("")
        }
        et_change_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // isNotBlank treats all-whitespace text as empty, so typing only spaces hides the
                // icon and disables submit just like an empty field.
                s ?: return
                val trim = s.toString()
                trim ?: return
                mImgClear?.run {
                    visibility = if (trim.isNotBlank()) View.VISIBLE else View.GONE
                }
                mTvSubmit.isEnabled = trim.isNotBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Set after the watcher is attached so the watcher runs once for the initial name and sets
        // the icon and button state from it.
        et_change_name.setText(UserSession.getUserInfo2().user.nickname.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When immersionBar is null the status bar colour is left as it is.
        immersionBar?.run {
            statusBarColor(R.color.cl_f7f7f7)
            init()
        }
    }

    override fun initListeners() {
        mTvFinish.setOnClick {
            finish()
        }
        mTvSubmit.setOnClick {
            if (et_change_name.text.toString().isNotBlank()) {
                (viewModel as ChangeInfoViewModel).update(et_change_name.text.toString())
            }
        }
    }

    override fun bindViewModel(viewModel: BaseViewModel) {
        observeViewModel(viewModel as ChangeNameViewModel)
    }

    fun observeViewModel(viewModel: ChangeNameViewModel) {
        viewModel.userLiveData.observe(this, Observer {
            // The nickname stored in the session comes from the server response, not from the text
            // field.
            UserSession.setNickname2(it.user.nickname)
            finish()
        })
        viewModel.getVoidLiveData().observe(this, Observer {
            SessionHeaders.clearSession()
            ExitDialog().show(supportFragmentManager, "")
        })
    }

    fun getChangeNameViewModel(): ChangeNameViewModel {
        //初始化具体业务ViewModel的实例
        return viewModelProvider.get(ChangeNameViewModel::class.java)
    }
}
