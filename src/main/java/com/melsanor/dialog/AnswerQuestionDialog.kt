/*
 * Bottom-anchored dialog that turns a question notification, passed in as JSON, into one checkbox
 * per option, tracks the chosen options and submits them. newInstance stores the JSON and a
 * question id as arguments; onActivityCreated reads both, builds the checkboxes and wires the skip
 * and submit buttons. Each checkbox has its own OptionCheckedListener, and all of them write into
 * the dialog's selectedIds list, which also decides whether submit is enabled. The
 * QuestionWidgetInterface overrides do nothing.
 */
package com.melsanor.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.melsanor.RequestCallback
import com.melsanor.comm_core.helper.BaseDialog
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.LiveQuestionRepository
import com.melsanor.kaoyan.entity.live.AnswerSubmitQuestionEntity
import com.melsanor.melsanor_live_sdk.utils.NetUtils
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionEndNotify
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.AnswerQuestionWidget
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.QuestionWidgetInterface
import io.reactivex.subjects.PublishSubject

class AnswerQuestionDialog: BaseDialog(),QuestionWidgetInterface {

    /**
     * Gets the clicked view and the answer on submit. It is set only through
     * setAnswerSubmitListener; the interface's setSubmitListener leaves it unchanged.
     */
    private var listener: AnswerQuestionWidget.SubmitListener? = null

    fun setAnswerSubmitListener(listener: AnswerQuestionWidget.SubmitListener?) {
        this.listener=listener
    }

    override fun setSubmitListener(listener: AnswerQuestionWidget.SubmitListener?) {

    }

    override fun setAnchorView(viewGroup: ViewGroup?) {

    }

    override fun showQuestionCard(show: Boolean) {

    }

    override fun onQuestionBeginNotify(notify: QuestionBeginNotify?) {

    }

    override fun onQuestionEndNotify(notify: QuestionEndNotify?) {

    }

    override fun addOnStateListener(listener: AnswerQuestionWidget.OnStateListener?) {

    }

    override fun getLayoutId(): Int {
        return com.yingshi.benke.R.layout.dialog_answer_qustion
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory{
        /**
         * onActivityCreated reads back the "data" and "id" arguments stored here.
         */
        fun newInstance(dataStr:String,id:Long):AnswerQuestionDialog{
            val fragment = AnswerQuestionDialog()
            val args = Bundle()
            args.putString("data",dataStr)
            args.putLong("id",id)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Runs on submit right after the submit listener and before the answer request is sent;
     * skipCallback runs before the dialog dismisses itself on skip.
     */
    var submitCallback:(()->kotlin.Unit)?=null

    var skipCallback:(()->kotlin.Unit)?=null

    /**
     * Each checkbox's id is its 0-based option index. With qtype 2, checking 0 and then 2 gives
     * [0, 2], and unchecking 0 leaves [2]. With any other qtype, checking 1 while 0 is checked
     * unchecks box 0 (whose own callback removes 0), then clears the list and leaves [1].
     */
    private class OptionCheckedListener(private val notify: QuestionBeginNotify,private val dialog: AnswerQuestionDialog):CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            val mTvSubmit = dialog.requireView().findViewById<TextView>(R.id.mTvSubmit)
            // Type 2 allows several options; any other type keeps a single selection
            if (notify.qtype == 2) {
                if (dialog.selectedIds.contains(buttonView!!.id)) {
                    if (!isChecked) {
                        dialog.selectedIds.remove(buttonView.id)
                    }
                }else {
                    if (isChecked){
                        dialog.selectedIds.add(buttonView.id)
                    }
                }
            } else {
                // Unchecking a box fires this listener with isChecked false, which removes only that
                // box's id. Clearing afterwards leaves only the clicked id.
                if (isChecked){
                    val size = dialog.requireView().findViewById<LinearLayout>(R.id.mLayoutAnswerSelected).childCount
                    for (i in 0..size){
                        val view = dialog.requireView().findViewById<LinearLayout>(R.id.mLayoutAnswerSelected).getChildAt(i)
                        if (view is CheckBox){
                            val checkbox = view
                            checkbox.isChecked=(checkbox.id == buttonView!!.id)
                        }
                    }
                    dialog.selectedIds.clear()
                    dialog.selectedIds.add(buttonView!!.id)
                } else {
                    dialog.selectedIds.remove(buttonView!!.id)
                }
            }
            // Runs after every change, so submit is enabled exactly when at least one option is
            // chosen.
            mTvSubmit.isEnabled=dialog.selectedIds.isNotEmpty()
        }

    }

    /**
     * Holds option indexes in the order they were chosen, for example [2, 0] if option 2 was
     * ticked first; submit passes them through NetUtils.indexesToLetters.
     */
    private val selectedIds = mutableListOf<Int>()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val attributes = dialog?.window?.attributes
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes = attributes
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clears the option container so the checkboxes built below are its only children.
        requireView().findViewById<LinearLayout>(R.id.mLayoutAnswerSelected).removeAllViews()
        setCanceledOnBack(false)
        setTouchOutside(false)

        requireView().findViewById<TextView>(R.id.mTvSkip).setOnClickListener {
            skipCallback?.invoke()
            this.dismiss()
        }
        // Submitting notifies the listener and submitCallback at once, but the dialog dismisses
        // itself only when the request reports success.
        requireView().findViewById<TextView>(R.id.mTvSubmit).setOnClickListener {
            Log.i("AnswerQustionDialog",
                "user selected result is ${NetUtils.indexesToLetters(selectedIds)}")
            listener?.onSubmit(
               it,NetUtils.indexesToLetters(selectedIds)
            )
            submitCallback?.invoke()
            val liveQuestionRepository = LiveQuestionRepository()
            // Needs arguments to be present; the id is the one stored by newInstance.
            liveQuestionRepository.submitAnswer(
                arguments?.getLong("id")!!,
                NetUtils.indexesToLetters(selectedIds),
                PublishSubject.create<Lifecycle.Event>(),
                object :RequestCallback<AnswerSubmitQuestionEntity>(){
                    fun handleResult(result: AnswerSubmitQuestionEntity?) {
                        Log.i("AnswerQustionDialog", "result:$result")
                        this@AnswerQuestionDialog.dismiss()
                    }


                    override fun onSuccess(result: AnswerSubmitQuestionEntity?) {
                        handleResult(result)
                    }
                }
            )
        }
        // Without a data argument, or if Gson yields null, no checkboxes are built.
        arguments?.getString("data")?.let {
            val notify = Gson().fromJson(it, QuestionBeginNotify::class.java)
            if (notify != null) {
                for (i in 0 until notify.optionCount ){
                    // Inflated without attaching and then added explicitly, so the returned view
                    // is the item itself and the cast to CheckBox applies to it rather than to the
                    // container.
                    val checkbox = LayoutInflater.from(context).inflate(
                        com.yingshi.benke.R.layout.item_answer_question_selected_01, requireView().findViewById<LinearLayout>(R.id.mLayoutAnswerSelected),false
                    ) as CheckBox
                    // Ids run from 0 until optionCount, for example 0 to 3 for four options, and
                    // these are the values selectedIds stores.
                    checkbox.id=i
                    checkbox.text = NetUtils.createOptions(notify.optionCount)[i].content
                    requireView().findViewById<LinearLayout>(R.id.mLayoutAnswerSelected).addView(
                        checkbox
                    )
                    // Attached last, so nothing done during setup reaches selectedIds.
                    checkbox.setOnCheckedChangeListener(OptionCheckedListener(notify,this@AnswerQuestionDialog))
                }
            }
        }
    }




}
