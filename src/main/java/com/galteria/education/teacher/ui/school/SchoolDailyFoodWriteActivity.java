/*
 * Lets a teacher enter a date and a daily menu text and submit them to the web service. onCreate
 * inflates the layout, binds the views, installs the listeners and then runs initData, which fills
 * both fields from a DailyFood passed under the "date" extra; onResume does the same for a "data"
 * extra. The shared modify flag, set by either path, picks which of the two callback listeners
 * handles the reply to writeDailyFood. A successful reply sets RESULT_OK and closes the screen.
 */
package com.galteria.education.teacher.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.DailyFood;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;
import com.pickerview.TimePopupWindow;

import java.util.Date;

import org.json.JSONObject;

public class SchoolDailyFoodWriteActivity extends BaseActivity
{

    @Bind(R.id.headerview)
    HeaderView headview;

    @Bind(R.id.et_school_dailyfood_write_time)
    EditText et_school_dailyfood_write_time;

    @Bind(R.id.et_school_dailyfood_write_content) EditText
        et_school_dailyfood_write_content;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_dailyfood_write);
        // Binding must come before setListener and initData, since both use the EditText and
        // header fields, which are null until bound.
        ButterKnife.bind(this);
        setListener();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume runs on every return to the foreground, so the "data" extra is written into
        // both fields only while modify is still false, keeping whatever was typed since.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
        {
            if (intent.getExtras().containsKey("data"))
            {
                DailyFood dFood = (DailyFood) intent.getSerializableExtra("data");
                if (dFood != null && !modify)
                {
                    modify = true;
                    // foodDate is split on spaces and only the first token is passed to
                    // DateUtil.getTime, so for "<day> <time>" only the day part reaches the field.
                    String[] time = dFood.getFoodDate().split(" ");
                    et_school_dailyfood_write_time.setText(DateUtil.getTime(time[0]));
                    et_school_dailyfood_write_content.setText(dFood.getFoodDetail());
                }
            }
        }
    }

    /**
     * Set to true once the fields were filled from an intent extra. It routes the submit reply to
     * onModifyFoodListener instead of onWriteDailyFoodListener, and it stops onResume from filling
     * the fields again.
     */
    private boolean modify = false;

    /**
     * Created once in setListener and reused for every tap on the date field.
     */
    TimePopupWindow pwTime;

    private void setListener()
    {
        // The picker offers year, month and day only. A chosen Date goes through DateUtil.getTime
        // into the date field, and writeDailyFood later splits that text.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            
            @Override
            public void onTimeSelect(Date date)
            {
                // A null date empties the field, so writeDailyFood then rejects the submit with
                // the date toast.
                et_school_dailyfood_write_time.setText((date == null ? ""
                    :  DateUtil.getTime(date)));
            }
        });
        
        et_school_dailyfood_write_time.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // The picker opens at the bottom of the window, preset to the current date and not
                // to the date already in the field.
                pwTime.showAtLocation(et_school_dailyfood_write_time, Gravity.BOTTOM, 0, 0,
                    new Date());
            }
        });
        // The header's submit button is the only caller of writeDailyFood.
        headview.setOnSubmitClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                writeDailyFood();
            }
        });
    }

    @Override
    protected void initData()
    {
        // Focus goes to the date field while the soft keyboard stays hidden, so the form opens
        // without a keyboard covering it.
        et_school_dailyfood_write_time.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
        {
            // This reads the "date" key, while onResume reads "data". Because initData runs inside
            // onCreate and sets modify here, onResume skips its own fill whenever this branch ran.
            if (intent.getExtras().containsKey("date"))
            {
                DailyFood dailyFood = (DailyFood) intent.getSerializableExtra("date");
                String[] time = dailyFood.getFoodDate().split(" ");
                et_school_dailyfood_write_time.setText(DateUtil.getTime(time[0]));
                et_school_dailyfood_write_content.setText(dailyFood.getFoodDetail());
                modify = true;
            }

        }
    }

    /**
     * 提交每日食谱
     */
    private void writeDailyFood()
    {
        // user supplies only the school id; the user id and name are read from Session again when
        // the request is built.
        SysUser user = Session.getUser();
       
        String dateAndWeek = et_school_dailyfood_write_time.getText().toString();
        // The checks run in order: empty date, then date without the weekday marker, then empty
        // content. Each failure shows a toast and sends nothing.
        if (Tools.isEmpty(dateAndWeek))
        {
            showCustomToast("请选择日期");

        }
        else if (dateAndWeek.indexOf("星期") < 0)
        {
            showCustomToast("请选择日期");
        }
        else
        {
            // The date text must contain "星期". If it is missing, the user is asked to pick a
            // date. For "<day>星期三", week is "星期三" and date is "<day>".
            String week = dateAndWeek.substring(dateAndWeek.indexOf("星期"));
            String date =  dateAndWeek.substring(0, dateAndWeek.indexOf("星期"));
            String content = et_school_dailyfood_write_content.getText().toString();
            if (Tools.isEmpty(content))
            {
                showCustomToast("请输入食谱内容");

            }else{
                int  schoolId = user.getSchoolId();
                // The loading dialog stays up until one of the callbacks dismisses it.
                showLoadingDialog();
                // Both branches send the same six arguments, in the order userId, userName,
                // schoolId, date, week, content, to the same service method. Only the listener
                // that handles the reply differs.
                if (!modify)
                { 
                    requestWebService("DailyFoodServiceImpl", "addDailyFoodLog", new Object[] {
                        Session.getUser().getUserId(), Session.getUser().getUserName(),
                        schoolId, date, week, content}, onWriteDailyFoodListener);
                }
                else
                {
                    
                    requestWebService("DailyFoodServiceImpl", "addDailyFoodLog", new Object[] {
                            Session.getUser().getUserId(), Session.getUser().getUserName(),
                            schoolId, date, week, content}, onModifyFoodListener);
                    
                }
            }
        }
      
        
    }

    /**
     * 上传每日食谱
     */
    private BaseWebservice.OnCallbackListener onWriteDailyFoodListener = new BaseWebservice.OnCallbackListener()
    {

        // States -1 and 0 both report a connection failure. State 1 means a reply arrived: it is
        // parsed as JSON, and its isSuccess boolean chooses between the success path and an error
        // toast. A null result or the literal text "null" shows nothing, and a parse error or a
        // missing isSuccess key is only logged.
        @Override
        public void onCallback(Object result, int state)
        {
            dismissLoadingDialog();
            switch (state)
            {
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try
                    {
                        if (result != null && !result.equals("null"))
                        {
                            // 转json对象
                            JSONObject jb = new JSONObject(result.toString());
                            // 请求发布每日一贴
                            if (jb.getBoolean("isSuccess"))
                            {
                                dismissLoadingDialog();
                                showCustomToast("发布成功");
                                // RESULT_OK is returned to the starting activity just before this
                                // screen closes.
                                setResult(RESULT_OK);
                                finish();
                            }
                            else
                            {
                                dismissLoadingDialog();
                                showCustomToast("发布出错，请重试");
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };
    
    /**
     * 修改每日食谱
     */
    private BaseWebservice.OnCallbackListener onModifyFoodListener = new BaseWebservice.OnCallbackListener()
    {

        // Same flow as onWriteDailyFoodListener with modify wording. The dialog is dismissed once
        // on entry, and states other than -1, 0 and 1 match no case and do nothing more.
        @Override
        public void onCallback(Object result, int state)
        {
            dismissLoadingDialog();
            switch (state)
            {
                case -1:
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try
                    {
                        if (result != null && !result.equals("null"))
                        {
                            // 转json对象
                            JSONObject jb = new JSONObject(result.toString());
                            // 请求修改每日食谱
                            if (jb.getBoolean("isSuccess"))
                            {
                                showCustomToast("修改成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                            else
                            {
                                showCustomToast("修改出错，请重试");
                            }
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
