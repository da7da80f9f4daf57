/*
 * Shows a paged list of health reminders from the IHealthRemindService web service, filtered by an
 * optional date range and, for parent users, by a spinner choice. onCreate binds the views and
 * calls initData, which wires the list, pull-to-refresh, the shared date picker and the add
 * button, then requests the first page. loadData sends one page request and advances currentPage.
 * The shared callback parses the reply and either replaces or extends evaluateList, depending on
 * isRefresh, and ListAdapter renders that list. Refresh, search and the list's load-next event all
 * go through loadData; refresh and search first reset to page 1.
 */
package com.galteria.education.teacher.ui.growup;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.Remind;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;
import com.galteria.education.teacher.widget.LoadingFooter;
import com.pickerview.TimePopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 健康提醒
 *
 */
public class HealthRemindActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * These fields are filled by the generated binder when ButterKnife.bind runs in onCreate, so
     * they are null before that point.
     */
    @Bind(R.id.headerView)
    protected HeaderView headerView;
    @Bind(R.id.remind_spin)
    protected Spinner spinner;
    @Bind(R.id.remind_start_time_et)
    protected EditText startEt;
    @Bind(R.id.remind_end_time_et)
    protected EditText endEt;
    @Bind(R.id.swipe_container)
    protected SwipeRefreshLayout swipe;
    @Bind(R.id.list)
    protected AutoLoadListView list;
    @Bind(R.id.sv_no_content)
    protected LinearLayout noContentLayout;

    protected ListAdapter mAdapter;
    /**
     * Holds the next page to request. loadData sends this value and then increments it, and a
     * failed request decrements it so the same page is asked for again. For example, the first
     * load sends 1 and leaves 2; if the network fails, it goes back to 1.
     */
    private int currentPage = 1;
    /**
     * When true, the next successful reply replaces evaluateList instead of appending to it. It is
     * cleared after the first non-empty page has been applied.
     */
    private boolean isRefresh = true;
    /**
     * Backs ListAdapter. Item clicks and getView both index into it by list position.
     */
    protected List<Remind> evaluateList = new ArrayList<>();
    private TimePopupWindow pwTime;
    /**
     * Holds the date field that receives the picker's result. It is set by whichever time field
     * last gained focus.
     */
    private TextView textView;
    protected int delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_remind);
        // The views must be bound before initData, because it uses them straight away.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void initData() {
        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = new Bundle();
                Remind remind = evaluateList.get(position);
                bundle.putParcelable("remind", remind);
                startActivity(HealthRemindDetailActivity.class, bundle);

            }
        });

        // Reaching the end of the list requests the next page without the loading dialog.
        // isRefresh is left unchanged, so the new results are appended.
        list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadData(false);
            }

        });
        // Only parent users get the add button and the child spinner. For other users the spinner
        // stays hidden and requests carry the user id instead.
        if (Session.getUser().getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
            headerView.setShowAdd(true);
            spinner.setVisibility(View.VISIBLE);
            initSpinner();
        }

        // 下拉刷新设置
        swipe.setOnRefreshListener(this);
        swipe.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);


        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);

        // One picker serves both date fields, and textView decides which field the chosen date
        // goes to. A null date empties that field.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                textView.setText(date == null ? "" : DateUtil.date2String(date));
            }
        });

        headerView.setOnAddClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(HealthRemindAddActivity.class);
            }
        });
        // Requests the first page with the loading dialog shown.
        loadData(true);
    }

    /**
     * Tapping a date field opens the picker at the bottom of the screen, preset to today. Search
     * resets paging and reloads page 1 with the dialog.
     */
    @OnClick({R.id.remind_start_time_et, R.id.remind_end_time_et, R.id.remind_search})
    protected void click(View view) {

        switch (view.getId()) {
            case R.id.remind_start_time_et: {
                pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
                break;
            }
            case R.id.remind_end_time_et: {
                pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
                break;
            }
            case R.id.remind_search:
                isRefresh = true;
                currentPage = 1;
                loadData(true);
            default:
                break;
        }
    }

    /**
     * Gaining focus opens the picker and also makes this field the one that receives its result.
     */
    @OnFocusChange(R.id.remind_start_time_et)
    protected void startTimeFocusChange(EditText view, boolean hasFocus) {
        if (hasFocus) {
            pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
            textView = startEt;
        }
    }

    @OnFocusChange(R.id.remind_end_time_et)
    protected void endTimeFocusChange(EditText view, boolean hasFocus) {
        if (hasFocus) {
            pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
            textView = endEt;
        }
    }

    /**
     * When both dates are filled and contrastDate rejects the pair, a toast is shown and the
     * refresh indicator and footer are reset without sending a request. If either date is empty,
     * the check is skipped and the empty string is sent. Replies arrive asynchronously in
     * onFindHealthCSListener.
     */
    private void loadData(boolean showLoad) {
        String begin = startEt.getText().toString().trim();
        String end = endEt.getText().toString().trim();
        if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)
                && !DateUtil.contrastDate(begin, end)) {
            showCustomToast("开始时间不能大于结束时间");
            swipe.setRefreshing(false);
            list.setState(LoadingFooter.State.Idle);
        } else {
            if (showLoad) {
                showLoadingDialog("正在加载...");
            }
            Object[] object;
            // The seven parameters are positional. Parents send two empty strings, the selected
            // spinner value, the date range, the page and a page size of 10. Teachers put their
            // user id in the first slot and leave the next two empty.
            if (Session.getUser().getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
                 object = new Object[]{"", "", getSelSpinnerVal(spinner), begin, end, currentPage++, 10};
            } else {
                 object = new Object[]{Session.getUser().getUserId() + "", "", "", begin,
                        end, currentPage++, 10};
            }
            requestWebService("IHealthRemindService",
                    "queryHealthRemind", object, onFindHealthCSListener);
        }

    }

    /**
     * Builds one spinner entry per child for a parent, or one per class otherwise. Each entry
     * pairs a classes id with a display name, and the first entry is selected without animation.
     */
    private void initSpinner() {
        SysUser user = Session.getUser();
        if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
            List<Student> students = user.getStudentList();
            ArrayList<SpinnerItem> items = new ArrayList();
            // A missing or empty child list only shows a toast, and the spinner is left without an
            // adapter.
            if (students == null || students.size() == 0) {
                showCustomToast("获取小孩信息出错，请重试");
            } else {
                for (Student stu : students) {
                    SpinnerItem item = new SpinnerItem(Integer.valueOf(stu.getClassesId()), stu.getStudentName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
                        BaseApplication.getInstance(), R.layout.spinner_item,
                        R.id.spinner_text, items);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                spinner.setSelection(0, false);
            }


        } else {
            List<Classes> classes = user.getClassesList();
            if (classes == null || classes.size() == 0) {
                showCustomToast("获取班级信息出错，请重试");
            } else {
                ArrayList<SpinnerItem> items = new ArrayList();
                for (Classes cla : classes) {
                    SpinnerItem item = new SpinnerItem(Integer.valueOf(cla.getClassesId()), cla.getClassesName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
                        BaseApplication.getInstance(), R.layout.spinner_item,
                        R.id.spinner_text, items);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                spinner.setSelection(0, false);
            }
        }
    }


    /**
     * Statuses -1 and 0 are both treated as a connection failure and roll back currentPage. Status
     * 1 parses the JSON reply into a Result of Remind items. Any other status only closes the
     * dialog.
     */
    private BaseWebservice.OnCallbackListener onFindHealthCSListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int status) {
            dismissLoadingDialog();
            swipe.setRefreshing(false);
            switch (status) {
                case -1:
                    dismissLoadingDialog();
                    currentPage--;
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    dismissLoadingDialog();
                    currentPage--;
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        // A null reply or the literal text "null" is ignored, and the list is left
                        // as it was.
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            Type typeOfDest = new TypeToken<List<Remind>>() {
                            }.getType();
                            Result<Remind> evaluateInfo = WebserviceTools
                                    .getBeanList(jo, typeOfDest, false);
                            if (!evaluateInfo.isSuccess()) {
                                if (Tools.isEmpty(evaluateInfo.getMessage())) {
                                    showCustomToast("加载信息出错，请稍后再试");
                                } else {
                                    showCustomToast(evaluateInfo.getMessage());
                                }
                            } else {
                                ArrayList<Remind> evaluateList = evaluateInfo.getData();
                                // An empty first page shows the no-content view and clears the
                                // list. An empty later page reaches loadMorningCheck, which sets
                                // the footer to TheEnd.
                                if ((Tools.isEmpty(evaluateList)) && isRefresh) {
                                    noContentLayout.setVisibility(View.VISIBLE);
                                    HealthRemindActivity.this.evaluateList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    return;
                                }
                                // The old items are cleared only on the first non-empty page, so
                                // the list keeps showing its previous content until new data
                                // arrives.
                                if (isRefresh) {
                                    list.setVisibility(View.VISIBLE);
                                    noContentLayout.setVisibility(View.GONE);
                                    HealthRemindActivity.this.evaluateList.clear();
                                    isRefresh = false;
                                }
                                loadMorningCheck(evaluateList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        showCustomToast("加载信息出错，请稍后再试");
                        list.setState(LoadingFooter.State.Idle);
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }

        }
    };

    /**
     * A page shorter than the page size of 10 marks the end of the data. For example, 7 items set
     * the footer to TheEnd, while exactly 10 leave it Idle so another page can be requested.
     */
    protected void loadMorningCheck(List<Remind> newsList_) {

        if (newsList_.size() < 10) {
            list.setState(LoadingFooter.State.TheEnd);
        } else {
            list.setState(LoadingFooter.State.Idle);
        }
        evaluateList.addAll(newsList_);
        mAdapter.notifyDataSetChanged();
    }

    protected class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return evaluateList.size();
        }

        @Override
        public Object getItem(int position) {
            return evaluateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag, so views are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.list_health_remind_item, null);

                holder = new ViewHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.remind_photo);

                holder.time = (TextView) convertView.findViewById(R.id.remind_time);
                holder.name = (TextView) convertView.findViewById(R.id.remind_name);
                holder.content = (TextView) convertView.findViewById(R.id.remind_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Remind mContent = evaluateList.get(position);
            // Parents see the receiver, and teachers see the student's name followed by 家长.
            if (Session.getUser().getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
                holder.name.setText(mContent.getReceiver());
            } else {
                holder.name.setText(mContent.getStudentName() + "家长");
            }
            holder.time.setText(mContent.getCreTime());
            holder.content.setText(mContent.getContent());
            return convertView;
        }

        class ViewHolder {

            ImageView photo;
            TextView time;
            TextView name;
            TextView content;

        }
    }

    /**
     * Pull-to-refresh resets to page 1 and reloads without the dialog, because the swipe indicator
     * already shows progress.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        loadData(false);
    }


}
