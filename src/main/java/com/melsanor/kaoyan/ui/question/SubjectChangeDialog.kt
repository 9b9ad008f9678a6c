/*
 * Shows a full-width, bottom-anchored dialog that lists subjects. Tapping a subject passes it to
 * the listener given to newInstance and then dismisses the dialog. The list and listener live in
 * the companion object instead of arguments, and onActivityCreated checks that both are set before
 * it builds the list.
 */
package com.melsanor.kaoyan.ui.question

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.comm_core.helper.BaseAdapter
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.question.StudentSubjects
import com.melsanor.weight.question.MaxRecyclerView

class SubjectChangeDialog : BaseDialog() {

    companion object {
        /**
         * Companion storage is shared by every instance, so each newInstance call replaces the
         * data and listener of any earlier dialog.
         */
        private lateinit var data: List<StudentSubjects>
        private lateinit var changeListener: (StudentSubjects) -> Unit

        /**
         * Both values are lateinit, so this check is needed; without it, a dialog shown before
         * newInstance has run in this process would throw on first access.
         */
        private fun hasData() = ::data.isInitialized && ::changeListener.isInitialized

        fun newInstance(
            data1: List<StudentSubjects>,
            changeListener1: (StudentSubjects) -> Unit
        ) = SubjectChangeDialog().run {
            data = data1
            changeListener = changeListener1
            setWidthRatio(1f)
            setGravity(Gravity.BOTTOM)
            this
        }
    }

    override fun getLayoutId() = R.layout.dialog_q_change_layout

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no data or listener, the dialog closes itself instead of showing an empty list.
        if (!hasData()) {
            dismiss()
            return
        }
        requireView().findViewById<MaxRecyclerView>(R.id.rv_q_change).run {
            layoutManager = LinearLayoutManager(context)
            // Copied into a mutable list so the adapter never changes the list the caller passed
            // in.
            val list = data.toMutableList()
            val adapter = object : BaseAdapter<StudentSubjects>(R.layout.item_q_change_s_layout, list) {
                override fun convert(holder: BaseViewHolder, item: StudentSubjects) {
                    convertSubject(holder, item)
                }

                private fun convertSubject(holder: BaseViewHolder, item: StudentSubjects) {
                    holder.setText(R.id.tv_q_change_title, item.subject_name)
                }
            }
            // The listener receives the tapped subject before dismissal, so the caller can act on
            // it while the dialog is still attached.
            adapter.setOnItemClickListener { _, _, position ->
                changeListener.invoke(adapter.data[position])
                dismiss()
            }
            this.adapter = adapter
        }
    }

}
