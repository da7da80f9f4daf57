/*
 * Shows a paged list of health-knowledge entries for the class picked in a spinner, filtered by
 * name and an optional date range, and lets an entry's author delete it. initData fills the
 * spinner from the session user, wires the listeners and starts the first load. loadData sends the
 * filters and page currentPage, ten rows per page; onFindHealthCSListener replaces evaluateList
 * when isRefresh is set and appends otherwise. Search and swipe refresh reset to page 1; reaching
 * the list end loads the next page. Deletion runs row button, action sheet, confirm dialog, web
 * service, then removal at index delete.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.galteria.education.teacher.model.HealthModel;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.LoadingFooter;
import com.pickerview.TimePopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The constructor takes the application, activity and context instead of having no arguments; the
 * lint check that flags such fragment constructors is suppressed here.
 */
@SuppressLint("ValidFragment")
public class HealthCommonSenseFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener {

    /**
     * Holds one item per child for parent users, or one per class for other users; its selected
     * value becomes classId before every load.
     */
    @Bind(R.id.fragment_growup_health_coomon_sense_evaluate_spin) protected Spinner spinner;

    @Bind(R.id.fragment_growup_health_coomon_sense_evaluate_start_time_et) protected EditText startEt;
    @Bind(R.id.fragment_growup_health_coomon_sense_evaluate_end_time_et) protected EditText endEt;
    @Bind(R.id.fragment_growup_health_coomon_sense_evaluate_name_et) protected EditText nameEt;
    @Bind(R.id.fragment_growup_health_coomon_sense_swipe_container) protected SwipeRefreshLayout swipe;
    @Bind(R.id.fragment_growup_health_coomon_sense_list) protected AutoLoadListView list;

    @Bind(R.id.sv_no_content) protected LinearLayout noContentLayout;

    /**
     * Class filter sent to the service, re-read from the spinner at the start of every loadData
     * call.
     */
    private String classId;
    /**
     * Next page to request; loadData sends this value and then increments it, so after the first
     * load it holds 2. Search and refresh reset it to 1.
     */
    private int currentPage = 1;
    /**
     * True while the next response should replace the list rather than append to it; search and
     * refresh set it, and it is cleared only once a non-empty page has replaced the list.
     */
    private boolean isRefresh = true;

    /**
     * Backing data for ListAdapter; every ListAdapter instance reads this same list, so swapping
     * in a new adapter keeps the current rows.
     */
    protected List<HealthModel> evaluateList = new ArrayList<HealthModel>();
    protected ListAdapter mAdapter;

    public HealthCommonSenseFragment(BaseApplication application,
                                     Activity activity, Context context) {
        super(application, activity, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_growup_health_coomon_sense,
                container, false);
        // Binding has to happen before initData, which uses spinner, list, swipe and the
        // EditTexts.
        ButterKnife.bind(this, mView);
        initData();
        return mView;
    }

