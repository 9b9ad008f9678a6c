/*
 * Shows the result report for a question set. It reloads the set using the type, id and subId
 * extras it was started with, then fills the header, the score or accuracy span and the counts. It
 * marks each question as answered or not and hands the list to a six-column grid of numbered
 * cards. The bound on-screen texts are then copied into a separately inflated, fixed-size share
 * view, which the title bar's right button renders to a PNG, saves and offers in a share dialog.
 * Cards and the two bottom buttons reopen TKQuestionActivity with the same extras plus a switch
 * type and position, and leaving this screen also finishes TKQuestionActivity.
 */
package com.melsanor.kaoyan.ui.question

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PathUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.RequestCallback
import com.melsanor.comm_core.helper.isAvailable
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.utils.ImageLoader
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.comm_core.utils.TextColorHelper
import com.melsanor.comm_core.weight.commtitle.CommTitleView
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.KTActivity
import com.melsanor.kaoyan.entity.question.QuestionLEntetBean
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.ExitDialog
import java.io.File
import java.io.Serializable

class QResultActivity :KTActivity() {
    companion object {
        /**
         * Same location that onRightClick writes the PNG to; it is also passed to MediaStore as
         * the image title.
         */
        val sharePath = PathUtils.getExternalAppPicturesPath() + File.separator + "qbankshare.png"
    }


    override fun getLayoutId() = R.layout.activity_qresult

    /**
     * Holds the share view built once results are bound and stays null before that, so the share
     * button then builds a fresh one from whatever the screen shows at that moment.
     */
    var mShareView: View? = null
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val rvQResult = findViewById<RecyclerView>(R.id.rv_q_result)
        // Six cards per row; each card's label is its adapter position plus one, so the first card
        // reads 1.
        rvQResult.layoutManager = GridLayoutManager(rvQResult.context, 6)

        // Starts with no data; initData's callback supplies the list through setNewData after each
        // bean's state and isCorrect have been set.
        val adapter = object : BaseQuickAdapter<QuestionLEntetBean.QuestionListBean, BaseViewHolder>(R.layout.item_questioncard_layout, null) {
            override fun convert(helper: BaseViewHolder, item: QuestionLEntetBean.QuestionListBean) {
                convertQuestionItem(helper, item)

            }

            fun convertQuestionItem(baseViewHolder: BaseViewHolder, item: QuestionLEntetBean.QuestionListBean) {


                baseViewHolder.setText(R.id.tv_item_q_num, "${baseViewHolder.adapterPosition + 1}")
                // State 0 (no answer recorded) gets the same colour set as a wrong answer, so
                // unanswered and wrong cards look alike; only isCorrect == true gets the other
                // set.
                if (item.state == 0) {
                    TextColorHelper.applyColors(baseViewHolder.getView<TextView>(R.id.tv_item_q_num),
                            R.color.cl_FFF2F2,
                            R.color.cl_DCF6E9,
                            R.color.cl_FB6965,
                            R.color.cl_FB6965

                    )
                } else if (item.isCorrect == true) {
                    TextColorHelper.applyColors(baseViewHolder.getView<TextView>(R.id.tv_item_q_num),
                            R.color.cl_ECFFF5,
                            R.color.cl_DCF6E9,
                            R.color.cl_1FCD70,
                            R.color.cl_1FCD70

                    )
                } else {
                    TextColorHelper.applyColors(baseViewHolder.getView<TextView>(R.id.tv_item_q_num),
                            R.color.cl_FFF2F2,
                            R.color.cl_DCF6E9,
                            R.color.cl_FB6965,
                            R.color.cl_FB6965

                    )
                }
            }

        }

