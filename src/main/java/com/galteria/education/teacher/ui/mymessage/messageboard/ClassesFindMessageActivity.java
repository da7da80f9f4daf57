/*
 * Shows a class's message board as a paged list with pull-to-refresh and load more. The fields
 * page and pageSize drive every list request to the presenter. onCreate, onRefresh and the refresh
 * broadcast ask for page 1 as a full reload, while onLoadMore asks for the next page. The
 * presenter answers through bindAdapter, setPullLoadFooter, stopLoad and stopRefresh, which show
 * the rows, switch load more on or off, and undo a failed page. Tapping a row opens its details,
 * the row's action icon confirms a deletion, and the create button opens the compose screen.
 */
package com.galteria.education.teacher.ui.mymessage.messageboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.MsgBorad;
import com.galteria.education.teacher.ui.mymessage.CreateMessageActivity;
import com.galteria.education.teacher.ui.mymessage.messageboard.presenter.MessagePresenter;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.List;

public class ClassesFindMessageActivity extends JcBaseActivity<MessagePresenter> implements XListView.IXListViewListener{

    @Bind(R.id.list)
    XListView listView;
    /**
     * Set by bindAdapter on each full reload. It stays null until the first page arrives, which is
     * why setPullLoadFooter checks it.
     */
    private ListAdapter mAdapter;
    /**
     * The page most recently requested, starting at 1. onRefresh and the broadcast reset it,
     * onLoadMore increments it, and stopRefresh steps it back after a failed load more.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Action of the broadcast that makes this screen reload from page 1 through the receiver
     * registered in onCreate.
     */
    public final static String ACTION_REFRESH_LIST = "ACTION_REFRESH_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_classes_message_find);
        ButterKnife.bind(this);

        setListener();

        // Asks for the first page as a full reload, marked by the third argument being true.
        mPersenter.getMessageList(page, pageSize, true);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // created activity.
        registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH_LIST));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void setListener() {
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long ID) {
                Intent intent = new Intent(ClassesFindMessageActivity.this, DetailMessageActivity.class);
                // The tapped position is one ahead of the data index: position 1 opens
                // mPersenter.data entry 0.
                intent.putExtra("message", mPersenter.data.get(position - 1));
                startActivity(intent);
            }
        });
    }

    public void bindAdapter(List<MsgBorad> messageList) {
            // A new adapter over the given list replaces any earlier one.
            mAdapter = new ListAdapter(messageList);
            listView.setAdapter(mAdapter);
    }

    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // A full set of pages would bring the total to page * pageSize, so fewer rows means the
        // last page was short. With pageSize 10 on page 2, 17 rows turns load more off and 20 rows
        // keeps it on. Zero rows takes the separate empty-list branch.
        if (mPersenter.data.size() < page * pageSize) {
            if (mPersenter.data.size() < 1) {
                // no data at all
                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    @OnClick(R.id.tv_create_msg)
    public void createMsgClick(View view) {
        Intent intent = new Intent(this, CreateMessageActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPersenter.getMessageList(page, pageSize, true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so page names the page being loaded. A failure is undone
        // in stopRefresh.
        page++;
        mPersenter.getMessageList(page, pageSize, false);
    }

    /**
     * Turns load more off the same way as the empty-list case in setPullLoadFooter.
     */
    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    public void stopLoad() {
        listView.stopLoadMore("加载完成");
    }

    public void stopRefresh(boolean isSuccess) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isSuccess && page > 1) {
            page--;
        }
        listView.stopRefresh(isSuccess);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes to that list appear after
     * notifyDataSetChanged.
     */
    protected class ListAdapter extends BaseAdapter {

        List<MsgBorad> messageList;

        public ListAdapter(List<MsgBorad> messageList) {
            this.messageList = messageList;
        }

        class ViewHolder {
            ImageView action;
            TextView content;
            TextView num;
            TextView time;
            TextView user;
            ImageView userPhoto;
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its child views are cached in a ViewHolder tag. A recycled
            // row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(ClassesFindMessageActivity.this).inflate(R.layout.list_classes_message_item, null);
                holder = new ViewHolder();
                holder.user = (TextView) convertView.findViewById(R.id.tv_class_message_user);
                holder.content = (TextView) convertView.findViewById(R.id.tv_class_message_content);
                holder.num = (TextView) convertView.findViewById(R.id.tv_num_response);
                holder.time = (TextView) convertView.findViewById(R.id.tv_class_message_time);
                holder.action = (ImageView) convertView.findViewById(R.id.tv_class_message_action);
                holder.userPhoto = (ImageView) convertView.findViewById(R.id.iv_classes_message_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MsgBorad result = (MsgBorad) getItem(position);
            holder.user.setText(result.sender);
            holder.content.setText(result.title);
            holder.time.setText(result.createTime);
            // An isReply of 0 shows the not-replied label, and any other value shows the replied
            // label.
            holder.num.setText(result.isReply==0?"未回复":"已回复");
            // If the photo fails to load, the child drawable is shown instead.
            Glide.with(ClassesFindMessageActivity.this)
                    .load(result.photo)
                    .error(getResources().getDrawable(R.drawable.child))
                    .into(holder.userPhoto);

            // The listener is set again on every bind, so a recycled row deletes the message now
            // at this position, captured as result.
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(ClassesFindMessageActivity.this).setTitle("提示")
                            .setIcon(android.R.drawable.ic_dialog_info).setMessage("您确定要删除这条信息吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The presenter is asked to delete only after the user
                                        // confirms. This screen does not remove the row itself.
                                        mPersenter.deleteMessage(result.messageId);
                                    }
                            }).setNegativeButton("取消", null).show();
                }
            });
            return convertView;
        }

    }

    /**
     * Created with the activity object, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_REFRESH_LIST.equals(action)) {
                // Starts again from page 1, since the list is cleared.
                page = 1;
                mPersenter.getMessageList(page, pageSize, true);
            }
        }
    };
}
