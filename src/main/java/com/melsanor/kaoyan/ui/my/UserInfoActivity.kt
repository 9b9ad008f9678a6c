/*
 * Shows and edits the user's profile. Avatar, name and ID are read from UserSession and redrawn in
 * initView, in onResume and after a successful head change. Tapping the avatar opens
 * ChangeHeadDialog, and its choice starts the camera or album through takePictureUtils. Activity
 * and permission results must be forwarded to that helper for it to deliver a file.
 * ChangeHeadViewModel uploads the file, the returned file_id is sent as the new head via update,
 * and the resulting head_url is saved into the session before redrawing. A void LiveData event
 * clears the session headers and shows ExitDialog.
 */
package com.melsanor.kaoyan.ui.my

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.comm_core.helper.loadImage
import com.melsanor.comm_core.utils.TakePictureUtils
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.ChangeUser
import com.melsanor.kaoyan.entity.UpImgEntity
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.kaoyan.ui.my.viewmodel.ChangeHeadViewModel
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.activity_user_info.*
import java.io.File

class UserInfoActivity : BaseMVVMActivity<BaseViewModel>() {

    /**
     * The cast holds because createViewModel returns getViewModel3, which yields a
     * ChangeHeadViewModel.
     */
    override fun bindViewModel(viewModel: BaseViewModel) {
        observeViewModel(viewModel as ChangeHeadViewModel)
    }

    override fun createViewModel(): BaseViewModel {
        return getViewModel3()
    }

    /**
     * Assigns the lateinit takePictureUtils. It must have run before any avatar tap or forwarded
     * result touches the field, or Kotlin throws UninitializedPropertyAccessException.
     */
    override fun initTakePictureUtils() {
        takePictureUtils = TakePictureUtils(this, object : TakePictureUtils.Callback {
            // Passes the captured or picked file straight to the upload; the uri is not used.
            override fun onResult(isOk: Boolean, file: File?, uri: Uri?) {
                // 确定上传用户头像
                (viewModel as ChangeHeadViewModel).uploadImg(file!!)
            }

            override fun onFailed(requestCode: Int, deniedList: List<String>) {

            }
        })
    }

    lateinit var takePictureUtils: TakePictureUtils

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar?.let {
            it.statusBarColor(R.color.cl_f7f7f7)
            it.init()
        }
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        showUserInfo()


    }

    /**
     * Forwarded so the camera or album result reaches TakePictureUtils and ends in its Callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        takePictureUtils.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwarded so the helper can continue after permissions are granted or report denials to
     * onFailed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        takePictureUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initListener() {
        tv_userinfo_name.setOnClickListener {
            startActivity2(ChangeNameActivity::class.java)
        }

        civ_userinfo_head.setOnClickListener {
            ChangeHeadDialog(this, object : ChangeHeadDialog.OnHeadActionListener {
                override fun onTakePicture() {
                    takePictureUtils.openCamera()
                }

                override fun onChooseAlbum() {
                    takePictureUtils.openAlbum()
                }

            }).show()
        }
    }

    /**
     * Redraws on return, for example after ChangeNameActivity changed the nickname in the session.
     */
    override fun onResume() {
        super.onResume()


        showUserInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun showUserInfo() {
        // An empty head_url falls back to the default drawable. The name uses the mobile number
        // when the nickname is null or blank.
        UserSession.getUserInfo2().user.let { user ->
            if (user.head_url.isNotEmpty()) {
                loadImage(civ_userinfo_head, user.head_url)
            } else {
                civ_userinfo_head.setImageResource(R.drawable.vector_default_head)
            }


            tv_userinfo_name_content.text = if (user.nickname.isNullOrBlank()) {
                user.mobile
            } else {
                user.nickname
            }
            tv_userinfo_id_content.text = user.user_id.toString()
        }
    }

    fun getViewModel3(): ChangeHeadViewModel {
        return viewModelProvider.get(ChangeHeadViewModel::class.java)
    }

    /**
     * Chains the two requests: each upload result's file_id is passed as the head argument of
     * update.
     */
    private class UploadImageObserver(private val viewModel: ChangeHeadViewModel) : Observer<UpImgEntity> {
        override fun onChanged(t: UpImgEntity) {
            // 上传成功
            viewModel.update(head = t.file_id)
        }
    }

    fun observeViewModel(viewModel: ChangeHeadViewModel) {
        // 上传头像
        viewModel.uploadResult.observe(this, UploadImageObserver(viewModel))
        // 确定更改头像
        viewModel.userLiveData.observe(this, Observer<ChangeUser> { t ->
            UserSession.setHeadUrl(t.user.head_url)
            // Runs after setHeadUrl, because showUserInfo reads the head from UserSession rather
            // than from t.
            showUserInfo()
        })

        // Fires on a payload-less event. The session headers are cleared before the exit dialog is
        // shown.
        viewModel.getVoidLiveData().observe(this, Observer<Void?> {
            SessionHeaders.clearSession()
            ExitDialog().show(supportFragmentManager, "")
        })
    }



}
