/*
 * Shows one health record passed in the Intent and lets the user edit it. tv_action toggles the
 * screen: while its text is "修改" a tap shows the five iv_ indicators and enables the description;
 * otherwise a tap collects the displayed values and sends them with the record id to the
 * presenter's updateHealth. A row click opens a picker only when that row's indicator is visible.
 * The temperature picker is built here, while the other pickers are opened through the presenter.
 * back returns RESULT_OK with flag 1 and finishes.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.HealthRecord;
import com.galteria.education.teacher.ui.mymessage.healthrecord.presenter.DetailHealthPresenter;
import com.pickerview.OptionsPopupWindow;

import java.util.ArrayList;

/**
 * 作用:健康记录详情
 */
public class DetailHealthActivity extends JcBaseActivity<DetailHealthPresenter> {


    @Bind(R.id.iv_health_photo)
    ImageView photo;//照片
    @Bind(R.id.tv_health_name)
    TextView name;
    @Bind(R.id.tv_health_date)
    TextView date;
    @Bind(R.id.tv_tem)
    TextView tv_tem;//体温
    @Bind(R.id.tv_food)
    TextView tv_food;//饮食
    @Bind(R.id.tv_excrete)
    TextView tv_excrete;//排便
    @Bind(R.id.tv_drink)
    TextView tv_drink;//饮水
    @Bind(R.id.tv_emotion)
    TextView tv_emotion;//情绪
    @Bind(R.id.et_descrption)
    EditText descrption;//详情描述

    @Bind(R.id.tv_action)
    TextView tv_action;//动作

    @Bind(R.id.iv_1)
    ImageView iv_1;
    @Bind(R.id.iv_2)
    ImageView iv_2;
    @Bind(R.id.iv_3)
    ImageView iv_3;
    @Bind(R.id.iv_4)
    ImageView iv_4;
    @Bind(R.id.iv_5)
    ImageView iv_5;

    private HealthRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_health);
        // The record must be present under "healthrecord", because inIt dereferences it at once.
        record = (HealthRecord) getIntent().getSerializableExtra("healthrecord");
        inIt(record);
        setTem();
    }

    private OptionsPopupWindow temPopWindow;

    private void setTem() {
        temPopWindow = new OptionsPopupWindow(this);
        // The loop runs from 30 in steps of 0.5 up to 44.5, giving 30 entries such as "30.0" and
        // "30.5". Because 0.5 is exact in binary, the float never drifts.
        for (float i = 30; i < 45; i += 0.5) {
            optionsItems.add("" + i);
        }
        temPopWindow.setPicker(optionsItems);
        // Index 15 is 30 + 15 × 0.5 = 37.5, and it is preselected whatever the record's own
        // temperature is.
        temPopWindow.setSelectOptions(15);
        temPopWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes optionsItems. The ℃ added here is stripped again in
                // modifyOrEnsure.
                tv_tem.setText(optionsItems.get(options1) + "℃");
            }
        });
    }

    /**
     * The list is created with the instance, so it already exists when setTem fills it during
     * onCreate.
     */
    private ArrayList<String> optionsItems = new ArrayList<>();

    private void inIt(HealthRecord record) {
        // Glide loads the record's photo and shows testphoto if loading fails.
        Glide.with(this).load(record.photo)
                .error(R.mipmap.testphoto).into(photo);
        name.setText(record.studentName);
        date.setText(record.time);
        // The unit is appended for display and removed again before saving.
        tv_tem.setText(record.temperature + "℃");
        // change turns the codes "1" and "0" into their labels for the four status fields.
        tv_food.setText(change(record.foodRice));
        tv_excrete.setText(change(record.excrete));
        tv_drink.setText(change(record.drink));
        tv_emotion.setText(change(record.emotion));
        descrption.setText(record.description);
    }

    @OnClick({R.id.tv_action, R.id.temRl, R.id.foodRl, R.id.excreteRl, R.id.drinkRl, R.id.emotionRl})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action://确定修改与否
                modifyOrEnsure();
                break;
            case R.id.temRl:
                // iv_1's visibility serves as the edit flag for the temperature row; iv_2 to iv_5
                // do the same for the rows below.
                if (iv_1.getVisibility() == View.VISIBLE) {
                    temPopWindow.showAtLocation(tv_tem, Gravity.BOTTOM, 0, 0);
                }

                break;
            case R.id.foodRl:
                if (iv_2.getVisibility() == View.VISIBLE) {
                    // The presenter is handed the row's TextView to show the picker for it.
                    mPersenter.showPopwindow(tv_food);
                }


                break;
            case R.id.excreteRl:
                if (iv_3.getVisibility() == View.VISIBLE) {
                    mPersenter.showPopwindow(tv_excrete);
                }

                break;
            case R.id.drinkRl:
                if (iv_4.getVisibility() == View.VISIBLE) {
                    mPersenter.showPopwindow(tv_drink);
                }

                break;
            case R.id.emotionRl:
                if (iv_5.getVisibility() == View.VISIBLE) {
                    mPersenter.showPopwindow(tv_emotion);
                }

                break;
        }
    }

    private void modifyOrEnsure() {
        // The "修改" text marks read-only mode; the first tap switches the button to "确定" and
        // unlocks editing.
        if (tv_action.getText().equals("修改")) {
            tv_action.setText("确定");
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.VISIBLE);
            iv_4.setVisibility(View.VISIBLE);
            iv_5.setVisibility(View.VISIBLE);
            descrption.setEnabled(true);
        } else {
            //修改当前记录
            String temperature = tv_tem.getText().toString().replaceAll("℃", "");
            // The status fields are sent as displayed, so a record loaded with excrete "1" sends
            // "异常".
            String foodRice = tv_food.getText().toString();
            String excrete = tv_excrete.getText().toString();
            String drink = tv_drink.getText().toString();
            String emotion = tv_emotion.getText().toString();
            // Concatenating with "" turns the Editable into a String.
            String description = descrption.getText() + "";
            // The button stays "确定" here and the edit controls stay enabled.
            mPersenter.updateHealth(record.id, temperature, foodRice, excrete, drink, emotion, description);
        }
    }

    /**
     * Flag 1 with RESULT_OK tells the caller an update happened, and then the screen finishes.
     */
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("flag", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * "1" maps to "异常" and "0" to "正常"; any other value is shown unchanged.
     */
    private String change(String pra) {
        String string;
        if (pra.equals("1")) {
            string = "异常";
        } else if (pra.equals("0")) {
            string = "正常";
        } else {
            string = pra + "";
        }
        return string;
    }

}