        // Opens the question screen at the tapped card's position with switch type 0.
        adapter.setOnItemClickListener { adapter, view, position ->
            openTKQuestion(0, position)
        }
        rvQResult.setAdapter(adapter)
    }

    override fun initData() {
        super.initData()
        findViewById<RecyclerView>(R.id.rv_q_result).setFocusable(false)
        // Extras missing from the launching intent are read as 0, so the request is still made,
        // just with zeros in those places.
        repository.loadQuestion(intent?.getIntExtra(TKQuestionActivity.IntentExtras.typeKey(), 0)
                ?: 0,
                intent?.getIntExtra(TKQuestionActivity.IntentExtras.idKey(), 0)
                        ?: 0,
                intent?.getIntExtra(TKQuestionActivity.IntentExtras.subIdKey(), 0)
                        ?: 0,
                intent?.getIntExtra(TKQuestionActivity.IntentExtras.subIdKey(), 0)
                        ?: 0,
                0,
                0,
                lifecycleSubject,
                object : RequestCallback<QuestionLEntetBean>() {
                    override fun onException(model: BaseModel<*>?) {
                        // Error code 40001 clears the stored session and shows the exit dialog
                        // instead of the default error handling; any other failure, including a
                        // null model, goes to the superclass.
                        if (model != null && model.err == 40001) {
                            SessionHeaders.clearSession()

                            ExitDialog().show(supportFragmentManager, "")
                        } else {
                            super.onException(model)
                        }
                    }

                    override fun onSuccess(data: QuestionLEntetBean) {
                        bindResult(data)
                    }

                    fun bindResult(data: QuestionLEntetBean) {
                        ImageLoader.loadImage(findViewById<ImageView>(R.id.iv_q_result_header), data.avatar)
                        findViewById<TextView>(R.id.tv_q_result_name).text = data.name
                        // Tip must hold at least two entries: index 0 fills the conclusion and
                        // index 1 the content, and a shorter list throws here.
                        findViewById<TextView>(R.id.tv_q_result_conclusion).text = data.tip[0]
                        findViewById<TextView>(R.id.tv_q_result_content).text = data.tip[1]

                        // In accuracy mode the number is accuracy with a percent suffix, otherwise
                        // score with a points suffix; the matching label in tv_q_result_child is
                        // set as a side effect of choosing that suffix.
                        SpanUtils.with(findViewById<TextView>(R.id.tv_q_result_correct_rate))
                                .append("${if (isCorrectRateMode()) data.accuracy else data.score}")
                                .setFontSize(if (100 > (if (isCorrectRateMode()) data.accuracy else data.score) || 1000 < (if (isCorrectRateMode()) data.accuracy else data.score)) 32 else 28, true)
                                .append(if (isCorrectRateMode()) {
                                    findViewById<TextView>(R.id.tv_q_result_child).text = "正确率 "
                                    "%"
                                } else {
                                    findViewById<TextView>(R.id.tv_q_result_child).text = "总得分"
                                    "分"


                                }).setFontSize(16, true)
                                .create()
                        run {
                            for (bean in data.questionList) {

                                // An answer counts as given when myAnswer has a non-empty answer;
                                // then state becomes 1, the right answer is shown, and correctness
                                // is true only when myAnswer.isCorrect equals 1.
                                if (ObjectUtils.isNotEmpty(bean.myAnswer?.answer)) {
                                    bean.state = 1
                                    bean.isShowRight = true
                                    bean.isCorrect = bean.myAnswer!!.isCorrect == 1
                                    for (bean1 in bean.options) {
                                        // An option is checked when the answer string contains its
                                        // title: an answer of "AC" checks the options titled "A"
                                        // and "C".
                                        bean1.isCheck = bean.myAnswer!!.answer.contains(bean1.optionTitle)
                                    }

                                } else {
                                    // Unanswered beans keep whatever isCorrect value they already
                                    // had, so they are counted as right only if it was already
                                    // true.
                                    bean.state = 0
                                }

                            }
                        }
                        findViewById<TextView>(R.id.tv_q_error_count).text = data.total.toString()
                        // The right count is the number of beans whose isCorrect is true after the
                        // loop above has run.
                        findViewById<TextView>(R.id.tv_q_right_count).text = data.questionList?.count { it.isCorrect == true }.toString()
                        // Built after the rate span and the counts are set, because the share
                        // view copies the texts already bound on screen.
                        mShareView = createShareView()
                        (findViewById<RecyclerView>(R.id.rv_q_result).adapter as BaseQuickAdapter<QuestionLEntetBean.QuestionListBean, BaseViewHolder>).setNewData(data.questionList)
                    }
                })
    }

    override fun initTitleBar() {
        findViewById<com.melsanor.comm_core.weight.commtitle.CommTitleView>(R.id.ct_title).setOnTitleBarListener(object : com.melsanor.comm_core.weight.commtitle.OnTitleListener {
            override fun onLeftClick(v: View) {
                onBackPressed()
            }

            override fun onTitleClick(v: View) {

            }

            override fun onRightClick(v: View) {
                // Reuses the share view built after loading, or builds one now from the current
                // screen texts if results have not arrived yet.
                val bitmap = ImageUtils.view2Bitmap(if (mShareView == null) createShareView() else mShareView)// 生成图片
                val file = File(PathUtils.getExternalAppPicturesPath(), "qbankshare.png");
                // Only after the PNG is written does the image go into MediaStore, the scan
                // broadcast go out and the share dialog open; a failed save does nothing visible.
                if (ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG)) {
                    MediaStore.Images.Media.insertImage(Utils.getApp().getContentResolver(), bitmap, sharePath, null);
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan broadcast points the media scanner at the saved file so it becomes
                    // visible to gallery apps.
                    intent.setData(Uri.fromFile(file));
                    Utils.getApp().sendBroadcast(intent);
                    QResultShareDialog.create().show(supportFragmentManager, null)
                }
            }

        })
        findViewById<TextView>(R.id.tv_q_result_left).setOnClickListener { _ ->
            com.blankj.utilcode.util.ActivityUtils.finishActivity(TKQuestionActivity::class.java)
            openTKQuestion(1, -1)
            finish()
        }
        // Reopens the question screen at position 0 with switch type 0, keeping this report on the
        // back stack.
        findViewById<TextView>(R.id.tv_q_result_right).setOnClickListener { _ ->
            openTKQuestion(0, 0)
        }
        findViewById<NestedScrollView>(R.id.nsl_q_qesult).setOnScrollChangeListener(object : androidx.core.widget.NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Up to 250 px of vertical scroll the title bar is transparent and untitled;
                // beyond that it gets a title and a solid background. This check runs on every
                // scroll event.
                if (scrollY <= 250) {
                    findViewById<CommTitleView>(R.id.ct_title).setTitle("")
                    findViewById<CommTitleView>(R.id.ct_title).setBackgroundColor(NetworkChecker.getColor(R.color.transparent));
                } else {
                    findViewById<CommTitleView>(R.id.ct_title).setTitle("成绩报告")
                    findViewById<CommTitleView>(R.id.ct_title).setBackgroundColor(NetworkChecker.getColor(R.color.cl_FF7224));
                }

            }
        })


    }

    private fun openTKQuestion(switchType: Int, position: Int) {
        // When isAvailable() returns false no screen opens, and only the str_no_net_prompts toast
        // is shown.
        if (isAvailable()) {
            val qIntent = Intent(this, TKQuestionActivity::class.java)
            // Type, id and subId are copied from this activity's own intent (0 when absent), so
            // the question screen works on the same set.
            qIntent.putExtra(TKQuestionActivity.IntentExtras.typeKey(), intent?.getIntExtra(TKQuestionActivity.IntentExtras.typeKey(), 0) as Serializable?)
            qIntent.putExtra(TKQuestionActivity.IntentExtras.idKey(), intent?.getIntExtra(TKQuestionActivity.IntentExtras.idKey(), 0) as Serializable?)
            qIntent.putExtra(TKQuestionActivity.IntentExtras.subIdKey(), intent?.getIntExtra(TKQuestionActivity.IntentExtras.subIdKey(), 0) as Serializable?)
            qIntent.putExtra(TKQuestionActivity.IntentExtras.switchTypeKey(), switchType);
            qIntent.putExtra(TKQuestionActivity.IntentExtras.positionKey(), position);
            startActivity(qIntent)
        } else
            ToastUtils.showShort("${getString(R.string.str_no_net_prompts)}")

    }

    /**
     * True only when the type extra equals correctRateType(); a missing extra reads as 0.
     */
    fun isCorrectRateMode() = (intent?.getIntExtra(TKQuestionActivity.IntentExtras.typeKey(), 0) ?: 0) == TKQuestionActivity.IntentExtras.correctRateType()


    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so the question screen behind this report is
        // finished as well.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(TKQuestionActivity::class.java)

    }

    override fun onResume() {
        super.onResume()

        // Reapplied on each resume so the header draws under a transparent status bar rather than
        // being inset below it.
        immersionBar!!
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .init()
    }

    fun createShareView(): View {
        // Inflated without a parent, so it is never shown on screen; it exists only to be drawn
        // into the share bitmap.
        val view = layoutInflater.inflate(R.layout.qbank_share_layout, null);
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.iv_qbank_share), UserSession.getUserInfo2().user.head)
        view.findViewById<TextView>(R.id.tv_qbank_share_name).text = UserSession.getUserInfo2().user.nickname
        // Texts are copied from the on-screen views, so they reflect whatever bindResult has set
        // by the time this runs.
        view.findViewById<TextView>(R.id.tv_qbank_share_content).text = findViewById<TextView>(R.id.tv_q_result_conclusion).text//文字信息
        view.findViewById<TextView>(R.id.tv_qbank_share_wrong_num).text = findViewById<TextView>(R.id.tv_q_error_count).text
        view.findViewById<TextView>(R.id.tv_qbank_share_answer_num).text = findViewById<TextView>(R.id.tv_q_right_count).text
        view.findViewById<TextView>(R.id.tv_qbank_share_result).text = findViewById<TextView>(R.id.tv_q_result_correct_rate).text
        view.findViewById<TextView>(R.id.tv_qbank_share_subcontent).text = findViewById<TextView>(R.id.tv_q_result_content).text
        // A fixed 375 x 667 dp page, converted to pixels, so the bitmap size does not depend on
        // the screen's own layout or scroll.
        measureAndLayout(view, NetworkChecker.dpToPx(375f),
                NetworkChecker.dpToPx(667f));

        return view;
    }

    private fun measureAndLayout(v: View, width: Int, height: Int) {
        v.layout(0, 0, width, height);
        // EXACTLY specs make the measured size equal the given width and height, and the following
        // layout places the children at that size, which a detached view needs before it can be
        // drawn.
        v.measure(
                View.MeasureSpec.makeMeasureSpec(width,

                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height,
                        View.MeasureSpec.EXACTLY));
        v.layout(
                0, 0,
                v.getMeasuredWidth(),
                v.getMeasuredHeight()
        );
    }
}
