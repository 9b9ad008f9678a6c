/*
 * Backs a list of exams. The adapter keeps its rows in its own exams list, which the fragment
 * fills through replaceExams for a first page or addExams for later pages. Each row shows the
 * exam's name and a completed or untested label, and a tap is reported to the optional
 * itemClickListener with the row's position and exam.
 */
package com.melsanor.kaoyan.ui.question.exam

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.entity.Exam
import android.widget.TextView
import android.view.View

class ExamListAdapter(var itemClickListener: ((Int, Exam) -> Unit)? = null) : RecyclerView.Adapter<ExamListAdapter.ExamViewHolder>() {
    val exams: ArrayList<Exam> = ArrayList()

    /**
     * A null list empties the adapter, so the fragment's no-data view can then show.
     */
    fun replaceExams(list: List<Exam>?) {
        exams.clear()
        if (list != null) exams.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A null list appends nothing and sends no change notice.
     */
    fun addExams(list: List<Exam>?) {
        if (list != null) {
            exams.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_exam_list_01, parent, false)
        return ExamViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        val exam = exams[position]
        holder.nameView.text = exam.examName
        // An isAttend of 1 picks the completed label and its color; any other value shows
        // untested.
        holder.statusView.text = if (exam.isAttend == 1) "已完成" else "未测试"
        holder.statusView.setTextColor(Color.parseColor(if (exam.isAttend == 1) "#FF407BFF" else "#FFA0A0A0"))
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(position, exam)
        }
    }

    override fun getItemCount(): Int {
        return exams.size
    }

    class ExamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.mTvExamName)
        val statusView: TextView = itemView.findViewById(R.id.mJoinStatus)
    }
}
