/*
 * Shows the page tabs as radio buttons and reports which page is chosen. setTabs rebuilds the
 * children from module data and uses each link_page_id as the button id. The listener set through
 * the overload restyles every child on each check change and passes the checked id to the
 * callback.
 */
package com.melsanor.kaoyan.ui.page

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.PageDetailsModuleDataEntity

/**
 * 控制内容页顶部显示的模块列表
 */
class TabRadioGroupLayout : RadioGroup {

    /**
     * Gates only the callback; restyling happens whatever its value.
     */
    private var listenerEnabled: Boolean = true

    constructor (context: Context) : super(context)
    constructor (context: Context, attributes: AttributeSet) : super(context, attributes)

    fun setTabs(data: List<PageDetailsModuleDataEntity>, pageId: Int?) {
        removeAllViews()
        for (tab in data) {

            val radioButton = LayoutInflater.from(context).inflate(R.layout.item_home_page_tab_rb_01, this, false) as RadioButton
            // Entries without link_page_id all get id 0, so they share one id, and the listener
            // then restyles and reports each of them.
            radioButton.id = tab.link_page_id ?: 0
            radioButton.text = tab.title
            // The button matching pageId starts checked, in the same selected style (18sp bold)
            // that the listener applies.
            if (pageId == tab.link_page_id) {
                radioButton.isChecked = true
                radioButton.textSize = 18f
                radioButton.typeface = Typeface.DEFAULT_BOLD
            }

            addView(radioButton)
        }
    }

    fun setOnCheckedChangeListener(b: ((Int) -> Unit)?) {
        super.setOnCheckedChangeListener { _, _ ->
            val childCount = childCount
            val destId = checkedRadioButtonId
            // The range includes childCount, where getChildAt returns null, so the nullable cast
            // and let skip that index.
            for (index in 0..childCount) {
                (getChildAt(index) as RadioButton?)?.let {
                    if (destId == it.id) {
                        it.textSize = 18f
                        it.typeface = Typeface.DEFAULT_BOLD
                        // Example: checking the button with id 12 calls b(12) and resets every
                        // other child to 14sp regular.
                        if (b != null && listenerEnabled) {
                            b(it.id)
                        }
                    } else {
                        it.textSize = 14f
                        it.typeface = Typeface.DEFAULT
                    }
                }
            }
        }
    }

}
