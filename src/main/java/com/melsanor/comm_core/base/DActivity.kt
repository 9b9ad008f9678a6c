/*
 * Base activity that ties app startup, status bar styling, an EventBus registration, a coroutine
 * scope and an RxJava disposable bag to the activity lifecycle. onCreate calls AppInitializer.init
 * before super, then styles the bars and registers with EventBusHelper. onDestroy cancels the
 * MainScope coroutines, unregisters, and clears every disposable added through addDisposable or
 * setOnClick. Navigation helpers can gate a launch on network availability, and findViewCached
 * memoises findViewById by id.
 */
package com.melsanor.comm_core.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.melsanor.comm_core.R
import com.melsanor.comm_core.helper.EventBusHelper
import com.melsanor.comm_core.helper.isAvailable
import com.melsanor.comm_core.utils.rxbinding.RxBindingUtils
import com.melsanor.comm_core.weight.ViewLoading
import com.xueh.bg.AppInitializer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class DActivity : BaseActivity(), CoroutineScope by MainScope() {
    /**
     * Holds the subscriptions added through addDisposable and setOnClick; clear() in onDestroy
     * disposes them but leaves the container reusable.
     */
    protected val disposables: CompositeDisposable = CompositeDisposable()

    protected var immersionBar: ImmersionBar? = null
        private set
    private var viewCache: HashMap<Int, View?>? = null
    open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup result is stored as null, so an id that is not found is searched again on
        // every call.
        if (view == null) {
            view = findViewById<View?>(id)
            viewCache!![id] = view
        }

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so initialisation is done before any of BaseActivity's
        // onCreate code executes.
        AppInitializer.init(this)

        super.onCreate(savedInstanceState)
        if (immersionEnabled) {
            setupImmersionBar()
        }
        EventBusHelper.register(this)
    }

    protected open fun setupImmersionBar() {
        // The bar is kept in immersionBar so subclasses can restyle it; a subclass override that
        // skips the assignment leaves it null.
        immersionBar = ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            statusBarDarkFont(true, 0.2f)
            autoStatusBarDarkModeEnable(true, 0.3f)
            autoDarkModeEnable(true, 0.2f)
            navigationBarEnable(false)
        }.apply {
            // init() is called in a second apply, after every option above has been set.
            init()
        }
    }

    protected fun showLoading() {
        ViewLoading.show(this)
    }

    protected fun hideLoading() {
        ViewLoading.dismiss(this)
    }

    /**
     * This is always true, so every DActivity styles the bar; as a property initialiser it already
     * holds its value when onCreate runs.
     */
    private val immersionEnabled: Boolean = true

    override fun onDestroy() {
        // Coroutines launched in this activity's MainScope are cancelled before the rest of
        // teardown.
        cancel()
        super.onDestroy()
        EventBusHelper.unregister(this)
        disposables.clear()
    }

    /**
     * With the default checkNetEnable = false, this starts the activity without any network check.
     */
    protected fun startActivity(clazz: Class<out Activity>, checkNetEnable: Boolean = false) {
        startActivityChecked(Intent(this, clazz), checkNetEnable)
    }


    override fun initData() {

    }

    protected fun startActivity2(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz))
    }

    /**
     * When checkNetEnable is true and isAvailable() returns false, a short str_no_net_prompts
     * toast is shown instead of starting the intent.
     */
    protected fun startActivityChecked(intent: Intent, checkNetEnable: Boolean) {
        if (checkNetEnable) {
            if (isAvailable()) {
                startActivity(intent)
            } else {
                ToastUtils.showShort(getString(R.string.str_no_net_prompts))
            }
        } else {
            startActivity(intent)
        }
    }

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * As a member extension, this can only be called inside DActivity subclasses; the click
     * subscription joins disposables and ends in onDestroy.
     */
    fun View.setOnClick(function: (it: Any?) -> Unit) {
        addDisposable(RxBindingUtils.setViewClicks(this, function))
    }

    /**
     * Receives sticky String events on the posting thread once registered in onCreate; the body
     * does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true, priority = 0)
    fun basegetEvent(ev: String) {

    }


}