    @Override
    protected void initData() {
        initSpinner();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped entry goes to HealthCommonSenseAddActivity as a parcelable together
                // with an update flag set to true.
                HealthModel healthModel = evaluateList.get(position);
                bundle.putParcelable("healthModel", healthModel);
                bundle.putBoolean("update", true);
                startActivity(HealthCommonSenseAddActivity.class, bundle);
            }
        });
        list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Next-page loads pass false so no loading dialog appears; isRefresh is already
                // false after the first non-empty page, so the rows are appended.
                loadData(false);
            }
        });
        swipe.setOnRefreshListener(this);
        // setColorScheme takes color resource ids; these four holo colors cycle in the refresh
        // indicator.
        swipe.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);
        // One picker serves both date fields; the selected date is written into whichever field
        // the focus handlers last stored in textView.
        pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A null date clears the field; otherwise the date is formatted with
                // DateUtil.date2String.
                textView.setText(date == null ? "" : DateUtil.date2String(date));
            }
        });
        // The first load shows a loading dialog, and because isRefresh starts true, its result
        // replaces the empty list.
        loadData(true);
    }

    @OnClick({R.id.fragment_growup_health_coomon_sense_evaluate_start_time_et,//开始时间
            R.id.fragment_growup_health_coomon_sense_evaluate_end_time_et,//结束时间
            R.id.fragment_growup_health_coomon_sense_evaluate_search//搜索
    }) protected void click(View view) {
        // Clicks on a date field reopen the picker even when that field already has focus, since
        // the focus handlers fire only when focus is gained.
        switch (view.getId()) {
            case R.id.fragment_growup_health_coomon_sense_evaluate_start_time_et:
                pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.fragment_growup_health_coomon_sense_evaluate_end_time_et:
                pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.fragment_growup_health_coomon_sense_evaluate_search:
                // Resets paging the same way onRefresh does, but this path shows the loading
                // dialog.
                isRefresh = true;
                currentPage = 1;
                loadData(true);
                break;
            default:
                break;
        }
    }

    @OnFocusChange(R.id.fragment_growup_health_coomon_sense_evaluate_start_time_et)
    protected void startTimeFocusChange(EditText view, boolean hasFocus) {
        if (hasFocus) {
            pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
            // Makes startEt the picker's target so the chosen date lands in the start field.
            textView = startEt;
        }
    }

    @OnFocusChange(R.id.fragment_growup_health_coomon_sense_evaluate_end_time_et)
    protected void endTimeFocusChange(EditText view, boolean hasFocus) {
        if (hasFocus) {
            pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
            // Makes endEt the picker's target so the chosen date lands in the end field.
            textView = endEt;
        }
    }

    private TimePopupWindow pwTime;
    private TextView textView;

    /**
     * 初始化spinner
     */
    @SuppressWarnings("unchecked")
    private void initSpinner() {
        SysUser user = Session.getUser();
        // Parent users pick among their children, each item keyed by that child's class id; all
        // other users pick among their own classes.
        if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
            List<Student> students = user.getStudentList();
            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            if (students != null
                    && students.size() != 0) {
                for (Student stu : students) {
                    SpinnerItem item = new SpinnerItem(Integer.valueOf(stu.getClassesId()),
                            stu.getStudentName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
                        BaseApplication.getInstance(), R.layout.spinner_item,
                        R.id.spinner_text, items);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Passing false to setSelection selects the first item without animation, and
                // classId is read from it straight away so the first load already has a class.
                spinner.setSelection(0, false);
                classId = getSelSpinnerVal(spinner);
            } else {
                // With no children the spinner is left without an adapter and only a toast is
                // shown; the class branch below handles an empty class list the same way.
                showCustomToast("获取小孩信息出错，请重试");
            }
        } else {
            List<Classes> classes = user.getClassesList();
            if (classes != null
                    && classes.size() != 0) {
                ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
                for (Classes cla : classes) {
                    SpinnerItem item = new SpinnerItem(Integer.valueOf(cla.getClassesId()),
                            cla.getClassesName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
                        BaseApplication.getInstance(), R.layout.spinner_item,
                        R.id.spinner_text, items);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                spinner.setSelection(0, false);
                classId = getSelSpinnerVal(spinner);
            } else {
                showCustomToast("获取班级信息出错，请重试");
            }
        }
    }

    private void initLoad() {
        // Re-reading the spinner here means a changed selection takes effect on the next load
        // without any spinner listener.
        classId = getSelSpinnerVal(spinner);
    }

    private void loadData(boolean showLoad) {
        initLoad();
        // Blank filters are trimmed to empty strings and sent as they are.
        String stuName = nameEt.getText().toString().trim();
        String begin = startEt.getText().toString().trim();
        String end = endEt.getText().toString().trim();
        // The request goes out when either date is blank or DateUtil.contrastDate(begin, end)
        // returns true; with both dates filled and that check false, the swipe indicator stops and
        // an error toast is shown instead.
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end) || DateUtil.contrastDate(begin, end)) {
            if (showLoad) {
                showLoadingDialog();
            }
            // Arguments are positional: an empty string, classId, an empty string, the name,
            // begin, end, the page and page size 10. currentPage++ sends the current value and
            // advances it before the response, so page 1 is sent and the field becomes 2.
            requestWebService(
                    "IHealthKnowledgeService", "findHealthKnowledge",
                    new Object[]{"", classId, "", stuName, begin, end, currentPage++, 10},
                    onFindHealthCSListener);
            // On a refresh, a fresh adapter is bound before the response arrives. The callback
            // later notifies mAdapter, which by then is this new instance.
            if (isRefresh) {
                mAdapter = new ListAdapter();
                // Hiding the empty view here keeps an earlier empty result from showing while the
                // new request is pending.
                noContentLayout.setVisibility(View.GONE);
                list.setAdapter(mAdapter);
            }
        } else {
            // Stops the swipe indicator, since no callback will arrive to stop it on this path.
            swipe.setRefreshing(false);
            showCustomToast("开始时间不能大于结束时间");
        }
    }

    @Override
    public void onRefresh() {
        // Called by the swipe layout; it loads without the dialog because the swipe indicator
        // already shows progress.
        isRefresh = true;
        currentPage = 1;
        loadData(false);
    }

    private BaseWebservice.OnCallbackListener onFindHealthCSListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int state) {
            // Runs before the state switch, so the dialog and the swipe indicator are cleared
            // whatever the outcome.
            dismissLoadingDialog();
            swipe.setRefreshing(false);
            switch (state) {
                // States -1 and 0 both show a network failure toast, state 1 carries the response,
                // and any other state only closes the dialog.
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        // A null result or the literal string "null" is ignored without any
                        // message.
                        if (result != null
                                && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            // The anonymous TypeToken subclass keeps the generic List<HealthModel>
                            // type at runtime so getBeanList knows the element type.
                            Type typeOfDest = new TypeToken<List<HealthModel>>() {
                            }.getType();
                            Result<HealthModel> evaluateInfo = WebserviceTools
                                    .getBeanList(jo, typeOfDest, false);
                            if (evaluateInfo.isSuccess()) {
                                // This local shadows the field of the same name, so the field is
                                // reached through HealthCommonSenseFragment.this below.
                                List<HealthModel> evaluateList = evaluateInfo
                                        .getData();
                                // An empty page during a refresh shows the empty view and clears
                                // the list. An empty page while appending falls to the else
                                // branch, where loadMorningCheck sees fewer than 10 rows and marks
                                // the end.
                                if (Tools.isEmpty(evaluateList) && isRefresh) {
                                    noContentLayout.setVisibility(View.VISIBLE);
                                    HealthCommonSenseFragment.this.evaluateList.clear();
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    if (isRefresh) {
                                        list.setVisibility(View.VISIBLE);
                                        noContentLayout.setVisibility(View.GONE);
                                        HealthCommonSenseFragment.this.evaluateList.clear();
                                        // Later pages append until the next search or refresh sets
                                        // isRefresh again.
                                        isRefresh = false;
                                    }
                                    loadMorningCheck(evaluateList);
                                }
                            } else {
                                // Falls back to a generic error text when the server sends no
                                // message.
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
                    }
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    /**
     * A page shorter than the page size of 10 means there are no more rows. For example, 7 rows
     * set TheEnd so the list stops asking for more, while exactly 10 rows set Idle and a further
     * scroll requests the next page.
     */
    protected void loadMorningCheck(List<HealthModel> newsList_) {
        if (newsList_.size() < 10) {
            list.setState(LoadingFooter.State.TheEnd);
        } else {
            list.setState(LoadingFooter.State.Idle);
        }
        evaluateList.addAll(newsList_);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the outer evaluateList on every call and holds no data of its own, which is why
     * replacing the adapter loses nothing.
     */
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, skipping inflation and the
            // findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        mContext).inflate(
                        R.layout.list_health_common_sense_item, null);
                holder = new ViewHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.health_photo);
                holder.action = (ImageView) convertView.findViewById(R.id.health_action);
                holder.title = (TextView) convertView.findViewById(R.id.health_title);
                holder.className = (TextView) convertView.findViewById(R.id.health_class_name);
                holder.time = (TextView) convertView.findViewById(R.id.health_time);
                holder.content = (TextView) convertView.findViewById(R.id.health_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HealthModel mContent = evaluateList.get(position);
            holder.title.setText(mContent.getTitle());
            holder.className.setText(mContent.getReceiveClassesName());
            holder.time.setText(mContent.getCreTime());
            holder.content.setText(mContent.getContent());
            // The action button shows only when the session user wrote this entry and
            // checkMunuOperate allows DELETE on HEALTH_KNOWLEDGE. Because rows are recycled, the
            // else branch must hide it again.
            if (Session.getUser().getUserId() == mContent.getUserId() &&
                    checkMunuOperate("HEALTH_KNOWLEDGE", "DELETE")) {
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActionSheet();
                        // Stores the row position for onOtherButtonClick and onDeleteListener,
                        // which both use it as an index into evaluateList.
                        delete = position;
                    }
                });
            } else {
                holder.action.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs only once per inflated row.
         */
        class ViewHolder {
            ImageView photo;
            ImageView action;
            TextView title;
            TextView className;
            TextView time;
            TextView content;
        }
    }

    /**
     * Index into evaluateList of the row whose action button was tapped last.
     */
    protected int delete;

    /**
     * Nothing happens when the sheet closes; delete keeps its value.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the only extra button, the delete entry added in showActionSheet.
        switch (index) {
            case 0:
                showAlertDialog("提示", "是否要删除该健康常识？", "是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // The entry is looked up by the stored index only when the user
                                // confirms.
                                HealthModel evaluate = evaluateList
                                        .get(delete);
                                delete(evaluate.getHkId());
                            }
                        }, "否", null);
                break;
        }
    }

    private void delete(String newId) {
        showLoadingDialog("正在删除");
        // Sends the user id converted to a string, the user name and the entry's id.
        requestWebService(
                "IHealthKnowledgeService", "deleteHealthKnowledge",
                new Object[]{Session.getUser().getUserId() + "",
                        Session.getUser().getUserName(), newId},
                onDeleteListener);
    }

    private BaseWebservice.OnCallbackListener onDeleteListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int state) {
            dismissLoadingDialog();
            switch (state) {
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        swipe.setRefreshing(false);
                        if (result != null
                                && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            // getBoolean throws when isSuccess is missing, which lands in the
                            // catch, where the error is only logged.
                            boolean b = jo.getBoolean("isSuccess");
                            if (b) {
                                dismissLoadingDialog();
                                showCustomToast("删除成功");
                                // delete is an int, so remove(int) is chosen and the entry at that
                                // index is dropped.
                                evaluateList.remove(delete);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                dismissLoadingDialog();
                                showCustomToast("删除失败，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    /**
     * The fragment itself is the listener, so button taps arrive in onOtherButtonClick and closing
     * arrives in onDismiss.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(getActivity(),
                getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("删除")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }
}
