/*
 * A search-filter screen that returns one filter choice as its result, or hands off to keyword
 * search. actionClick records the tapped filter in type and then does one of three things: it
 * answers at once for hot, asks the presenter for options, or builds a list locally.
 * setPopupWindow shows the options, and its select callback stores the chosen index in position
 * and calls back, which packs the choice into the result intent and finishes. The int extra
 * "type", read into common, decides whether lists come from the presenter (0) or from the intent
 * and ShareData (non-zero).
 */
package com.galteria.education.teacher.ui.microcourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.microcourse.presenter.SearchPresenter;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.pickerview.OptionsPopupWindow;
import com.pickerview.TimePopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchActivity extends JcBaseActivity<SearchPresenter> {

    @Bind(R.id.tv_hot)
    TextView tv_hot;
    @Bind(R.id.tv_publish_teacher)
    TextView publish_teacher;
    @Bind(R.id.tv_course_sort)
    TextView course_sort;
    @Bind(R.id.tv_publish_time)
    TextView publish_time;

    /**
     * A new window is built on each setPopupWindow call.
     */
    private OptionsPopupWindow mPopupWindow;

    /**
     * Index of the option last chosen in the popup; back uses it to index whichever list matches
     * type.
     */
    private int position;
    /**
     * Defaults to 0 when the starting intent has no "type" extra, and it is forwarded to
     * SearchCourseActivity as "common".
     */
    private int common;
    /**
     * Holds a copy of the list shown in the picker, and the default branch of back reads its entry
     * at position.
     */
    private ArrayList<String> optionsItems = new ArrayList<String>();
    private String releaseTime;
    private TimePopupWindow timePop;
    private List<String> courseName;
    /**
     * Starts empty and is set by actionClick before any popup opens, so back sees the filter that
     * opened the popup.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        common = getIntent().getIntExtra("type", 0);
        // courseName is loaded only when common is 1; for other non-zero values it stays null,
        // which the tv_course_sort branch of actionClick checks for.
        if (common == 1) {
            courseName = getIntent().getStringArrayListExtra("courseName");
            if (courseName.size() <= 0) {
                course_sort.setClickable(true);
            }
        }
    }


    /**
     * Copies strings into optionsItems so the picker and back read the same list, and preselects
     * the first entry. Choosing an option ends the activity through back.
     */
    public void setPopupWindow(TextView v, List<String> strings) {
        mPopupWindow = new OptionsPopupWindow(this);
        optionsItems.clear();
        optionsItems.addAll(strings);
        mPopupWindow.setPicker(optionsItems);
        mPopupWindow.setSelectOptions(0);
        mPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2,
                                        int options3) {
                // Only the first column index is kept; options2 and options3 are ignored.
                position = options1;
                back(type);
            }

        });
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the result for the filter named by type and finishes. With common 0, the teacher id
     * and category come from the presenter's lists at position; otherwise they come from ShareData
     * or courseName. For example, common 1 with type "catagory" and position 2 returns
     * courseName.get(2) under the "catagory" key.
     */
    private void back(String type) {
        Log.e("type:", type);
        Intent intent = new Intent();
        switch (type) {
            case "teacher":
                intent.putExtra("type", "teacher");
                if (common == 0) {
                    intent.putExtra("teacherId", mPersenter.mTeacherList.get(position).userId);
                } else {
                    intent.putExtra("teacherId", ShareData.getUserInformation().teacher.userId);
                }
                break;
            case "catagory":
                intent.putExtra("type", "catagory");
                if (common == 0) {
                    intent.putExtra("catagory", mPersenter.mStringList.get(position));
                } else {
                    intent.putExtra("catagory", courseName.get(position));
                }

                break;
            case "hot":
                intent.putExtra("type", "hot");
                intent.putExtra("hot", 1);
                break;
            // The "releaseTime" type set by the tv_publish_time click lands here, as does any
            // other value of type.
            default:
                intent.putExtra("type", "releastTime");
                intent.putExtra("releaseTime", optionsItems.get(position));
                break;
        }
        setResult(RESULT_OK, intent);
        finish();

    }

    @OnClick({R.id.iv_search, R.id.tv_hot, R.id.tv_publish_teacher, R.id.tv_course_sort, R.id.tv_publish_time})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // The keyword search screen is started as a normal activity and this one finishes,
                // so no result is set on this path.
                Intent intent = new Intent(this, SearchCourseActivity.class);
                intent.putExtra("common", common);
                startActivity(intent);
                finish();
                break;
            // Hot needs no options, so it returns at once with the same extras the "hot" branch of
            // back would produce.
            case R.id.tv_hot:
                type = "hot";
                Intent intent2 = new Intent();
                intent2.putExtra("type", type);
                intent2.putExtra("hot", 1);
                setResult(RESULT_OK, intent2);
                finish();
                break;
            case R.id.tv_publish_teacher:
                type = "teacher";
                setBackground(publish_teacher);
                if (common == 0) {
                    mPersenter.getTeacherList(publish_teacher);
                } else {
                    // With common non-zero, only the teacher from ShareData is offered, and back
                    // returns that user's id whatever position is.
                    List<String> list = new ArrayList<String>();
                    list.add(ShareData.getUserInformation().teacher.realname);
                    setPopupWindow(publish_teacher, list);
                }

                break;
            case R.id.tv_course_sort:
                type = "catagory";
                setBackground(course_sort);
                if (common == 0) {
                    mPersenter.getCourseList(course_sort);
                } else {
                    // A null or empty list shows a toast instead of opening an empty picker.
                    if (courseName != null && courseName.size() > 0) {
                        setPopupWindow(course_sort, courseName);
                    } else {
                        showToast("未获取到课程分类");
                    }
                }

                break;
            case R.id.tv_publish_time:
                type = "releaseTime";
                // The presenter gets the anchor view and common. Unlike the other two tabs, the
                // highlight is applied after the request.
                mPersenter.getPublishTime(publish_time, common);
                setBackground(publish_time);
                break;
        }
    }

    /**
     * Resets all three filter tabs to the border drawable and then highlights v, so exactly one of
     * them looks selected. tv_hot is not part of this group.
     */
    private void setBackground(TextView v) {
        publish_teacher.setBackgroundResource(R.drawable.textview_border);
        course_sort.setBackgroundResource(R.drawable.textview_border);
        publish_time.setBackgroundResource(R.drawable.textview_border);
        v.setBackgroundResource(R.mipmap.btn_orangg_9);
    }

    /**
     * Shows a year-month-day picker anchored to the release-time tab and ignores a null date. A
     * chosen date is formatted into releaseTime, and back(type) then builds the result and closes
     * the screen.
     */
    public void shwoTimePop() {
        timePop = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePop.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (date != null) {
                    releaseTime = DateUtil.date2String(date);
                    Log.e("releaseTime", releaseTime);
                    back(type);
                }
            }
        });
        timePop.showAtLocation(publish_time, Gravity.BOTTOM, 0, 0);
    }
}
