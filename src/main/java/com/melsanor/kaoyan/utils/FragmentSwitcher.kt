package com.melsanor.kaoyan.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlin.properties.Delegates

class FragmentSwitcher {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Must be set before showFragment, or the delegate throws.
     */
    var contentLayoutId by Delegates.notNull<Int>()

    lateinit var fragmentManager: FragmentManager

    /**
     * 添加一个 fragment
     * @param fragment
     */
    fun addFragment(fragment: Fragment) {
        if (fragments.isEmpty()) {
            fragments.add(fragment)
            return
        }
        // At most one fragment per class; a second of the same class is dropped.
        fragments.find { it.javaClass == fragment.javaClass } ?: fragments.add(fragment)
    }

    /**
     * 切换到一个 fragment
     * @param fragmentClass
     */
    fun showFragment(fragmentClass: Class<out Fragment>) {
        // With no fragments, no transaction is started.
        if (fragments.isEmpty()) return

        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (fragment.javaClass == fragmentClass) {
                var target = fragment
                if (fragment.isAdded.not()) {
                    // The tag is the list index, so an existing fragment restored by the manager
                    // under that tag is not added again; it takes the new instance's place.
                    val restored = fragmentManager.findFragmentByTag("fragment_${index}")
                    if (restored != null) {
                        target = restored
                        fragments[index] = restored
                    } else {
                        transaction.add(contentLayoutId, fragment, "fragment_${index}")
                    }
                }
                transaction.show(target)
            } else {
                // Every other added fragment is hidden, leaving only the requested one visible.
                if (fragment.isAdded) transaction.hide(fragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }

}
