/*
 * Shows a three-page swipe guide and then hands off to ChangeSkuActivity. The page views are
 * inflated once when the activity is built and passed to the banner in initViews. initListeners
 * then watches page changes to toggle the start button and to record that the guide was seen. The
 * view model comes from viewModelProvider as a SecondListViewModel, and bindViewModel relies on
 * that type for its cast.
 */
package com.melsanor.kaoyan.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.ViewUtils
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.session.FirstLaunchPrefs
import com.melsanor.kaoyan.ui.home.ChangeSkuActivity
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel

class GuidActivity : BaseMVVMActivity<BaseViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_guid
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
    }

    /**
     * The list order sets the page indexes 0, 1 and 2 that onPageSelected checks.
     */
    private val splashPages = listOf<View>(
        ViewUtils.layoutId2View(R.layout.item_splash_1),
        ViewUtils.layoutId2View(R.layout.item_splash_2),
        ViewUtils.layoutId2View(R.layout.item_splash_3)
    );

    override fun initViews() {
        findViewById<BGABanner>(R.id.banner_guid).setData(splashPages);
    }

    override fun initListeners() {
        findViewById<BGABanner>(R.id.banner_guid).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // The start button is only shown on the last guide page
                if (position == 2) {
                    // Reaching index 2 clears the first-launch flag for good; swiping back to
                    // index 1 hides the button but the flag stays false.
                    FirstLaunchPrefs.setFirstLaunch(false)
                    findViewById<TextView>(R.id.tv_bottom_start).setVisible()
                } else {
                    findViewById<TextView>(R.id.tv_bottom_start).setGone()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

        })


        findViewById<TextView>(R.id.tv_bottom_start).setOnClickListener {
            // This activity finishes right after starting ChangeSkuActivity, so the guide leaves
            // the back stack.
            var intent = Intent(this@GuidActivity, ChangeSkuActivity::class.java)
            intent.putExtra("changeSkuHandlerType", 2)
            startActivityForResult(intent, 1)
            finish()
        }
    }


    override fun createViewModel(): BaseViewModel {
        return getGuidViewModel()
    }

    fun getGuidViewModel(): SecondListViewModel {
        return viewModelProvider.get(SecondListViewModel::class.java)
    }

    fun addDisposable(viewModel: SecondListViewModel) {

    }

    override fun bindViewModel(viewModel: BaseViewModel) {
        addDisposable(viewModel as SecondListViewModel)
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 1 closes this activity; any other result leaves it open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }

    }
}
