/*
 * Shows one quiz question. The instance is built with a question number and the question as a JSON
 * string; initParams parses that JSON into a Question and prepares the WebView helper. initDatas
 * then fills the title, the optional HTML body, the type label, the answer options list and, in
 * check mode, the right answer. The host must be an AnswerQuestionActivity, because initDatas
 * casts the context to it and reads its isCheckAnswerQuestionPager flag. initParams has to run
 * before initDatas, since initDatas reads question and webViewUtil, which are lateinit and set
 * only there.
 */
package com.bradano.chuanqi.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.QuestionAnswerAdapter
import com.bradano.chuanqi.entity.Option
import com.bradano.chuanqi.entity.Question
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.activity.AnswerQuestionActivity
import com.bradano.myliving.base.BaseFragment
import com.tencent.smtt.sdk.WebView

class AnswerQuestionFragment : BaseFragment() {

    private var vCommonApi: VCommonApi? = null

    private var questionNum: Int = 1
    lateinit var question: Question

    private lateinit var answerAdapter: QuestionAnswerAdapter

    private lateinit var webViewUtil: WebViewUtil

    companion object {
        /**
         * 创建带题号和题目数据的新实例
         */
        fun getInstance(questionNum: Int, question: String): AnswerQuestionFragment {
            // The question travels as a string so it fits in the Bundle; initParams turns it back
            // into a Question with Gson.
            val fragment = AnswerQuestionFragment()
            val bundle = Bundle()
            bundle.putInt("question_num", questionNum)
            bundle.putString("question", question)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_answer_question
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Both arguments come from getInstance, and the !! throws if the fragment was created
        // without them. requireView also throws unless the view already exists.
        val question = arguments!!.getString("question")
        questionNum = arguments!!.getInt("question_num")
        this.question = Gson().fromJson(question, Question::class.java)

        webViewUtil = WebViewUtil(
            context!!,
            requireView().findViewById<WebView>(R.id.webView)
        )
        webViewUtil.setWebView()

    }

    override fun initDatas(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_right_answer).visibility =
            if ((context as AnswerQuestionActivity).isCheckAnswerQuestionPager) View.VISIBLE else View.GONE

        // The right answer text is filled only in check mode, matching the visibility set just
        // above.
        if ((context as AnswerQuestionActivity).isCheckAnswerQuestionPager)
        requireView().findViewById<TextView>(R.id.tv_right_answer).text =
            String.format(getString(R.string.txt_right_answer), question.right_answer)

        // Example: with questionNum 3 the text is the prefix string, then "3", a separator
        // character and the title.
        var file = SpannableStringBuilder(getString(R.string.txt_mm_text_113) + questionNum + "\u3001" + question.title)
        val span = ForegroundColorSpan(Color.TRANSPARENT)
        // The first two characters are painted transparent, so they keep their width on screen but
        // cannot be seen.
        file.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_question_title).text = file

        // The HTML body is loaded only when title_content has text; otherwise nothing is loaded
        // into the WebView.
        if (!TextUtils.isEmpty(question.title_content)) {
            requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                null, webViewUtil.getHtmlData(question.title_content),
                "text/html", "utf-8", null
            )
        }
        // Types "1" and "2" get their own labels, and any other value falls through to the third
        // label.
        requireView().findViewById<TextView>(R.id.tv_question_type).text =
            if (question.question_type == "1") getString(R.string.txt_mm_text_54) else if(question.question_type == "2") getString(R.string.txt_mm_text_55) else getString(
                R.string.txt_mm_text_56);
        answerAdapter = QuestionAnswerAdapter(
            context!!,
            question.question_type,
            question.options as MutableList<Option>
        )
        requireView().findViewById<RecyclerView>(R.id.listAnswer).apply {
            adapter = answerAdapter
            isNestedScrollingEnabled = false
        }
    }

}
