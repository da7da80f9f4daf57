/*
 * Shows a paged list of health reminders, filtered by an optional date range and, for parent
 * users, by a selected student. initData wires up the list, spinner, swipe refresh and one shared
 * date picker, then loads the first page. The search view, pull-to-refresh and reaching the end of
 * the list all lead to loadData, which sends a queryHealthRemind request. onFindHealthCSListener
 * parses the reply and either replaces or extends evaluateList; currentPage and isRefresh are
 * shared state between the request and the callback.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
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
import com.galteria.education.teacher.widget.LoadingFooter;
import com.pickerview.TimePopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint check for fragments without a no-argument constructor is silenced, because this class
 * offers only the three-argument constructor.
 */
@SuppressLint("ValidFragment")
public class HealthRemindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.fragment_remind_health_spin)
    protected Spinner spinner;
    @Bind(R.id.fragment_remind_health_start_time_et)
    protected EditText startEt;
    @Bind(R.id.fragment_remind_health_end_time_et)
    protected EditText endEt;

    @Bind(R.id.fragment_remind_health_swipe_container)
    protected SwipeRefreshLayout swipe;
    @Bind(R.id.fragment_remind_health_list)
    protected AutoLoadListView list;
    @Bind(R.id.sv_no_content)
    protected LinearLayout noContentLayout;

    /**
     * Page sent with the next request; loadData sends the current value and then increments it, so
     * after the first load it holds 2.
     */
    private int currentPage = 1;
    /**
     * True when the next successful reply should replace the list rather than append to it; the
     * callback clears it once a first page is handled.
     */
    private boolean isRefresh = true;

    protected ListAdapter mAdapter;
    protected List<Remind> evaluateList = new ArrayList<Remind>();
    protected int delete;

    private TimePopupWindow pwTime;
    /**
     * Field that receives the picker's chosen date; the focus handlers point it at startEt or
     * endEt.
     */
    private TextView textView;

    public HealthRemindFragment(BaseApplication me, Activity act, Context mContext) {
        super(me, act, mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initData because initData uses list, spinner and swipe right
        // away.
        mView = inflater.inflate(R.layout.fragment_health_remind, container, false);
        ButterKnife.bind(this, mView);
        initData();
        return mView;
    }

    @Override
    protected void initData() {
        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes evaluateList directly, so the adapter and this list must stay
                // in step.
                Remind remind = evaluateList.get(position);
                bundle.putParcelable("remind",remind);
                startActivity(HealthRemindDetailActivity.class, bundle);
            }
        });
        list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Scrolling to the end loads the next page without a dialog, and it appends
                // because isRefresh is already false by then.
                loadData(false);
            }
        });

        // Only parent users get the student spinner; other users are filtered by their own user ID
        // in loadData.
        if (Session.getUser().getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
            spinner.setVisibility(View.VISIBLE);
            initSpinner();
        }

        swipe.setOnRefreshListener(this);
        swipe.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);
        pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        // A single picker serves both date fields: onTimeSelect writes into whichever field
        // textView points to, and a null date clears that field.
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                textView.setText(date == null ? "" : DateUtil.date2String(date));
            }
        });

        // The first load shows the dialog; isRefresh starts true, so the reply fills the empty
        // list.
        loadData(true);
    }

    @OnClick({R.id.fragment_remind_health_search, R.id.fragment_remind_health_start_time_et, R.id.fragment_remind_health_end_time_et})
    protected void click(View view) {
        // Tapping a date field opens the picker preset to today. The search view restarts from
        // page 1 with a loading dialog.
        switch (view.getId()) {
            case R.id.fragment_remind_health_start_time_et:
                pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.fragment_remind_health_end_time_et:
                pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.fragment_remind_health_search:
                isRefresh = true;
                currentPage = 1;
                loadData(true);
                break;
        }
    }

    @OnFocusChange(R.id.fragment_remind_health_start_time_et)
    protected void startTimeFocusChange(EditText view, boolean hasFocus) {
        // Only gaining focus opens the picker, and textView is switched to this field so the
        // chosen date lands here.
        if (hasFocus) {
            pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
            textView = startEt;
        }
    }

    @OnFocusChange(R.id.fragment_remind_health_end_time_et)
    protected void endTimeFocusChange(EditText view, boolean hasFocus) {
        if (hasFocus) {
            pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
            textView = endEt;
        }
    }

    private void loadData(boolean showLoad) {

        // Both bounds are sent trimmed as typed; when either is empty the range check is skipped.
        String begin = startEt.getText().toString().trim();
        String end = endEt.getText().toString().trim();

        if(!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)){
            // If DateUtil.contrastDate returns false, the request is dropped with a toast and the
            // swipe spinner is stopped so a pull-to-refresh does not hang.
            if(DateUtil.contrastDate(begin, end) == false){
                showCustomToast("开始时间不能大于结束时间");
                swipe.setRefreshing(false);
                return ;
            }
        }

        if (showLoad) {
            showLoadingDialog("正在加载...");
        }
        Object[] object;

        // Parent users send the selected student value in the third slot; others send their own
        // user ID in the first. The last slots are begin, end, page and a page size of 10, which
        // loadMorningCheck relies on.
        if(Session.getUser().getUserTypeId() == Session.USER_TYPE_PATRIARCH){
            object = new Object[]{"", "", getSelSpinnerVal(spinner), begin, end, currentPage++, 10};
        }else{
            object = new Object[]{Session.getUser().getUserId()+"", "", "", begin, end, currentPage++, 10};
        }
        requestWebService("IHealthRemindService", "queryHealthRemind", object, onFindHealthCSListener);
    }

    /**
     * Fills the spinner from the user's students, or from their classes for other user types,
     * using IDs as values and names as labels. A missing or empty list leaves the spinner without
     * an adapter and shows a toast.
     */
    private void initSpinner() {

        SysUser user = Session.getUser();

        if(user.getUserTypeId() == Session.USER_TYPE_PATRIARCH){
            List<Student> students = user.getStudentList();
            ArrayList<SpinnerItem> items = new ArrayList<>();
            if (students != null && students.size() != 0) {
                for (Student stu : students) {
                    SpinnerItem item = new SpinnerItem(stu.getStudentId(), stu.getStudentName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text, items);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Picks the first entry without animation, so a value is selected before
                // initData's first loadData reads it.
                spinner.setSelection(0, false);
            } else {
                showCustomToast("获取小孩信息出错，请重试");
            }
        }else{
            List<Classes> classes = user.getClassesList();
            if(classes != null && classes.size() != 0){
                ArrayList<SpinnerItem> items = new ArrayList<>();
                for (Classes cla : classes) {
                    SpinnerItem item = new SpinnerItem(cla.getClassesId(), cla.getClassesName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text, items);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                spinner.setSelection(0, false);
            }else{
                showCustomToast("获取班级信息出错，请重试");
            }
        }
    }

    /**
     * Appends one page and sets the footer. Fewer than 10 items means no more pages, so 7 items
     * give TheEnd, while 10 items leave it Idle so that scrolling can load another page.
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

    @Override
    public void onRefresh() {
        // Restarts at page 1 without the dialog, since the swipe layout already shows progress and
        // the callback stops it.
        isRefresh = true;
        currentPage = 1;
        loadData(false);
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
            // Rows are inflated once and then recycled through the ViewHolder kept in the tag, so
            // findViewById runs only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_health_remind_item, null);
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
            // Parent users see the receiver; other users see the student's name followed by a
            // fixed suffix.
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
            TextView name;
            TextView time;
            TextView content;
        }
    }

    /**
     * Handles every queryHealthRemind reply. It first dismisses the dialog and stops the swipe
     * spinner, then parses state 1, treats 0 and -1 as network failures and ignores any other
     * state.
     */
    private BaseWebservice.OnCallbackListener onFindHealthCSListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {
            dismissLoadingDialog();
            swipe.setRefreshing(false);
            switch (state) {
                case 1:
                    try {
                        // A null result, or the text "null", leaves the list unchanged.
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            Type typeOfDest = new TypeToken<List<Remind>>() {
                            }.getType();
                            Result<Remind> evaluateInfo = WebserviceTools.getBeanList(jo, typeOfDest, false);
                            if (evaluateInfo.isSuccess()) {
                                // remember whether this response is for the first page before the flag is reset
                                boolean firstPage = isRefresh;
                                if(isRefresh){
                                    list.setVisibility(View.VISIBLE);
                                    noContentLayout.setVisibility(View.GONE);
                                    evaluateList.clear();
                                    isRefresh = false;
                                }
                                // This local shadows the field of the same name; the field is
                                // reached through HealthRemindFragment.this below.
                                ArrayList<Remind> evaluateList = evaluateInfo.getData();
                                // An empty first page shows the no-content view. An empty later
                                // page goes to loadMorningCheck, where size 0 is under 10 and
                                // paging ends.
                                if (Tools.isEmpty(evaluateList) && firstPage) {
                                    noContentLayout.setVisibility(View.VISIBLE);
                                    HealthRemindFragment.this.evaluateList.clear();
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    loadMorningCheck(evaluateList);
                                }
                            } else {
                                // Shows the server's message when one is given, otherwise a
                                // generic error toast.
                                if (Tools.isEmpty(evaluateInfo.getMessage())) {
                                    showCustomToast("加载信息出错，请稍后再试");
                                } else {
                                    showCustomToast(evaluateInfo.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        // A parse error sets the footer back to Idle and shows an error toast.
                        list.setState(LoadingFooter.State.Idle);
                        showCustomToast("加载信息出错，请稍后再试");
                    }
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };
}
