/*
 * Steps through a questionnaire one question at a time, saves each answer to the server before
 * moving, and hands off to a submit screen after the last question. initData asks the presenter
 * for the questions using intent extras and the current user and baby.
 * notifyQuestionnaireInformation stores the questions, creates the adapter and calls show1. The
 * 1-based count field is the shared cursor: the previous and next buttons first run setData, which
 * validates the visible input, copies it into the current QuestionnaireBean and uploads it, and
 * only then move count and call show1 again. show1 chooses the layout by position: questions 1 to
 * 4 are read-only text, four fixed positions take free text, and the rest show options with an
 * optional remarks box.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.network.app.bean.QuestionnaireAnswerBean;
import midelix.android.com.midelix.network.app.bean.QuestionnaireBean;
import midelix.android.com.midelix.sec2th.adapter.ConsultationQuestionnaireAdapter;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.ConsultationQuestionnairePresenter;
import midelix.android.com.midelix.utils.KeyboardUtils;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询问卷
 */
public class ConsultationQuestionnaireActivity extends BaseActivity implements ConsultationQuestionnairePresenter.ConsultationQuestionnaireUI, View.OnClickListener {

    private String TAG = "ConsultationQuestionnaireActivity";
    private LinearLayout back_ll;
    private TextView pager_tv;
    private ImageView upper_iv;
    private RecyclerView rv;
    private EditText remarks_et;
    private EditText informationContent_et;
    private ConsultationQuestionnairePresenter consultationQuestionnairePresenter;
    private LinearLayout rv_ll;
    private LinearLayout content_ll;
    private TextView title_tv;
    private TextView informationContent_tv;

