package com.melsanor.kaoyan.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import java.util.logging.Logger

object PermissionHelper
{
    /**
     * 请求权限(入口)
     * @param context 上下文.
     * @param permissions 权限们.
     * @param todo 当用户同意运行权限时need todo 的方法
     * @param requestCode 权限请求码 (1, 自定义)
     * @param dialogMsg 显示给用户，为什么要同意权限
     * @param onDenied 如果用户拒绝权限，does todo
     */
    fun requestPermissions(context: Context,
            permissions: Array<String>,
            dialogMsg: String,
            requestCode: Int = 1,
            todo: () -> Unit,
            onDenied: (() -> Unit)? = null)
    {
        AndPermission.with(context)      // 1.初始化一个 请求 权限组 的对象
                .runtime()
                .permission(permissions) // 2.设置请求的权限组
                .onGranted(PermissionGrantCallback(permissions, todo)) // 3.当用户同意赋予权限时
                .onDenied(PermissionDenyCallback(permissions, context, dialogMsg, todo,requestCode,onDenied)) // 4.如果用户拒绝赋予权限
                .start()// 5.启动请求权限
    }

    // show() both builds and displays the dialog, so calling this is enough; the caller does not
    // keep the returned dialog.
    private fun createSettingsDialog(context: Context,  message: String,  todo: () -> Unit, requestCode:Int, onCancel: (()->Unit)?): AlertDialog =
            AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton("前往设置",SettingsClickListener(todo, context, requestCode))
                    .setNegativeButton("取消", CancelClickListener(onCancel))
                    .show()

    private class CancelClickListener(private val  onCancel:(()->Unit)?): DialogInterface.OnClickListener
    {
        override fun onClick(dialog: DialogInterface?, which: Int)
        {
            dialog?.dismiss()
            // onCancel is optional; when it is null, cancelling only closes the dialog.
            onCancel?.invoke()
        }
    }

    private class SettingsClickListener(private val todo: () -> Unit, private val context: Context, private val requestCode:Int): DialogInterface.OnClickListener
    {
        override fun onClick(dialog: DialogInterface?, which: Int)
        {
            // Opens the permission settings page for this app through AndPermission, started with
            // requestCode, which is 1 unless the caller passes another.
            AndPermission.with(context).runtime().setting().start(requestCode)
        }
    }

    private class PermissionDenyCallback(private val permissions: Array<String>,
                                 private val context: Context,
                                 private val dialogMsg: String,
                                 private val todo: () -> Unit,
                                 private val requestCode:Int,
                                 private val onCancel: (() -> Unit)?): Action<List<String>>
    {
        override fun onAction(data: List<String>?)
        {
            Logger.getAnonymousLogger().info("${permissions.toString()} + 用户拒绝授予了权限 ")
            // Every denial shows a new dialog with the caller's rationale text, whichever
            // permissions in the group were refused.
            createSettingsDialog(context,dialogMsg,todo,requestCode,onCancel)
        }
    }

    //权限请求 成功回调
    private class PermissionGrantCallback(private val permissions: Array<String>, private val todo: () -> Unit):
            Action<List<String>>
    {
        override fun onAction(data: List<String>?)
        {
            Logger.getAnonymousLogger().info("${permissions.toString()} + 用户授予了权限 ")
            todo()
        }
    }
}
