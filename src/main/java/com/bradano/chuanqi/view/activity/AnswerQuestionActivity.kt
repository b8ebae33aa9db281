/*
 * Runs an exam screen one question at a time, or a review of an already answered paper, from an
 * exam JSON string passed in the bundle. initParams parses that JSON and sets up the labels.
 * initDatas then builds one fragment per question, adds them all hidden and shows only the one at
 * currentQuestion, so initParams must run first. onClick moves currentQuestion forward and adds to
 * the right/wrong counters. On the last question it either finishes (review) or gathers every
 * fragment's selections into a JSON answer list and sends it through ShopPresenter, whose result
 * comes back through onSuccess or onFailure.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.EixtAnswerTipsDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ExamQuestionListEntity
import com.bradano.chuanqi.entity.Question
import com.bradano.chuanqi.entity.UserAnswerEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.fragment.AnswerQuestionFragment
import java.util.ArrayList

class AnswerQuestionActivity : ToolbarActivity(), HttpObserver {

    /**
     * Holds one AnswerQuestionFragment per question, in the order of questionDatas.data.question,
     * so currentQuestion indexes both lists.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var questionDatas: ExamQuestionListEntity
    /**
     * Zero-based; the on-screen label shows this value plus one.
     */
    private var currentQuestion: Int = 0  // 当前题目数
    private lateinit var exitDialog: EixtAnswerTipsDialog
    /**
     * True when reviewing an answered paper: clicks only page forward or finish, nothing is
     * counted or sent, and back leaves without the exit dialog.
     */
    var isCheckAnswerQuestionPager = false

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_commit_exam).setOnClickListener(this);
        shopPresenter = ShopPresenter(this);
        exitDialog = EixtAnswerTipsDialog(this);

        exitDialog.mListener = object : EixtAnswerTipsDialog.OnTipsDialogListener {
            override fun confirm() {
                finish();
            }
        };

        // "parcelable_data" carries the exam as a JSON string that Gson parses; the bundle must be
        // non-null or the !! throws.
        var questionStr = bundle!!.getString("parcelable_data");
        isCheckAnswerQuestionPager = bundle!!.getBoolean("is_check_answer_question_pager")
        questionDatas = Gson().fromJson(questionStr, ExamQuestionListEntity::class.java);

        // With more than one question the first click only advances, so the label starts as
        // "next"; with a single question the first click is already the last, so the finishing
        // label is shown at once.
        findViewById<TextView>(R.id.tv_commit_exam).text = if (questionDatas.data.question.size > 1)
            getString(R.string.txt_next_question)
        else if (isCheckAnswerQuestionPager)
            getString(R.string.txt_confirm_choose_language)
        else
            getString(R.string.txt_commit_question)

        // In review mode the counters start from the server's totals. In answer mode
        // checkUserAnswerIsRight parses these TextViews and adds to them, so they must hold
        // integer text.
        if (isCheckAnswerQuestionPager) {
            findViewById<TextView>(R.id.tv_right_question).text = questionDatas.data.right_num
            findViewById<TextView>(R.id.tv_wrong_question).text = questionDatas.data.error_num
        } else {
            findViewById<TextView>(R.id.tv_current_question).text =
                String.format(getString(R.string.txt_current_question), currentQuestion + 1)
            findViewById<TextView>(R.id.tv_total_question).text =
                questionDatas.data.question.size.toString();
        }

    }

    /**
     * The back arrow does the same as onBackPressed: a confirm dialog while answering, a plain
     * finish while reviewing.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (!isCheckAnswerQuestionPager)
            ivBack.setOnClickListener {
                exitDialog.showDialog()
            }
        else
            ivBack.setOnClickListener {
                finish()
            }
    }

    override fun onBackPressed() {
        if (!isCheckAnswerQuestionPager)
            exitDialog.showDialog()
        else
            finish()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_answer_question;
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_question;
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        initQuestion()
    }

    /**
     * Example: with 3 questions, fragments numbered 1 to 3 each get their own question serialized
     * back to JSON. All three are added to the container hidden, each add is placed on the back
     * stack, and only fragments[0] is shown.
     */
    private fun initQuestion() {
        var transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        for (index in 0 until questionDatas.data.question.size) {
            var mQuestionDatas = Gson().toJson(questionDatas.data.question[index]).toString();
            fragments.add(AnswerQuestionFragment.getInstance(index + 1, mQuestionDatas))
        }
        for (fragment in fragments) {  // 将所有的Fragment添加到规定位置
            transaction.add(R.id.rl_fragment_container, fragment)
                .addToBackStack(null)
                .hide(fragment);
        }
        transaction.show(fragments[currentQuestion]);  // 展示第一道题目
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, but that change is then not kept if the state is restored.
        transaction.commitAllowingStateLoss();  // 提交事物
    }

    /**
     * Hides every fragment and then shows the one at currentQuestion, so callers must change
     * currentQuestion before calling. It also refreshes the current-question label.
     */
    private fun showNextQuestion() {
        var transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        for (fragment in fragments) {  // 隐藏所有的Fragment
            transaction.hide(fragment);
        }
        transaction.show(fragments[currentQuestion]);  // 展示当前题目
        transaction.commitAllowingStateLoss();  // 提交事物
        findViewById<TextView>(R.id.tv_current_question).text =
            String.format(getString(R.string.txt_current_question), currentQuestion + 1)
    }

    /**
     * An answer with an error code shows the server's message; either outcome closes the progress
     * dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code != 200) ToastUtils.showToast(this, value.msg)
        onDialogEnd()
    }

    override fun onFailure(errorMsg: String?) {
        onDialogEnd()
    }

    /**
     * The progress dialog opened here is closed by onSuccess or onFailure. The request carries the
     * user id, the paper id and the JSON built by getUserAnswer.
     */
    private fun commitExam() {
        onDialogStart()
        val userId = MyApplication.userId
        shopPresenter.commitExam(userId, questionDatas.data.pager_id, getUserAnswer())
    }

    /**
     * Example with 3 questions: clicks at index 0 and 1 move forward, and once index 2 is shown
     * the label switches to submit or confirm. The next click at index 2 takes the else branch. In
     * answer mode, a question with no selected option shows a toast and does not move on.
     */
    override fun onClick(v: View) {
        if (v == findViewById<TextView>(R.id.tv_commit_exam))
            if (currentQuestion < questionDatas.data.question.size - 1) {  // 下一题
                if (isCheckAnswerQuestionPager) {
                    currentQuestion++;
                    showNextQuestion()
                } else {
                    // The current question is counted before the index moves, so the tally belongs
                    // to the question just answered.
                    if (checkUserHaveAnswer((fragments[currentQuestion] as AnswerQuestionFragment).question)) {
                        checkUserAnswerIsRight((fragments[currentQuestion] as AnswerQuestionFragment).question)
                        currentQuestion++;
                        showNextQuestion()
                    } else
                        ToastUtils.showToast(this, getString(R.string.txt_choose_answers_tips))
                }

                // This runs after a possible advance, so the label changes to the final text as
                // soon as the last question appears.
                if (currentQuestion == questionDatas.data.question.size - 1)
                    findViewById<TextView>(R.id.tv_commit_exam).text = if (isCheckAnswerQuestionPager)
                        getString(R.string.txt_confirm_choose_language)
                    else
                        getString(R.string.txt_commit_question)
            } else {  // 提交答案
                if (isCheckAnswerQuestionPager)
                    finish()
                else
                    if (checkUserHaveAnswer((fragments[currentQuestion] as AnswerQuestionFragment).question)) {
                        checkUserAnswerIsRight((fragments[currentQuestion] as AnswerQuestionFragment).question)
                        commitExam()
                    } else
                        ToastUtils.showToast(this, getString(R.string.txt_choose_answers_tips))
            }
    }

    /**
     * Builds a JSON array of question_id and answer pairs from all fragments. For types "1" and
     * "3" the answer is a single option value; if several are selected, the last one in the list
     * wins. Other types join every selected option with commas, so selecting A and C gives "A,C"
     * once the trailing comma is cut off.
     */
    private fun getUserAnswer(): String {
        var datas: MutableList<UserAnswerEntity> = ArrayList()
        for (fragment in fragments) {
            fragment as AnswerQuestionFragment
            var answer: String = ""
            if (fragment.question.question_type == "1" || fragment.question.question_type == "3") {
                for (option in fragment.question.options)
                    if (option.selected)
                        answer = option.option;
                datas.add(UserAnswerEntity(fragment.question.question_id, answer));
            } else {
                for (option in fragment.question.options)
                    if (option.selected)
                        answer = answer + option.option + ",";
                datas.add(
                    UserAnswerEntity(
                        fragment.question.question_id,
                        answer.substring(0, answer.length - 1)
                    )
                );
            }
        }
        return Gson().toJson(datas).toString();
    }

    /**
     * Returns true at the first selected option; a question with an empty options list returns
     * false.
     */
    private fun checkUserHaveAnswer(question: Question): Boolean {
        for (option in question.options)
            if (option.selected)
                return true;
        return false
    }

    /**
     * Adds one to the right or wrong counter. For types "1" and "3", each selected option is
     * counted on its own. Other types join the selected and the correct option values in list
     * order and compare them: selecting A and C when A and C are correct gives "AC" == "AC", which
     * counts as right, while selecting only A gives "A" against "AC", which counts as wrong.
     */
    private fun checkUserAnswerIsRight(question: Question) {
        if (question.question_type == "1" || question.question_type == "3") {
            for (option in question.options) {
                if (option.selected) {
                    if (option.is_right == 1) {
                        findViewById<TextView>(R.id.tv_right_question).text =
                            (findViewById<TextView>(R.id.tv_right_question).text.toString()
                                .toInt() + 1).toString()
                    } else {
                        findViewById<TextView>(R.id.tv_wrong_question).text =
                            (findViewById<TextView>(R.id.tv_wrong_question).text.toString()
                                .toInt() + 1).toString()
                    }
                }
            }
        } else {
            var curren: String = ""
            var right: String = ""
            for (option in question.options) {
                if (option.selected)
                    curren = curren + option.option
                if (option.is_right == 1)
                    right = right + option.option
            }

            if (curren == right) {
                findViewById<TextView>(R.id.tv_right_question).text =
                    (findViewById<TextView>(R.id.tv_right_question).text.toString()
                        .toInt() + 1).toString()
            } else
                findViewById<TextView>(R.id.tv_wrong_question).text =
                    (findViewById<TextView>(R.id.tv_wrong_question).text.toString()
                        .toInt() + 1).toString()
        }
    }
}