    /**
     * This holds the questions in server order, and index count-1 is the current one. The answers
     * are written back into these beans, so moving backward shows what was entered before.
     */
    private List<QuestionnaireBean> questionnaireList = new ArrayList<>();
    /**
     * These are the options of the current question only. The adapter keeps a reference to this
     * same list, so notifyList refills it in place instead of replacing it.
     */
    private ArrayList<String> mStringList = new ArrayList<>();
    private ArrayList<QuestionnaireAnswerBean> mQuestionnaireAnswerList = new ArrayList<>();
    private List<String> allSelect;
    private String answerString;
    private ConsultationQuestionnaireAdapter consultationQuestionnaireAdapter;
    /**
     * This is a 1-based position, from 1 to the question count. Going one past the last question
     * triggers submission in show1.
     */
    private int count = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        setContentView(R.layout.activity_consultationquestionnaire);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        consultationQuestionnairePresenter = new ConsultationQuestionnairePresenter(this, this);
        initView();
        initData();
        initListener();
    }

    //button2类型
    private void initData() {
        String userId;
        Intent intent = getIntent();
        String button2 = intent.getStringExtra("button2");
        String answerGrouping = intent.getStringExtra("answerGrouping");
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        userId = UserInfoManager.getInstance().getUserId();
        Log.e(TAG, "咨询问卷: 宝宝babyId ==" + babyId);
        Log.e(TAG, "咨询问卷:  用户userId ==" + userId);
        Log.e(TAG, "咨询问卷:  button2 ==" + button2);
        Log.e(TAG, "咨询问卷:  answerGrouping ==" + answerGrouping);
        // button2 and answerGrouping come from the intent, and the user and baby ids come from
        // UserInfoManager. The questions arrive later through notifyQuestionnaireInformation.
        consultationQuestionnairePresenter.selectTopicMoreList(button2, userId, babyId, answerGrouping);

    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        back_ll.setOnClickListener(this);
        upper_iv.setOnClickListener(this);
        findViewById(R.id.lower_iv).setOnClickListener(this);
        content_ll.setOnClickListener(this);
    }

    private void initView() {
        pager_tv = findViewById(R.id.pager_tv);
        upper_iv = findViewById(R.id.upper_iv);
        back_ll = findViewById(R.id.back_ll);
        rv_ll = findViewById(R.id.rv_ll);
        remarks_et = findViewById(R.id.remarks_et);
        content_ll = findViewById(R.id.content_ll);
        title_tv = findViewById(R.id.title_tv);
        informationContent_tv = findViewById(R.id.informationContent_tv);
        informationContent_et = findViewById(R.id.informationContent_et);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: "+count);

    }

    /**
     * Renders the question at count into the title, the pager and one of three input panels. It
     * must only run after the question list and the adapter exist.
     */
    private void show1() {
        // Next moves count past the end, for example to 24 when there are 23 questions. count is
        // then clamped, the submit screen opens with the baby and user ids of the first question,
        // and this screen finishes. The return avoids get(count-1) beyond the list.
        if (count > questionnaireList.size()) {
            count = questionnaireList.size();
            startActivity(new Intent(ConsultationQuestionnaireActivity.this, SubmitQuestionnaireActivity.class)
                    .putExtra("babyId", String.valueOf(questionnaireList.get(0).getBabyId()))
                    .putExtra("userId", String.valueOf(questionnaireList.get(0).getUserId())));
            finish();
            return;
        }
        // The pager shows the position against the total, for example "3/23".
        pager_tv.setText(count + "/" + questionnaireList.size() + "");


        // Type 6 marks a single-choice and type 7 a multiple-choice question, and the adapter gets
        // the mode plus the stored multipleChoice string. Types up to 5 get a plain title, and any
        // other type leaves the title text unchanged.
        if (questionnaireList.get(count - 1).getTopicType() == 6) {
            title_tv.setText(count + "." + questionnaireList.get(count - 1).getHeadline() + "  (单选题)");
            consultationQuestionnaireAdapter.isSingleSelection(true,questionnaireList.get(count - 1).getMultipleChoice());
        } else if (questionnaireList.get(count - 1).getTopicType() == 7) {
            consultationQuestionnaireAdapter.isSingleSelection(false,questionnaireList.get(count - 1).getMultipleChoice());
            title_tv.setText(count + "." + questionnaireList.get(count - 1).getHeadline() + "  (多选题)");
        } else if(questionnaireList.get(count - 1).getTopicType() <= 5 ){
            title_tv.setText(count + "." + questionnaireList.get(count - 1).getHeadline());

        }
        // The first four positions show their stored text read-only with the option list hidden.
        // The previous button is hidden only on the first question.
        if (count < 5) {
            informationContent_tv.setVisibility(View.VISIBLE);
            rv_ll.setVisibility(View.GONE);
            if (count == 1) {
                upper_iv.setVisibility(View.GONE);
            } else {
                upper_iv.setVisibility(View.VISIBLE);
            }
            // The third question's text is read as a date. It is converted to seconds, multiplied
            // by 1000L to get milliseconds in a long, formatted as yyyy-MM-dd, and turned into an
            // age that is appended after a comma.
            if (count==3){
                Log.e(TAG, "show: "+ TimeUtils.getSecondsFromDate(questionnaireList.get(count - 1).getText()) );
                String ageByBirth = BirthdayToAgeTool.getAgeByBirth(
                        TimeUtils.formatTime( TimeUtils.getSecondsFromDate(questionnaireList.get(count - 1).getText())*1000L,"yyyy-MM-dd"));
                informationContent_tv.setText(questionnaireList.get(count - 1).getText() + "，" +ageByBirth);
            } else{
                informationContent_tv.setText(questionnaireList.get(count - 1).getText());
            }
        } else {
            informationContent_tv.setVisibility(View.GONE);


            // Positions 14, 15, 22 and 23 use the free-text editor. It is prefilled with the
            // stored text and the cursor is placed at its end.
            if (count == 14 || count == 15 || count == 22 || count == 23) {
                rv_ll.setVisibility(View.GONE);
                content_ll.setVisibility(View.VISIBLE);
                informationContent_et.setText(questionnaireList.get(count - 1).getText());
                informationContent_et.setSelection(informationContent_et.getText().toString().trim().length());

            } else {
                // Every other position from 5 on shows the option list, which notifyList first
                // refills with this question's options.
                notifyList();
                content_ll.setVisibility(View.GONE);
                rv_ll.setVisibility(View.VISIBLE);
                // Only these six option questions also show the remarks box, prefilled from the
                // stored text.
                if (count == 9 || count == 10 || count == 11 || count == 12 || count == 13 || count == 21) {
                    remarks_et.setVisibility(View.VISIBLE);
                    remarks_et.setText(questionnaireList.get(count - 1).getText());
                    remarks_et.setSelection(remarks_et.getText().toString().trim().length());
                } else {
                    remarks_et.setVisibility(View.GONE);
                }
            }


        }


    }

    /**
     * Splits the current question's topics on "#", so "A#B#C" yields three options. The clear
     * comes first so the previous question's options do not remain.
     */
    private void notifyList() {
        mStringList.clear();
        String[] split1 = questionnaireList.get(count - 1).getTopics().split("#");
        for (int i = 0; i < split1.length; i++) {
            mStringList.add(split1[i]);
        }

        consultationQuestionnaireAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ll:
            case R.id.img_back:
                finish();
                break;
            // Going back also saves and uploads the current answer, and it is blocked if that
            // answer fails validation.
            case R.id.upper_iv:   //上一页
                Log.e(TAG, "onClick:上一页 " + questionnaireList.get(count - 1).toString());

                if (!setData()) return;
                count--;
                show1();
                break;
            case R.id.lower_iv:  //下一页
                // The empty check guards get(count-1) when no questions have loaded yet.
                if (questionnaireList.isEmpty()) return;
                Log.e(TAG, "onClick:下一页 " + questionnaireList.get(count - 1).toString());

                if (!setData()) return;
                count++;
                show1();
                break;
            // Tapping the text panel focuses the editor with the cursor at the end and opens the
            // keyboard.
            case R.id.content_ll:
                informationContent_et.setSelection(informationContent_et.getText().toString().trim().length());
                informationContent_et.requestFocus();
                KeyboardUtils.showInputMethod(this, informationContent_et);
                break;
        }
    }

    /**
     * Returns false and leaves count unchanged when a visible input is invalid. Otherwise it
     * copies the input into the current question, clears the widgets and uploads. If neither panel
     * is visible, nothing is copied, but the question is still uploaded.
     */
    private boolean setData() {
        informationContent_tv.getVisibility();
        if (content_ll.getVisibility() == View.VISIBLE) {
            // Empty or whitespace-only text is rejected with a toast.
            if (informationContent_et.getText().toString().trim().equals("")) {
                ToastTool.show("请先输入内容", Toast.LENGTH_SHORT);
                return false;
            } else {
                questionnaireList.get(count - 1).setText(informationContent_et.getText().toString().trim());
                // The editor is cleared so the next free-text question does not show this answer.
                informationContent_et.setText("");
            }
        }
        if (rv_ll.getVisibility() == View.VISIBLE) {
            if (consultationQuestionnaireAdapter != null) {
                allSelect = consultationQuestionnaireAdapter.getAllSelect();
                Log.e(TAG, "setData: " + allSelect.toString());
                // At least one option must be chosen. The choices are joined with commas, so
                // ["1","3"] is stored as "1,3".
                if (allSelect.size() > 0) {
                    answerString = arrToStr(allSelect, ",");
                    questionnaireList.get(count - 1).setMultipleChoice(answerString);
                } else {
                    Toast.makeText(this, "请选择至少一项", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // For any option question, the remarks box text is copied into the question's text and
            // then cleared, whether or not the box was shown.
            if (rv_ll.getVisibility() == View.VISIBLE) {
                questionnaireList.get(count - 1).setText(remarks_et.getText().toString().trim());
                remarks_et.setText("");
            }
        }
        // This upload happens on every successful move, in either direction.
        uploadData(count-1);
        return true;
    }

    @Override
    public void notifyButtonStateSuccess(ConsultationRecordStateBean consultationRecordStateBean) {

    }

    @Override
    public void notifyQuestionnaireInformation(List<QuestionnaireBean> QuestionnaireList) {
        // A null or empty result does nothing, so the screen stays without a question. addAll
        // appends to the list.
        if (QuestionnaireList != null && QuestionnaireList.size() > 0) {
            questionnaireList.addAll(QuestionnaireList);
            // The adapter receives mStringList itself, which notifyList later refills for each
            // question.
            consultationQuestionnaireAdapter = new ConsultationQuestionnaireAdapter(this, mStringList, questionnaireList);
            rv.setAdapter(consultationQuestionnaireAdapter);
            show1();

        }

    }

    /**
     * Sends the fields of the question at the given index as strings, in a fixed order that must
     * match the parameters of updateTopicMore. Several of the arguments are passed as empty
     * strings.
     */
    private void uploadData(int number) {
        consultationQuestionnairePresenter.updateTopicMore(String.valueOf(questionnaireList.get(number).getTopicType()), "", "", "", String.valueOf(questionnaireList.get(number).getBabyId()),
                questionnaireList.get(number).getTriggerFlag(), questionnaireList.get(number).getMultipleChoice(), String.valueOf(questionnaireList.get(number).getGrouping()), questionnaireList.get(number).getAnswerRemark(), String.valueOf(questionnaireList.get(number).getTopicMoreId()),
                String.valueOf(questionnaireList.get(number).getTopicId()), String.valueOf(questionnaireList.get(number).getRemarkType()), String.valueOf(questionnaireList.get(number).getNumber()), String.valueOf(questionnaireList.get(number).getAnswerStatus()), questionnaireList.get(number).getOrderNo(), questionnaireList.get(number).getText(), "", String.valueOf(questionnaireList.get(number).getCreateTime()),
                questionnaireList.get(number).getHeadline(), String.valueOf(questionnaireList.get(number).getAnswerGrouping()), questionnaireList.get(number).getTopics(), String.valueOf(questionnaireList.get(number).getUserId()));


    }

    @Override
    public void notifySaveOperateError(String message) {

    }

    /**
     * Appends each item followed by the separator and then deletes one trailing character. With
     * "," this gives ["1","3"] → "1,3," → "1,3". A null or empty list gives "".
     */
    public static String arrToStr(List<String> arr, String str) {
        StringBuffer sb = new StringBuffer();
        if (arr != null && arr.size() > 0) {
            for (String item : arr) {
                sb.append(item).append(str);
            }
            if (sb.length() > 0) {
                sb = sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the event and the focused view are passed to hideKeyboard. Normal
        // dispatch then continues, so touches still reach the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            KeyboardUtils.hideKeyboard(ev, v, this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
