/*
 * Modal dialog that offers either an exit button or a re-login button. Cancelling on back press
 * and on outside touch are both switched off through the BaseDialog setters, so the two buttons
 * are the intended ways out. Re-login wipes the stored session and restarts the app at the login
 * screen in a fresh task.
 */
package com.melsanor.kaoyan.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.kaoyan.MyApplication
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.login.LoginActivity

class ExitDialog : BaseDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_exit
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Setup runs here rather than in onCreate because requireView throws until the dialog's
        // view exists.
        setCanceledOnBack(false)
        setTouchOutside(false)
        requireView().findViewById<TextView>(R.id.mTvExit).setOnClickListener {
            MyApplication.getActivityStack()
        }
        requireView().findViewById<TextView>(R.id.mTvReLogin).setOnClickListener {
            // The session is cleared before LoginActivity starts, so the login screen opens with
            // no leftover session state.
            SessionHeaders.clearSession()
            val loginIntent = Intent(context, LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
            // Back from login cannot return to screens of the old session.
            loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(loginIntent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
