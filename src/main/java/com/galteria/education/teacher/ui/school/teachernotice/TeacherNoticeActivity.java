/*
 * Shows a pull-to-refresh, paged list of notices of two kinds, picked by the tabs range1 and
 * range2, which set type to "0" or "1". Every load goes through mPersenter.getNoticeList(type,
 * page, pageSize, flag), with flag true whenever page is 1 and false on load more. The public
 * methods handleData, setPullLoadFooter, noMoreData, hasMoreData, stopLoad and stopRefresh let
 * results be pushed back into the list and its footer. The add screen (request 1001) and the edit
 * screen (request 1002) both lead back to a reload of page 1, and tapping a row opens a detail
 * screen by notice id.
 */
package com.galteria.education.teacher.ui.school.teachernotice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.ui.school.TeacherNoticeEditActivity;
import com.galteria.education.teacher.ui.school.schoolnotice.SchoolNewsDetailsActivity;
import com.galteria.education.teacher.ui.school.teachernotice.presenter.NoticePresenter;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class TeacherNoticeActivity extends JcBaseActivity<NoticePresenter> implements View.OnClickListener,
        XListView.IXListViewListener {
    /**
     * Replaced by a new adapter on every handleData call, so it always wraps the list last passed
     * in.
     */
    ListAdapter adapter;
    @Bind(R.id.listview)
    XListView listview;
    @Bind(R.id.teacher_notice_typ1)
    RelativeLayout range1;
    @Bind(R.id.teacher_notice_typ2)
    RelativeLayout range2;
    @Bind(R.id.teacher_notice_titel1)
    TextView title1;
    @Bind(R.id.teacher_notice_titel2)
    TextView title2;
    @Bind(R.id.tna_addTv)
    TextView addBt;
    /**
     * One-based page number: it is reset to 1 by tab clicks, refresh and returns from add or edit,
     * raised by load more, and lowered again by a failed load more.
     */
    private int page = 1;
    private int pageSize = 10;
    List<Notice> notices = new ArrayList<>();

    /**
     * Either "0" or "1", one per tab; each new ListAdapter copies it to decide whether rows show
     * edit controls.
     */
    public String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_notice);
        // The first load asks for type "0", page 1, matching the first tab's starting state.
        mPersenter.getNoticeList(type, page, pageSize, true);
        initListener();
        addBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherNoticeActivity.this, TeacherNoticeAddActivity.class);
                // Request code 1001 marks the add screen's result in onActivityResult.
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An add only counts when both the result code and the "success" extra equal RESULT_OK;
        // performClick then runs onClick for the second tab, so type becomes "1", page 1 reloads
        // and the titles are recoloured.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data != null && data.getIntExtra("success", 0) == RESULT_OK) {
                page = 1;
                range2.performClick();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1002) {
            // Returning from edit reloads page 1 of whatever type is current.
            page = 1;
            mPersenter.getNoticeList(type, page, pageSize, true);
        }
    }

    private void initListener() {
        range1.setOnClickListener(this);
        range2.setOnClickListener(this);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeacherNoticeActivity.this,
                        SchoolNewsDetailsActivity.class);
                SchoolNews news = new SchoolNews();
                // position 0 is the list header
                news.noticeId = notices.get(position - 1).noticeId;
                intent.putExtra("newsDetail", news);
                startActivity(intent);
            }
        });
    }

    /**
     * The given list becomes both the list that row clicks index into and the adapter's list, so
     * both stay in step; the new adapter picks up the type current at this moment.
     */
    public void handleData(List<Notice> data) {
        this.notices = data;
        adapter = new ListAdapter(data);
        listview.setAdapter(adapter);
    }

    public void setPullLoadFooter() {
        // A loaded page may have been appended to the adapter's list, so the list is redrawn first.
        // Load more is on from the start here, so a page can arrive before the first list did.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Load more stays on only while a full page count has arrived; e.g. page 2 with pageSize
        // 10 needs 20 items, so 15 turns it off and 20 keeps it on. The count comes from
        // mPersenter.data, not from notices.
        if (mPersenter.data.size() < this.page * pageSize) {
            // An empty result uses setPullLoadEnableOld(false) in place of
            // setPullLoadEnable(false).
            if (mPersenter.data.size() < 1) {
                listview.setPullLoadEnableOld(false);
            } else
                listview.setPullLoadEnable(false);
        } else {
            listview.setPullLoadEnable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Any tab click restarts at page 1, even on the tab already shown, so it also acts as a
        // reload.
        page = 1;
        switch (v.getId()) {
            case R.id.teacher_notice_typ1:
                type = "0";
                mPersenter.getNoticeList(type, page, pageSize, true);
                title1.setTextColor(getResources().getColor(R.color.yellow));
                title2.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.teacher_notice_typ2:
                type = "1";
                mPersenter.getNoticeList(type, page, pageSize, true);
                title1.setTextColor(getResources().getColor(R.color.white));
                title2.setTextColor(getResources().getColor(R.color.yellow));
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPersenter.getNoticeList(type, page, pageSize, true);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request goes out; stopRefresh(false) gives it back if the
        // load fails.
        page++;
        mPersenter.getNoticeList(type, page, pageSize, false);
    }

    public void noMoreData() {
        listview.setPullLoadEnableOld(false);
    }

    public void hasMoreData() {
        listview.setPullLoadEnable(true);
    }

    public void stopLoad() {
        // Ends the load-more state and passes the label the footer shows afterwards.
        listview.stopLoadMore("加载更多");
    }

    public void stopRefresh(boolean isSuccess) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isSuccess && page > 1) {
            page--;
        }
        listview.stopRefresh(isSuccess);
    }

    class ListAdapter extends BaseAdapter {
        private List<Notice> newsList;
        /**
         * Fixed when the adapter is made, so every row of one adapter uses the same type even if
         * the tabs change before the next handleData.
         */
        private final String listType = type;

        public ListAdapter(List<Notice> newsList) {
            this.newsList = newsList;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        public void setData(List<Notice> newsList) {
            this.newsList = newsList;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Held final so the click listeners below act on the notice at this position.
            final Notice result = newsList.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(TeacherNoticeActivity.this).inflate(
                        R.layout.item_teacher_notice, null);
                holder = new ViewHolder();
                holder.time = (TextView) convertView
                        .findViewById(R.id.tv_school_news_time);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_school_news_title);
                holder.author = (TextView) convertView
                        .findViewById(R.id.tv_school_news_user);
                holder.action = (ImageView) convertView
                        .findViewById(R.id.iv_school_news_action);
                holder.userPhoto = (ImageView) convertView
                        .findViewById(R.id.iv_meal_time);
                holder.editIv = (ImageView) convertView
                        .findViewById(R.id.teacher_notice_edit);
                holder.deleteIv = (ImageView) convertView
                        .findViewById(R.id.teacher_notice_delete);
                holder.editRange = (LinearLayout) convertView
                        .findViewById(R.id.teacher_notice_editrange);
                // Visibility is set only when a row is first inflated; since listType never
                // changes for this adapter, recycled rows already have the right state.
                if (listType.equals("0")) {
                    holder.editRange.setVisibility(View.GONE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loads the creator photo, showing testphoto if loading fails.
            Glide.with(TeacherNoticeActivity.this).load(result.userPhoto).error(R.mipmap.testphoto).into(holder.userPhoto);
            // Listeners are set again on every call so a recycled row acts on its current notice,
            // not the one it first showed; edit returns through request 1002, delete hands the id
            // to showDia.
            holder.editIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherNoticeActivity.this, TeacherNoticeEditActivity.class);
                    intent.putExtra("noticeId", result.noticeId);
                    startActivityForResult(intent, 1002);
                }
            });
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = result.noticeId;
                    mPersenter.showDia(id);
                }
            });
            holder.author.setText(result.creatorName);
            holder.title.setText(result.newsTitle);
            holder.time.setText(result.releaseTime);
            return convertView;
        }

        class ViewHolder {
            TextView time;
            TextView title;
            TextView author;
            ImageView action;
            ImageView userPhoto;
            ImageView editIv;
            ImageView deleteIv;
            LinearLayout editRange;
        }
    }
}
