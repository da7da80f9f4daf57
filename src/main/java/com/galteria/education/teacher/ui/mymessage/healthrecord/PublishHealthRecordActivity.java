/*
 * Lets a teacher fill in and publish a health record for one student. onCreate sets the layout,
 * fills a horizontal class list from ShareData and builds the temperature picker. Tapping a class
 * stores its index in position, which the student chooser then uses to open StudentListActivity
 * for that class. The chosen Student comes back through onActivityResult, and the other rows open
 * presenter popups for their TextViews. publish reads every field and hands them to the presenter,
 * and backRfresh reports RESULT_OK and closes the screen.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.Student;
import com.galteria.education.teacher.ui.presenter.messagepresenter.PublishHealthPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PublishHealthRecordActivity extends JcBaseActivity<PublishHealthPresenter>{


    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.tv_choose_student)
    TextView choose_student;
    @Bind(R.id.tv_tem)
    TextView tv_tem;
    @Bind(R.id.tv_food)
    TextView tv_food;
    @Bind(R.id.tv_excrete)
    TextView tv_excrete;
    @Bind(R.id.tv_drink)
    TextView tv_drink;
    @Bind(R.id.tv_emotion)
    TextView tv_emotion;
    @Bind(R.id.et_descrption)
    EditText et_descrption;

    private ClssesListAdapter mClssesListAdapter;
    private int num;
    /**
     * Index into mClassesList of the selected class. It stays 0 until a class is tapped, so the
     * chooser defaults to the first class.
     */
    private int position = 0;
    /**
     * Set only by onActivityResult. publish refuses to send while it is null.
     */
    Student student;
    private List<Classes> mClassesList = new ArrayList<Classes>();
    private final int REQUEST_STULIST = 1002;
    private OptionsPopupWindow temPopWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_health_record);
        // ensureStudent and setTem touch itemRv and tv_tem, so they run only after the layout is
        // set.
        ensureStudent(ShareData.getTeacherClasses().classesList);
        setTem();
    }
    private ArrayList<String> optionsItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    // 设置体温
    private void setTem(){
        temPopWindow = new OptionsPopupWindow(this);
        ArrayList<String> l2degree = new ArrayList<>();

        // Every whole-degree entry shares this same ten-entry list of tenths 0 to 9, giving 15 x
        // 10 choices from 30.0 to 44.9.
        for (int j = 0;j < 10;j++){
            l2degree.add(j+"");
        }

        for (int i = 30;i < 45;i++){
            optionsItems.add(i+"");
            options2Items.add(l2degree);
        }
        temPopWindow.setPicker(optionsItems,options2Items,false);
        // Preselects index 6 of the degrees (36) and index 8 of the tenths (8), which shows 36.8
        // in the picker. tv_tem is written only when the user confirms a pick.
        temPopWindow.setSelectOptions(6,8);
        temPopWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, options1 7 and option2 5 give "37" + "." + "5" + "℃" = 37.5℃. The
                // third option is ignored because only two columns are set.
                tv_tem.setText(optionsItems.get(options1)+"."+options2Items.get(options1).get(option2)+"℃");

            }
        });
    }

    private void ensureStudent(List<Classes> classesList) {
        // Clearing first keeps the list from growing if this runs again. With no classes the list
        // stays empty, no adapter is set, and the chooser later refuses to open.
        mClassesList.clear();
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            num = mClassesList.size();
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }

    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);
        // Spacing between class items is 15dp converted to pixels for the screen's density.
        int i = (int) AppUtil.dip2px(this, 15);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(i, 0, i, 0));
        mClssesListAdapter = new ClssesListAdapter(this, classesList, listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }

    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View view) {
               // indexOf matches the clicked Classes by equals against the same list given to the
               // adapter, turning the click into the index the chooser reads.
               position = mClassesList.indexOf(classes);
                Log.e("position:",position+"");
        }
    };
    @OnClick({R.id.temRl,R.id.foodRl,R.id.excreteRl,R.id.drinkRl,
            R.id.emotionRl,R.id.tv_ensure_publish,R.id.tv_choose_student})
    public void actionClick(View view){
        switch (view.getId()){
            case R.id.temRl:
                temPopWindow.showAtLocation(tv_tem, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.foodRl:

                mPersenter.showPopwindow(tv_food);
                break;
            case R.id.excreteRl:
                mPersenter.showPopwindow(tv_excrete);
                break;
            case R.id.drinkRl:
                mPersenter.showPopwindow(tv_drink);
                break;
            case R.id.emotionRl:
                mPersenter.showPopwindow(tv_emotion);
                break;
            case R.id.tv_ensure_publish:
                publish();
                break;
            case R.id.tv_choose_student:
                // Guards mClassesList.get(position) below, which would fail on an empty list.
                if (mClassesList.isEmpty()) {
                    showToast("无班级信息");
                    break;
                }
                Intent intent = new Intent(this, StudentListActivity.class);
                intent.putExtra("classesId", mClassesList.get(position).classesId);
                startActivityForResult(intent,REQUEST_STULIST);
                break;
        }
    }

    private void  publish(){
        if (student==null){
            showToast("请先选择学生");
            return;
        }
        String tem = tv_tem.getText().toString();

        String food = tv_food.getText().toString();
        String excrete = tv_excrete.getText().toString();
        String drink = tv_drink.getText().toString();
        String emotion = tv_emotion.getText().toString();
        String description = et_descrption.getText().toString();
        // An empty description is sent as null rather than "". The other fields go as displayed,
        // even if they were never picked.
        if (TextUtils.isEmpty(description))
                description = null;
        mPersenter.publishHealthRecord(student.studentId,tem,food,excrete,drink,emotion,description);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave any earlier student in place.
        if (requestCode == REQUEST_STULIST && resultCode == RESULT_OK) {
            student = (Student) data.getSerializableExtra("student");
            if (student!=null)
                choose_student.setText(student.studentName);
        }
    }

    public void backRfresh() {
        Intent intent = new Intent();
        // The caller receives RESULT_OK with an empty Intent that carries nothing beyond the
        // result code.
        setResult(RESULT_OK,intent);
        finish();
    }
}
