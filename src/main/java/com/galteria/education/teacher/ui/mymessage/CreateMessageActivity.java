/*
 * Message composing screen: onCreate asks the presenter for the teacher list, and setTeacher,
 * given the names, builds a picker popup whose confirmed choice is written into the choose-teacher
 * view. Taps on that view open the picker, send taps go to the presenter's addMessage, and three
 * getters expose the chosen name, title and content.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.presenter.CreateMessagePresenter;
import com.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CreateMessageActivity extends JcBaseActivity<CreateMessagePresenter>{

    @Bind(R.id.tv_send_msg)
     TextView tv_send_msg;
    @Bind(R.id.tv_choose_teacher)
    TextView tv_choose_teacher;
    @Bind(R.id.tv_title)
    EditText tv_title;
    @Bind(R.id.tv_content)
    EditText tv_content;

    /**
     * Stays null until setTeacher runs; each setTeacher call replaces it with a new popup.
     */
    private OptionsPopupWindow pop;
    private  ArrayList<String> optionsItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_message);
        mPersenter.getTeacherList();
    }

    @OnClick(R.id.tv_choose_teacher)
    public void getShowTeacher(){
        // An empty teacher list in the presenter shows a toast instead of the picker.
        if(mPersenter.teacherList.size()==0){
            showToast("没有获取到教师信息");
        }else{
            pop.showAtLocation(tv_choose_teacher,Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick(R.id.tv_send_msg)
    public void snedMsgClick(View v){
        mPersenter.addMessage();
    }

    public String getTeacherName(){
        // Appending an empty string converts the CharSequence text to a String.
        return tv_choose_teacher.getText()+"";
    }

    public String messageTitle(){
        return tv_title.getText()+"";
    }

    public String messageContent(){
        return  tv_content.getText()+"";
    }

    public void setTeacher(List<String> data){
        pop = new OptionsPopupWindow(this);
        // Clearing first keeps a repeated call from adding the names twice.
        optionsItems.clear();
        //选项1
        optionsItems.addAll(data);

        pop.setPicker(optionsItems);
        //设置默认选中的项目
        pop.setSelectOptions(0);
        //监听确定选择按钮
        pop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the chosen index into optionsItems: with names A and B, picking the
                // second writes B. The other two indices go unused.
                tv_choose_teacher.setText(optionsItems.get(options1));
            }
        });
    }
}
