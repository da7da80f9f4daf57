/*
 * Edits an existing score record passed in under the "score" extra. onCreate copies the record's
 * term, subject and student names and its rank and score into text fields, and keeps the record's
 * numeric id. Submit checks rank and score and sends an update, and a successful reply sets
 * RESULT_OK and closes the screen.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Score;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ScoreEditActivity extends BaseActivity {

    @Bind(R.id.sp_add_subject)
    EditText sp_add_subject;
    @Bind(R.id.sp_add_student)
    EditText sp_add_student;
    @Bind(R.id.sp_add_term)
    EditText sp_add_term;
    @Bind(R.id.et_add_score)
    EditText et_add_score;
    @Bind(R.id.et_add_rank)
    EditText et_add_rank;
    @Bind(R.id.headerview)
    HeaderView headerview;

    /**
     * The first three hold names copied from the record for display, not ids; rank and score hold
     * the field text.
     */
    private String termId;
    private String studentId;
    private String subjectId;
    private String rank;
    private String score;


    private Score currentScore;

    /**
     * The only identifier sent with the update, parsed from the record's score id.
     */
    private int scoreId;

    /**
     * Handles the updateScoreLog reply like the add screen's listener, but sets RESULT_OK without
     * any extra.
     */
    private BaseWebservice.OnCallbackListener onSubmitListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int resultCode) {
            dismissLoadingDialog();
            switch (resultCode) {
                case 1:
                    try {
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            if (jo.getBoolean("isSuccess")) {
                                showCustomToast("修改成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {

                                showCustomToast("评价失败，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    showCustomToast("网络连接失败");
                    break;
                case -1:
                    showCustomToast("网络连接失败");
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growup_score_edit);
        ButterKnife.bind(this);
        // The caller must supply a Score under "score"; every field below is read from it.
        currentScore = (Score) getIntent().getSerializableExtra("score");
        termId = currentScore.getTermName();
        subjectId = currentScore.getSubjectName();
        studentId = currentScore.getStudentName();
        rank = currentScore.getRank();
        score = currentScore.getScore();
        scoreId = Integer.valueOf(currentScore.getScoreId());

        et_add_score.setText(score);
        et_add_rank.setText(rank);
        sp_add_subject.setText(subjectId);
        sp_add_student.setText(studentId);
        sp_add_term.setText(termId);
        headerview.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                rank = et_add_rank.getText().toString();
                score = et_add_score.getText().toString();
                int rank_;
                try {
                    // Empty or non-numeric rank text such as "3a" throws here and is reported
                    // instead of sent. "0" parses but is rejected below as less than 1.
                    rank_ = Integer.valueOf(rank);
                } catch (Exception e) {
                    showCustomToast("排名输入有误");
                    return;
                }
                if (rank_ < 1) {
                    showCustomToast("排名不能小于1");
                } else {
                    double score_;
                    try {
                        // score_ is used only for the range check: "85.5" passes, and the original
                        // text "85.5" is what gets sent.
                        score_ = Double.valueOf(score);
                    } catch (Exception e) {
                        showCustomToast("分数输入有误");
                        return;
                    }

                    if (score_ < 0) {
                        showCustomToast("分数不能小于0");
                    } else {
                        // Arguments: user id, user name, the record's scoreId, the parsed rank and
                        // the score text.
                        requestWebService("IScoreService", "updateScoreLog", new Object[]{Session.getUser().getUserId(), Session.getUser().getUserName(), scoreId, rank_, score}, onSubmitListener);

                    }
                }


            }
        });
    }



    /**
     * Left empty; the record is read in onCreate.
     */
    @Override
    protected void initData() {

    }


}
