/*
 * Lets a teacher record one student's score and rank for a chosen subject and term. onCreate binds
 * the views and limits the score field to two decimals. It asks the server for the school's
 * subjects, fills the term spinner from the application-wide term list and fills the class spinner
 * from the session user; the class choice then triggers a request for that class's students.
 * Server replies arrive in listener callbacks that close the loading dialog and fill spinners.
 * Submit reads the current selections and text, checks them and posts them; a successful save
 * returns RESULT_OK and closes the screen.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.Subject;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.model.WorkTerm;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ScoreAddActivity extends BaseActivity {
    @Bind(R.id.sp_add_subject)
    Spinner sp_add_subject;
    @Bind(R.id.sp_add_class)
    Spinner sp_add_class;
    @Bind(R.id.sp_add_student)
    Spinner sp_add_student;
    @Bind(R.id.sp_add_term)
    Spinner sp_add_term;
    @Bind(R.id.et_add_score)
    EditText et_add_score;
    @Bind(R.id.et_add_rank)
    EditText et_add_rank;
    @Bind(R.id.headerview)
    HeaderView headerview;

    /**
     * Values of the selected spinner items, kept as strings. The init methods set them from each
     * spinner's first item, and submit reads the term, subject and student values again from the
     * spinners.
     */
    private String termId;
    private String studentId;
    private String subjectId;
    private String classId;
    private int rank;
    private String score;

    /**
     * Read only by getStudentByClassId; while it is false, that method requests students for any
     * non-empty selected class id.
     */
    private boolean getDataSuccess = false;

    /**
     * Handles the addScoreLog reply. Result code 1 carries the server text, which is parsed as
     * JSON with an isSuccess flag; codes 0 and -1 both mean the connection failed. A null or
     * "null" reply closes the dialog and shows nothing, and parse errors are only printed.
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
                                showCustomToast("新增成功");
                                et_add_rank.setText("");
                                et_add_score.setText("");
                                Intent i = new Intent();
                                i.putExtra("true", true);
                                setResult(RESULT_OK, i);
                                finish();
                            } else {

                                showCustomToast("新增失败，请重试");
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
        setContentView(R.layout.activity_growup_score_add);
        ButterKnife.bind(this);
        // Every edit of the score text goes to afterTextChanged at the end of this class, which
        // removes extra decimals.
        et_add_score.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ScoreAddActivity.this.afterTextChanged(s);
            }
        });
        // loadSubject only starts a request, so the subject spinner fills later in
        // onFindSubjectListener. loadTerm and initClass fill their spinners at once, and initClass
        // then starts the student request.
        loadSubject();
        loadTerm();
        initClass();
        headerview.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termId = getSelSpinnerVal(sp_add_term);
                Log.e("termid", termId);
                subjectId = getSelSpinnerVal(sp_add_subject);
                Log.e("subject", subjectId);
                studentId = getSelSpinnerVal(sp_add_student);
                // Stops before any request when the student selection gives an empty value.
                if (Tools.isEmpty(studentId)) {
                    showCustomToast("学生不能为空");
                    return;
                }
                String rankText = et_add_rank.getText().toString();
                // an empty rank cannot be parsed as a number
                if (Tools.isEmpty(rankText)) {
                    showCustomToast("排名不能为空");
                    return;
                }
                // The rank text is parsed as a whole number: "12" gives 12, and text that is not a
                // whole number makes Integer.valueOf throw NumberFormatException.
                rank = Integer.valueOf(rankText);
                score = et_add_score.getText().toString();

                if (Tools.isEmpty(rank)) {
                    showCustomToast("排名不能为空");
                    return;
                } else if (Tools.isEmpty(score)) {
                    showCustomToast("分数不能为空");
                    return;
                }

                // Arguments go in this order: user id, user name, the student, subject and term
                // ids converted to Integer, the int rank, and the score as typed. The reply is
                // handled by onSubmitListener.
                requestWebService("IScoreService","addScoreLog",new Object[]{Session.getUser().getUserId(),Session.getUser().getUserName(),Integer.valueOf(studentId),Integer.valueOf(subjectId),Integer.valueOf(termId),rank,score},onSubmitListener);

            }
        });
    }

    /**
     * Filled by loadTerm. initSubject and initStudent also check it, so while it is null or empty
     * they show the term error and leave their spinners as they were.
     */
    ArrayList<WorkTerm> termList = null;

    /**
     * Takes the term list already held by BaseApplication instead of requesting it, so the term
     * spinner is filled synchronously.
     */
    private void loadTerm() {
        termList = BaseApplication.workTermList;
        initTerms(termList);
    }

    private void initTerms(ArrayList<WorkTerm> termList) {
        if (termList == null || termList.size() == 0) {
            showCustomToast("获取学期信息出错，请重试");
            return;
        }

        ArrayList<SpinnerItem> items = new ArrayList<>();
        for (WorkTerm wt : termList) {
            SpinnerItem item = new SpinnerItem(Integer.valueOf(wt.getTermId()), wt.getTermName());
            items.add(item);
        }
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(this, R.layout.spinner_item, R.id.spinner_text, items);
        sp_add_term.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // setSelection with animate false selects the first entry, so termId holds the first
        // term's value as soon as the list is shown.
        sp_add_term.setSelection(0, false);
        termId = getSelSpinnerVal(sp_add_term);
    }

    ArrayList<Subject> subjectList = null;

    /**
     * Called from onFindSubjectListener once the subject reply succeeds. It builds the subject
     * spinner the same way initTerms builds the term spinner and stores the first subject's value.
     */
    private void initSubject(ArrayList<Subject> subjectList) {
        if (termList == null || termList.size() == 0) {
            showCustomToast("获取学期信息出错，请重试");
            return;
        }

        ArrayList<SpinnerItem> items = new ArrayList<>();
        for (Subject wt : subjectList) {
            SpinnerItem item = new SpinnerItem(Integer.valueOf(wt.getSubjectId()), wt.getSubjectName());
            items.add(item);
        }
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(this, R.layout.spinner_item, R.id.spinner_text, items);
        sp_add_subject.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sp_add_subject.setSelection(0, false);
        subjectId = getSelSpinnerVal(sp_add_subject);
    }

    private void initClass() {
        // Classes come from the user held in Session, not from the server. An empty or missing
        // list shows an error and leaves both the class and student spinners unfilled.
        SysUser user = Session.getUser();
        List<Classes> classes = user.getClassesList();
        if (classes == null || classes.size() == 0) {
            showCustomToast("获取班级信息出错，请重试");
            return;
        }

        ArrayList<SpinnerItem> items = new ArrayList<>();
        for (Classes cla : classes) {
            SpinnerItem item = new SpinnerItem(Integer.valueOf(cla.getClassesId()), cla.getClassesName());
            items.add(item);
        }
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text, items);
        sp_add_class.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sp_add_class.setSelection(0, false);
        // The first class is selected and its students are requested before the selection listener
        // is attached.
        classId = getSelSpinnerVal(sp_add_class);
        getStudentByClassId();

        // Later class changes go through getStudentByClassId, which decides whether a new student
        // request is needed.
        sp_add_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                getStudentByClassId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                System.out.println("sdfsdf");
            }
        });
    }

    /**
     * Requests students when data has not been marked loaded, when no class id is stored, or when
     * the spinner's value differs from the stored one. For example, with classId "12" and class
     * "15" now selected, classId becomes "15", the loading dialog shows and loadStudent sends
     * "15". An empty spinner value sends nothing.
     */
    private void getStudentByClassId() {
        if (!getDataSuccess || TextUtils.isEmpty(classId) || !classId.equals(getSelSpinnerVal(sp_add_class))) {
            classId = getSelSpinnerVal(sp_add_class);
            if (!TextUtils.isEmpty(classId)) {
                showLoadingDialog("正在查找...");
                loadStudent();
            }
        }
    }

    /**
     * Called from onFindStudentListener with a non-empty list. It fills the student spinner,
     * selects the first student and stores that student's value in studentId.
     */
    private void initStudent(ArrayList<Student> studentList) {
        if (termList == null || termList.size() == 0) {
            showCustomToast("获取学期信息出错，请重试");
            return;
        }

        ArrayList<SpinnerItem> items = new ArrayList<>();
        for (Student wt : studentList) {
            SpinnerItem item = new SpinnerItem(Integer.valueOf(wt.getStudentId()), wt.getStudentName());
            items.add(item);
        }
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(this, R.layout.spinner_item, R.id.spinner_text, items);
        sp_add_student.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sp_add_student.setSelection(0, false);
        studentId = getSelSpinnerVal(sp_add_student);
    }

    /**
     * Handles the findSchoolSubject reply. The TypeToken captures the generic type List<Subject>,
     * which Java erasure would otherwise lose, and passes it to WebserviceTools.getBeanList. When
     * isSuccess is false nothing is shown, and codes 0 and -1 both show the network error.
     */
    private BaseWebservice.OnCallbackListener onFindSubjectListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int resultCode) {
            dismissLoadingDialog();
            switch (resultCode) {
                case 1:
                    try {
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            Type typeOfDest = new TypeToken<List<Subject>>() {
                            }.getType(); //可根据具体项目将List改为自己需要的
                            Result<Subject> schoolInfo = WebserviceTools.getBeanList(jo, typeOfDest, false);
                            if (schoolInfo.isSuccess()) {
                                subjectList = schoolInfo.getData();
                                initSubject(subjectList);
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
    /**
     * An empty student list shows a message and clears the student spinner. On failure the
     * server's message is preferred over the generic one.
     */
    private BaseWebservice.OnCallbackListener onFindStudentListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int resultCode) {
            dismissLoadingDialog();
            switch (resultCode) {
                case 1:
                    try {
                        if (result == null || result.equals("null")) {
                            return;
                        }
                        JSONObject jo = new JSONObject(result.toString());
                        Type typeOfDest = new TypeToken<List<Student>>() {
                        }.getType(); //可根据具体项目将List改为自己需要的
                        Result<Student> studentResult = WebserviceTools.getBeanList(jo, typeOfDest, false);

                        if (studentResult.isSuccess()) {
                            ArrayList<Student> studentList = studentResult.getData();
                            if (studentList == null || studentList.size() == 0) {
                                showCustomToast("无该班级学生信息");
                                // An empty adapter replaces the old one so students of the
                                // previously selected class no longer appear, and studentId is
                                // cleared with it.
                                sp_add_student.setAdapter(new ArrayAdapter<SpinnerItem>(ScoreAddActivity.this, R.layout.spinner_item, R.id.spinner_text, new ArrayList<SpinnerItem>()));
                                studentId = null;
                                return;
                            }
                            initStudent(studentList);
                        } else {
                            if (Tools.isEmpty(studentResult.getMessage())) {
                                showCustomToast("加载学生信息出错，请稍后再试");
                            } else {
                                showCustomToast(studentResult.getMessage());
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

    /**
     * 从服务器加载学校科目列表
     */
    private void loadSubject() {
        // The school id and user id are appended to "" so both are sent as strings.
        requestWebService("ISubjectService", "findSchoolSubject", new Object[]{Session.getUser().getSchoolId() + "", Session.getUser().getUserId() + ""}, onFindSubjectListener);
    }

    private void loadStudent() {
        // Sends the class id stored by getStudentByClassId; the reply goes to
        // onFindStudentListener.
        requestWebService("WeekEvaluateServiceImpl", "findStudentListByClassesId", new Object[]{classId}, onFindStudentListener);
    }

    @Override
    protected void initData() {

    }

    /**
     * Allows at most two digits after the decimal point by deleting the third one. For "12.345",
     * posDot is 2 and 6 - 2 - 1 = 3 > 2, so delete(5, 6) gives "12.34". Changing the Editable here
     * calls the watcher again, so a pasted "1.2345" loses one digit per pass until "1.23" remains.
     */
    public void afterTextChanged(Editable edt) {
        String temp = edt.toString();

        int posDot = temp.indexOf(".");
        // No dot gives -1 and a leading dot gives 0; both leave the text unchanged.
        if (posDot <= 0)
            return;
        if (temp.length() - posDot - 1 > 2) {
            edt.delete(posDot + 3, posDot + 4);
        }
    }
}
