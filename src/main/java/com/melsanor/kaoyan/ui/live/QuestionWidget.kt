/*
 * Bridges the live SDK's question events to app dialogs. onQuestionBeginNotify resets the
 * per-question state, tells the state listeners and asks the repository to register the question;
 * only the id in that reply opens the answer dialog. onQuestionEndNotify closes the dialog,
 * reports submitted or not to the listeners and, if an id was received, fetches and shows the
 * statistics. currentQuestion, questionId and submitted are shared by both events and the
 * repository callbacks, and are reset at every begin.
 */
package com.melsanor.kaoyan.ui.live

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.gson.Gson
import com.melsanor.RequestCallback
import com.melsanor.dialog.AnswerQuestionDialog
import com.melsanor.kaoyan.api.LiveQuestionRepository
import com.melsanor.kaoyan.entity.live.AnswerAddNewQuestionEntity
import com.melsanor.kaoyan.entity.live.AnswerQuestionResultEntity
import com.melsanor.melsanor_live_sdk.utils.NetUtils
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionEndNotify
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.AnswerQuestionWidget
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.QuestionWidgetInterface
import io.reactivex.subjects.PublishSubject

/**
 * The live room's in-class question: when the teacher starts one, it is registered with the app
 * server and the answer dialog opens; the chosen answer goes to the room (the SDK's submit
 * listener) and to the app server. When the question ends the dialog closes and the statistics
 * of the answers are shown.
 */
class QuestionWidget(private val playView: VideoPlayView, private val context: Context) : QuestionWidgetInterface {

    /**
     * One repository serves every question; both requests below go through it.
     */
    private val repository = LiveQuestionRepository()
    /**
     * Passed to every repository request; it only ever emits ON_DESTROY of the host activity,
     * through the observer added in init.
     */
    private val lifecycleSubject = PublishSubject.create<Lifecycle.Event>()
    private var submitListener: AnswerQuestionWidget.SubmitListener? = null
    /**
     * Any number of listeners; each hears BEGIN at every question start and one END state at its
     * end.
     */
    private val stateListeners = mutableListOf<AnswerQuestionWidget.OnStateListener>()
    private var dialog: AnswerQuestionDialog? = null
    // the app server's id of the question being asked, 0 until it has answered
    private var questionId = 0L
    /**
     * Set by the dialog's submitCallback, reset at each begin and read at the end to pick the END
     * state.
     */
    private var submitted = false
    // the question being asked, null once it has ended
    private var currentQuestion: QuestionBeginNotify? = null

    /**
     * A getter, read anew on each use; null when context is not an AppCompatActivity, and then no
     * dialog is ever shown.
     */
    private val fragmentManager get() = (context as? AppCompatActivity)?.supportFragmentManager

    /**
     * Registered once per widget; with a context that is not an AppCompatActivity nothing is
     * observed and lifecycleSubject never emits.
     */
    init {
        (context as? AppCompatActivity)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) lifecycleSubject.onNext(event)
        })
    }

    override fun setAnchorView(viewGroup: ViewGroup?) {
        // The question shows as a dialog over the screen, not inside the courseware view.
    }

    /**
     * Only read when a dialog is created, so a listener set later does not reach a dialog that is
     * already open.
     */
    override fun setSubmitListener(listener: AnswerQuestionWidget.SubmitListener?) {
        submitListener = listener
    }

    override fun addOnStateListener(listener: AnswerQuestionWidget.OnStateListener?) {
        listener?.let { stateListeners.add(it) }
    }

    /**
     * Only hiding is handled; show true does nothing, as the dialog opens once the app server has
     * answered.
     */
    override fun showQuestionCard(show: Boolean) {
        if (!show) dialog?.dismissAllowingStateLoss()
    }

    override fun onQuestionBeginNotify(notify: QuestionBeginNotify?) {
        // A null notify changes nothing, not even the state listeners.
        notify ?: return
        // The previous question's state is cleared first, so its id and submit flag cannot carry
        // over.
        submitted = false
        questionId = 0L
        currentQuestion = notify
        stateListeners.forEach { it.onStateChange(AnswerQuestionWidget.State.QUESTION_STATE_BEGIN) }
        // Option indexes 0 to optionCount - 1; optionCount 4 gives [0, 1, 2, 3] before
        // NetUtils.indexesToLetters converts them.
        val options = NetUtils.indexesToLetters((0 until notify.optionCount).toList())
        // A null answer is sent as an empty string.
        repository.addQuestion(playView.courseEnterResponse.course_round_resource_id, notify.getlSequence(), notify.qtype,
            notify.answer ?: "", options, lifecycleSubject, object : RequestCallback<AnswerAddNewQuestionEntity>() {
                override fun onSuccess(data: AnswerAddNewQuestionEntity?) {
                    // Reference check: if the question ended (currentQuestion is null) or a newer
                    // one began before this reply, the reply is dropped and no stale dialog opens.
                    if (currentQuestion !== notify) return
                    // No data leaves questionId at 0, so no dialog now and no statistics at the
                    // end.
                    questionId = data?.id ?: return
                    showAnswerDialog(notify)
                }
            })
    }

    /**
     * The dialog gets the notify as Gson JSON plus the server id; the SDK submit listener goes
     * with it so the room receives the answer, and submitCallback marks the question submitted.
     */
    private fun showAnswerDialog(notify: QuestionBeginNotify) {
        val manager = fragmentManager ?: return
        dialog = AnswerQuestionDialog.newInstance(Gson().toJson(notify), questionId).apply {
            setAnswerSubmitListener(submitListener)
            submitCallback = { submitted = true }
            show(manager, "AnswerQuestionDialog")
        }
    }

    /**
     * The dialog is closed and currentQuestion cleared before anything else, so a registration
     * reply arriving after this is ignored by the check in onSuccess.
     */
    override fun onQuestionEndNotify(notify: QuestionEndNotify?) {
        dialog?.dismissAllowingStateLoss()
        dialog = null
        currentQuestion = null
        // Chosen from submitted: a student who never pressed submit gives END_NOT_SUBMITTED.
        val state = if (submitted) AnswerQuestionWidget.State.QUESTION_STATE_END_SUBMITTED
        else AnswerQuestionWidget.State.QUESTION_STATE_END_NOT_SUBMITTED
        stateListeners.forEach { it.onStateChange(state) }
        // Without a server id there is no question to fetch statistics for.
        if (questionId == 0L) return
        repository.getQuestionStat(questionId, lifecycleSubject, object : RequestCallback<AnswerQuestionResultEntity>() {
            override fun onSuccess(data: AnswerQuestionResultEntity?) {
                // The fragment manager is looked up again when the reply arrives; null data shows
                // nothing.
                val manager = fragmentManager ?: return
                data?.let { AnswerResultDialog.newInstance(it).show(manager, "AnswerResultDialog") }
            }
        })
    }
}
