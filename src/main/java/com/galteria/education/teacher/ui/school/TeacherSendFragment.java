/*
 * Shows a paged list of TeacherNews items sent for the logged-in user's school, with
 * pull-to-refresh, load-more at the list end, a read-only detail screen on tap and deletion
 * through an action sheet. onCreateView binds the views, wires the listeners, then initData builds
 * the adapter over schoolNewsList and sends the first request. Every page request goes through
 * loadData, and its callback parses the JSON into TeacherNews items and appends them. The
 * isRefresh flag tells that callback to clear the old rows first. The adapter holds the same list
 * object as the fragment, so changes to schoolNewsList show after notifyDataSetChanged.
 */
package com.galteria.education.teacher.ui.school;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.TeacherNews;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.LoadingFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学校新闻fragment
 */
@SuppressLint("ValidFragment")
public class TeacherSendFragment extends BaseFragment implements ActionSheet.ActionSheetListener,
        SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.list)
    AutoLoadListView list;
    protected ListAdapter mAdapter;
    /**
     * Created in initData, so both callbacks and the adapter depend on initData having run first.
     */
    private List<TeacherNews> schoolNewsList;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipe_container; // 刷新
    @Bind(R.id.sv_no_content)
    LinearLayout sv_no_content;

    /**
     * Android re-creates fragments through a no-argument constructor; the three-argument one hands
     * application, activity and context to BaseFragment.
     */
    public TeacherSendFragment() {
    }

    public TeacherSendFragment(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_teacher_new_send, container, false);
        // Binding must come before setListener and initData, because both use the bound views.
        ButterKnife.bind(this, mView);
        setListener();
        initData();
        return mView;
    }

    // 回调函数：查询学校新闻
    private BaseWebservice.OnCallbackListener onFindSchoolNewsListener = new BaseWebservice.OnCallbackListener() {
        // Status 1 is handled as a received response; 0 and -1 show the same network-failure
        // toast; any other status is ignored. The loading dialog and spinner are stopped first,
        // whatever the status.
        @Override
        public void onCallback(Object result, int returnStatus) {
            dismissLoadingDialog();
            swipe_container.setRefreshing(false);
            switch (returnStatus) {
                case 1:
                    try {
                        swipe_container.setRefreshing(false);
                        // A null result or the literal text "null" ends here without touching the
                        // list or the footer state.
                        if (result == null || result.equals("null")) {
                            return;
                        }
                        JSONObject jo = new JSONObject(result.toString());
                        // The anonymous TypeToken subclass keeps the generic List<TeacherNews>
                        // type, which is passed to getBeanList to describe the items.
                        Type typeOfDest = new TypeToken<List<TeacherNews>>() {
                        }.getType();
                        Result<TeacherNews> schoolInfo = WebserviceTools.getBeanList(jo,
                                typeOfDest, false);
                        if (schoolInfo.isSuccess()) {
                            ArrayList<TeacherNews> newsList = schoolInfo.getData();
                            // An empty page on a refresh shows the empty panel and clears old
                            // rows. On a load-more page it falls through to showLoadDate, which
                            // sets TheEnd because 0 < 10.
                            if (Tools.isEmpty(newsList) && isRefresh){
                                sv_no_content.setVisibility(View.VISIBLE);
                                schoolNewsList.clear();
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                            // A refresh replaces the old rows: clear first, then reset isRefresh
                            // so later pages append. Because isRefresh starts true, the first load
                            // also takes this path.
                            if (isRefresh){
                                sv_no_content.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                schoolNewsList.clear();
                                isRefresh = false;
                            }
                            showLoadDate(newsList);
                        } else {
                            if (!Tools.isEmpty(schoolInfo.getMessage())) {
                                showCustomToast(schoolInfo.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    showCustomToast("网络连接失败");
                    break;

                case 0:
                    showCustomToast("网络连接失败");
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isRefresh = true;

    /**
     * Ten matches the page size sent in loadData. A page of 7 sets TheEnd, so no further page is
     * asked for. A page of exactly 10 stays Idle, so the next page is requested; if it comes back
     * empty, that page sets TheEnd.
     */
    protected void showLoadDate(List<TeacherNews> newsList) {
        // 根据下拉获得的数据添加到list列表中
        if (newsList.size() < 10) {
            list.setState(LoadingFooter.State.TheEnd);
        } else {
            list.setState(LoadingFooter.State.Idle);
        }
        schoolNewsList.addAll(newsList);
        mAdapter.notifyDataSetChanged();

    }

    protected void setListener() {
        swipe_container.setOnRefreshListener(this);
        // Opens the tapped item in SchoolNewsWriteActivity with modify false, so it is shown
        // without editing.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The adapter reads from schoolNewsList, so the list position maps directly to the
                // item; the item is also kept in schoolNews.
                schoolNews = (TeacherNews) mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", schoolNews);
                bundle.putSerializable("type", 2);
                bundle.putBoolean("modify", false);//不可编辑
                startActivity(SchoolNewsWriteActivity.class, bundle);
            }
        });

        // Load-more reuses loadData, which already moved currentPage on, so each call fetches the
        // next page.
        list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadData();
            }

        });
    }

    /*初始化数据
     */
    @Override
    protected void initData() {
        // The first request is page 1; loadData advances the counter after each call.
        currentPage = 1;
        swipe_container.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 初始化数据集合
        schoolNewsList = new ArrayList<>();
        mAdapter = new ListAdapter(schoolNewsList);
        list.setAdapter(mAdapter);
        // The school and user ids are read from the session once here and reused for every page
        // request.
        schoolId = Session.getUser().getSchoolId();
        userId = Session.getUser().getUserId();
        // The dialog is closed in onFindSchoolNewsListener, whatever status comes back.
        showLoadingDialog("正在加载...");
        loadData();
    }

    private int currentPage = 1;
    private int schoolId = 0;
    private int userId = 0;

    // 加载网络数据
    private void loadData() {
        // Sends the school id as text, "2", the user id, the page number and a page size of 10.
        // The post-increment sends the current page and leaves the next one, so the first call
        // sends 1 and leaves 2.
        requestWebService("NoticeServiceImpl", "findTeacherNotice", new Object[]{schoolId + "",
                "2", userId, currentPage++, 10}, onFindSchoolNewsListener);
    }

    /*
     * 显示actionsheet
     */
    public void showActionSheet() {
        // The action sheet has one other button at index 0, and its listener is this fragment, so
        // a tap arrives in onOtherButtonClick.
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("删除")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    protected class ListAdapter extends BaseAdapter {
        private List<TeacherNews> newsList;

        /**
         * Keeps the passed list reference rather than a copy, so the fragment's adds, clears and
         * removes show here.
         */
        public ListAdapter(List<TeacherNews> userList) {
            super();
            this.newsList = userList;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        /**
         * Swaps the backing reference; afterwards the fragment's schoolNewsList and the adapter's
         * list are different objects.
         */
        public void setData(List<TeacherNews> usersList) {
            this.newsList = usersList;
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and looks up children only when there is no recycled row; a recycled row
            // gets its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.list_school_news_item, null);
                holder = new ViewHolder();
                holder.time = (TextView) convertView
                        .findViewById(R.id.tv_school_news_time);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_school_news_title);
                holder.author = (TextView) convertView
                        .findViewById(R.id.tv_school_news_user);
                holder.action = (ImageView) convertView
                        .findViewById(R.id.iv_school_news_action);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The click listener is set again on every bind, so a recycled row's icon always
            // refers to the position it shows now.
            final int itemPosition = position;
            holder.action.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Records which row was chosen before the sheet opens; delete later reads this
                    // index.
                    index_ = itemPosition;
                    showActionSheet();
                }
            });

            TeacherNews result = newsList.get(position);
            holder.author.setText(result.getCreatorName());
            holder.title.setText(result.getNewsTitle());
            holder.time.setText(result.getReleaseTime());
            return convertView;
        }

        class ViewHolder {
            ImageView userPhoto;
            TextView title;
            ImageView action;
            TextView time;
            TextView author;
        }
    }

    /**
     * The row index chosen by the action icon; read by onOtherButtonClick and by the delete
     * callback.
     */
    private int index_ = 0;
    private TeacherNews schoolNews = null;

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the only extra button, the delete entry.
        if (index == 0) {
            deleteSchoolNews(schoolNewsList.get(index_));
        }
    }

    private void deleteSchoolNews(TeacherNews schoolNews) { // 删除新闻
        // Sends the item's type id, the current user's id as text, the user's name and the item's
        // notice id.
        requestWebService("NoticeServiceImpl", "deleteNoticeLog",
                new Object[]{schoolNews.getTypeId(), Session.getUser().getUserId()
                        + "", Session.getUser().getUserName(), schoolNews.getNoticeId()}, onDeleteNewsListener);
    }

    /**
     * 回调函数 删除新闻
     */
    private BaseWebservice.OnCallbackListener onDeleteNewsListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int returnStatus) {
            // Every branch closes the loading dialog except the early return on a null or "null"
            // result.
            switch (returnStatus) {
                case 1:
                    try {
                        if (result == null || result.equals("null")) {
                            return;
                        }
                        JSONObject jo = new JSONObject(result.toString());
                        // On success, removes the row at index_, the position recorded when the
                        // action icon was tapped, and redraws.
                        if (jo.getBoolean("isSuccess")) {
                            dismissLoadingDialog();
                            showCustomToast("删除成功");
                            schoolNewsList.remove(index_);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            dismissLoadingDialog();
                            showCustomToast("删除出错，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                    break;
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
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

    @Override
    public void onRefresh() {
        // Resets to page 1 and marks a refresh; old rows stay visible until the callback clears
        // them when the new first page arrives.
        currentPage = 1;
        isRefresh = true;
        loadData();
    }

}
