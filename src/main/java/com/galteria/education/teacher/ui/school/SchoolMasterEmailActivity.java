/*
 * Shows a paged list of principal-mailbox messages with pull-to-refresh, auto-load of the next
 * page, opening a message, writing a new one and deleting one. loadData sends currentPage (then
 * advances it) with a page size of 10, using presidentId or sendId as chosen once by initPerson.
 * onFindMasterCallbackListener either replaces newsList (when isRefresh is set) or appends to it
 * through loadEmail. Every full reload sets currentPage to 1 and isRefresh to true before calling
 * loadData, and failed loads step currentPage back. Deletion uses index_, which the row's action
 * button sets before the action sheet opens.
 */
package com.galteria.education.teacher.ui.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.EmailBox;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;
import com.galteria.education.teacher.widget.LoadingFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolMasterEmailActivity extends BaseActivity implements ActionSheet.ActionSheetListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.headerview)
    HeaderView headView;
    @Bind(R.id.list)
    AutoLoadListView list;

    /**
     * The adapter reads newsList directly, so any change to newsList must be followed by
     * notifyDataSetChanged.
     */
    protected ListAdapter mAdapter;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;

    @Bind(R.id.sv_no_content)
    protected LinearLayout sv_no_content;

    /**
     * Created in initData before the adapter is attached; the adapter's count and items come
     * straight from it.
     */
    private List<EmailBox> newsList;
    /**
     * Holds the next page to request: loadData sends it and then increments it, and each failure
     * decrements it. For example, the first load sends 1 and leaves 2; if that load fails, it goes
     * back to 1 so the retry asks for the same page.
     */
    private int currentPage = 1;

    /**
     * Only one of these two ids is filled by initPerson; the other stays empty and is sent as an
     * empty string.
     */
    private String presidentId= "";
    private String sendId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_master_email);
        ButterKnife.bind(this);

        setListener();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful write reloads from page 1 and replaces the list.
        if (resultCode == RESULT_OK) {
            currentPage = 1;
            isRefresh = true;
            loadData();
        }
    }

    protected void setListener() {
        // 设置刷新动画
        swipe_container.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // 刷新事件监听器
        swipe_container.setOnRefreshListener(this);

        headView.setOnAddClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request code 0 is not checked in onActivityResult; only a RESULT_OK result
                // triggers the reload.
                startActivityForResult(SchoolMasterWriteActivity.class, 0);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem returns the newsList entry at this position; the null check guards
                // before the message is handed to the detail screen.
                EmailBox emailBox = (EmailBox) mAdapter.getItem(position);
                if (emailBox != null) {
                    Bundle bundle = new Bundle();
                    // The detail activity reads the message back under the same "emailBox" key.
                    bundle.putParcelable("emailBox", emailBox);
                    startActivity(SchoolMasterDetailActivity.class, bundle);

                }
            }
        });

        list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {

                // Auto-loading keeps isRefresh and currentPage as they are, so the response is
                // appended as the next page.
                loadData();
            }
        });
    }

    /**
     * Every list request goes through here, after initPerson has fixed which id to filter by.
     */
    private void loadData(){
        initPerson();

        // The page size of 10 here must match the threshold in loadEmail, which uses it to decide
        // whether more pages exist.
        requestWebService("MasterMailboxServiceImpl", "findMailboxMessage", new Object[]{presidentId,sendId,currentPage++, 10},
                onFindMasterCallbackListener);
    }

    /**
     * Appends one page and sets the footer state: a page with fewer than 10 items sets TheEnd,
     * otherwise Idle. For example, 7 items gives TheEnd. Exactly 10 items gives Idle, and if no
     * more exist the next page comes back empty, size 0, which then sets TheEnd.
     */
    protected void loadEmail(ArrayList<EmailBox> newsList_){

        if (newsList_.size() < 10) {
            list.setState(LoadingFooter.State.TheEnd);
        } else {
            list.setState(LoadingFooter.State.Idle);
        }

        newsList.addAll(newsList_);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // The add button is hidden for users without MAILBOX INSERT permission and for principals,
        // so only other user types with that permission can write new messages.
        if (!checkMunuOperate("MAILBOX", "INSERT") || Session.getUser().getUserTypeId() == Session.USER_TYPE_PRINCIPAL) {
            headView.setShowAdd(false);
        }

        // The list and adapter are set up before the first loadData, so the callback always has
        // newsList to fill.
        newsList = new ArrayList<EmailBox>();

        mAdapter = new ListAdapter();

        list.setAdapter(mAdapter);

        // The callback dismisses this dialog before it looks at the state.
        showLoadingDialog();

        loadData();
    }

    /**
     * Starts true so that the first response replaces the list and updates the empty-state view.
     */
    private boolean isRefresh = true;
    private BaseWebservice.OnCallbackListener onFindMasterCallbackListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {

            // The dialog and the refresh spinner are stopped for every state, before the switch.
            dismissLoadingDialog();
            swipe_container.setRefreshing(false);

            switch (state) {
                case -1:
                    // Undoes the increment made when the request was sent.
                    currentPage--;
                    showCustomToast("网络连接失败");
                    break;

                case 0:
                    currentPage--;
                    showCustomToast("网络连接失败");
                    break;

                case 1:
                    try {
                        if (result == null || result.equals("null")) {
                            return;
                        }
                        JSONObject jo = new JSONObject(result.toString());
                        Type type = new TypeToken<List<EmailBox>>() {
                        }.getType();

                        Result<EmailBox> schoolInfo = WebserviceTools.getBeanList(jo, type, false);

                        if (schoolInfo.isSuccess()) {
                            ArrayList<EmailBox> newsList_ = schoolInfo.getData();

                            // An empty first page shows the empty-state view and clears the list;
                            // isRefresh stays true, so the next response is again treated as a
                            // refresh.
                            if (Tools.isEmpty(newsList_) && isRefresh) {
                                sv_no_content.setVisibility(View.VISIBLE);
                                newsList.clear();
                                mAdapter.notifyDataSetChanged();
                                return;
                            }

                            // The first non-empty refresh result drops the old rows, hides the
                            // empty view, clears the flag, and then falls through to append this
                            // page.
                            if (isRefresh) {
                                isRefresh = false;
                                newsList.clear();
                                sv_no_content.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                            }

                            loadEmail(newsList_);

                        } else {
                            // A server-side failure also steps the page back, so the same page is
                            // requested again.
                            currentPage--;
                            showCustomToast("加载校长信箱出错，请稍后再试");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    protected class ListAdapter extends BaseAdapter {

        public ListAdapter() {

        }

        @Override
        public int getCount() {

            return newsList.size();
        }

        @Override
        public Object getItem(int position) {

            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row position serves as the item id.
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_school_master_email_item, null);

                holder = new ViewHolder();
                holder.time = (TextView)convertView.findViewById(R.id.tv_school_news_time);
                holder.title = (TextView)convertView.findViewById(R.id.tv_school_news_title);
                holder.author = (TextView)convertView.findViewById(R.id.tv_school_news_user);
                holder.action = (ImageView)convertView.findViewById(R.id.iv_school_news_action);
                holder.status = (TextView)convertView.findViewById(R.id.tv_school_message_status);

                convertView.setTag(holder);

            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // A new listener is set on every getView call, so a recycled row's button always
            // refers to its current position.
            final int position_ = position;
            holder.action.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Records which row the action sheet acts on; onOtherButtonClick reads it
                    // back.
                    index_ = position_;
                    showActionSheet();
                }
            });

            // Rows stay hidden from the action button while the user lacks MAILBOX DELETE
            // permission.
            if (!checkMunuOperate("MAILBOX", "DELETE")) {
                holder.action.setVisibility(View.GONE);
            }

            EmailBox result = (EmailBox)getItem(position);

            holder.time.setText(result.getCreTime());
            holder.title.setText(result.getTitle());
            // Principals see who sent each message; other users see who received it.
            if ( Session.getUser().getUserTypeId()==Session.USER_TYPE_PRINCIPAL){
                holder.author.setText(result.getSender());
            }else {
                holder.author.setText(result.getReceiver());
            }

            // Only the string "1" shows as replied; any other value, including null, shows as not
            // replied.
            holder.status.setText("1".equals(result.getIsReply()) ? "已回复" : "未回复");

            return convertView;
        }

        class ViewHolder {
            ImageView userPhoto;
            TextView title;
            TextView author;
            ImageView action;
            TextView time;
            TextView status;
        }
    }

    /**
     * The sheet has a cancel button and one other button, "删除"; clicks come back to this
     * activity's ActionSheetListener methods.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("删除")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the only other button, the delete entry.
        if (index == 0) {
            // The row comes from index_, not from the button index passed to this method.
            deleteMessage(newsList.get(index_));
        }
    }

    /**
     * The row position last chosen through a row's action button; it starts at 0.
     */
    private int index_ = 0;
    private void deleteMessage(EmailBox emailBox) {
        // The user id and email id are sent as strings here.
        requestWebService("MasterMailboxServiceImpl", "deleteMessageLog", new Object[]{"" + Session.getUser().getUserId(),
                Session.getUser().getUserName(), "" + emailBox.getEmailId()}, onDeleteMessageListener);
    }

    private BaseWebservice.OnCallbackListener onDeleteMessageListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int state) {
            switch (state) {
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        if (result == null || result.equals("null")) {
                            return;
                        }
                        JSONObject jo = new JSONObject(result.toString());
                        boolean flag = jo.getBoolean("isSuccess");
                        if (flag) {
                            dismissLoadingDialog();
                            showCustomToast("删除成功");
                            // Removes the row locally by index_, then reloads from page 1 so the
                            // paging stays aligned with the server.
                            newsList.remove(index_);
                            mAdapter.notifyDataSetChanged();
                            currentPage = 1;
                            isRefresh = true;
                            loadData();
                        } else {
                            dismissLoadingDialog();
                            showCustomToast("删除出错，请重试");
                        }
                    } catch (Exception e) {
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
     * Runs its body only while both ids are still empty, so the choice is made once. For example,
     * a principal with user id 42 gets presidentId "42" and sendId stays "", while any other user
     * type gets sendId "42" instead.
     */
    private void initPerson(){
        if (TextUtils.isEmpty(presidentId) && TextUtils.isEmpty(sendId)) {
            SysUser user = Session.getUser();

            if (user.getUserTypeId() == Session.USER_TYPE_PRINCIPAL) {
                presidentId = "" + user.getUserId();
            } else {
                sendId = "" + user.getUserId();
            }
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        loadData();
    }
}
