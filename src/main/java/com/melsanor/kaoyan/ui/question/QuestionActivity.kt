package com.melsanor.kaoyan.ui.question

import android.os.Bundle
import android.view.View
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.TActivity

class QuestionActivity : TActivity() {
    override fun getLayoutId() = R.layout.activity_question

    override fun initTitleBar() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Places the question bank (subject, directory and exam tabs) in the page container the first
        // time the view is set up; a restored activity keeps its restored fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.mPageContent, QuestionFragment()).commit()
        }
    }

     override fun initData() {

    }

}
