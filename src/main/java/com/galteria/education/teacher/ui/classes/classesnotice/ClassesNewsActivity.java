/*
 * Shows the notices of a teacher's classes: a horizontal strip of classes on top and a paged,
 * pull-to-refresh XListView of notices below. onCreate copies the teacher's class list, asks the
 * presenter for page 1 of the first class and builds the strip. Tapping a class, pulling down or
 * pulling up asks the presenter again, for the class at position and the current page. The public
 * methods bindAdapter, setPullLoadFooter, noMoreData, stopLoad and stopRefresh are not called in
 * this class. They read page and mPersenter.data, so that state is shared with the presenter.
 * Adding or editing a notice returns through onActivityResult, which reloads page 1 of the class
 * index sent back.
 */
package com.galteria.education.teacher.ui.classes.classesnotice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.ui.classes.classesnotice.presenter.ClassesNoticePresenter;
import com.galteria.education.teacher.ui.school.schoolnotice.SchoolNewsDetailsActivity;
import com.galteria.education.teacher.ui.school.teachernotice.TeacherNoticeAddActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesNewsActivity extends JcBaseActivity<ClassesNoticePresenter> implements
        XListView.IXListViewListener {

    @Bind(R.id.classes_list)
    RecyclerView itemRv;
    /**
     * Copy of the teacher's classes; position and the "success" result extra are both indexes into
     * this list.
     */
    public List<Classes> mClassesList = new ArrayList<>();//班级数组
    @Bind(R.id.listview)
    XListView listView;
    /**
     * Null until bindAdapter runs, which is why setPullLoadFooter checks it before notifying.
     */
    private ListAdapter mAdapter;
    private ClssesListAdapter mClssesListAdapter;
    /**
     * Index of the selected class in mClassesList, reused by refresh and load more; starts at 0,
     * the class loaded in onCreate.
     */
    public int position = 0;
    /**
     * Page numbers start at 1; with pageSize 10, page 3 covers notices 21 to 30.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_news);
        ensureStudent(ShareData.getTeacherClasses().classesList);
        setListener();
    }

    //判断班级数组是否有数据
    private void ensureStudent(List<Classes> classesList) {
        // Cleared first so that calling this again replaces the classes instead of appending
        // duplicates.
        mClassesList.clear();
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            // Only the first class is loaded at start, which matches position starting at 0.
            mPersenter.getNoticeList(mClassesList.get(0).classesId, page, pageSize, true);
            setRecyclerView(mClassesList);
        } else {
            // With no classes no request is made and the strip gets no adapter; onRefresh and
            // onLoadMore then do nothing because they check the list size.
            showToast("无班级信息");
        }
    }

    //班级列表
    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);
        // 15dp converted to pixels becomes the left and right spacing around each class item.
        int space = (int) AppUtil.dip2px(this, 15);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(space, 0, space, 0));
        // The adapter receives listenr, so a tap on a class lands in that listener's onClick.
        mClssesListAdapter = new ClssesListAdapter(this, classesList, listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }

    public void bindAdapter(List<Notice> data) {
        // A new adapter is made on each call, and it keeps the given list itself rather than a
        // copy.
        mAdapter = new ListAdapter(data);
        listView.setAdapter(mAdapter);
    }

    public void setPullLoadFooter() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // Fewer loaded notices than page * pageSize means the last page came back short, so
        // pull-up is switched off. Example: page 2 with 14 notices is below 20, so it turns off;
        // with exactly 20 it stays on.
        if (mPersenter.data.size() < page * pageSize) {
            // An empty result uses the older form of the switch instead.
            if (mPersenter.data.size() < 1) {
                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    //班级列表点击监听
    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes c, View v) {
            // position is taken from the tapped class so that later refresh and load more requests
            // use it.
            position = mClassesList.indexOf(c);
            Log.e("position:", "" + position);
            // A newly chosen class always starts again from page 1.
            page = 1;
            mPersenter.getNoticeList(mClassesList.get(position).classesId, page, pageSize, true);
        }
    };

    private void setListener() {
        // Pull-up loading starts enabled; setPullLoadFooter turns it off once a short page
        // arrives.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent detail = new Intent(ClassesNewsActivity.this, SchoolNewsDetailsActivity.class);
                // Only the notice id is set on the SchoolNews handed to the details screen.
                SchoolNews sn = new SchoolNews();
                // The row index is shifted down by one before reading the presenter's data, so row
                // 1 opens data item 0.
                sn.noticeId = mPersenter.data.get(position - 1).noticeId;
                detail.putExtra("newsDetail", sn);
                startActivity(detail);
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1 of the selected class.
        page = 1;
        if (mClassesList.size() > 0) {
            mPersenter.getNoticeList(mClassesList.get(position).classesId, page, pageSize, true);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // page is raised before the request is sent, so page 1 becomes 2 and the request asks for
        // the next page.
        page++;
        if (mClassesList.size() > 0) {
            mPersenter.getNoticeList(mClassesList.get(position).classesId, page, pageSize, false);
        }
    }

    /**
     * 没有更多数据
     */
    public void noMoreData() {
        // Uses the older switch, as setPullLoadFooter does for an empty list.
        listView.setPullLoadEnableOld(false);
    }

    /**
     * 停止更多
     */
    public void stopLoad() {
        listView.stopLoadMore("加载完成");
    }

    /**
     * 关闭刷新
     */
    public void stopRefresh(boolean isLoadMoreDate) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isLoadMoreDate && page > 1) {
            page--;
        }
        listView.stopRefresh(isLoadMoreDate);
    }

    @OnClick(R.id.add_notice)
    public void addClick(View view) {
        // The switch has a single case, the one id this method is bound to.
        switch (view.getId()) {
            case R.id.add_notice:
                Intent Intentadd = new Intent(ClassesNewsActivity.this, TeacherNoticeAddActivity.class);
                // The add screen receives type 3, and request code 2001 is how onActivityResult
                // recognises its result.
                Intentadd.putExtra("type", 3);
                startActivityForResult(Intentadd, 2001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an add, the "success" extra is read as a class index (default 0); page 1 of that
        // class is reloaded and the strip is moved to it.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001 && data != null) {
            int success = data.getIntExtra("success", 0);
            page = 1;
            mPersenter.getNoticeList(mClassesList.get(success).classesId, page, pageSize, true);
            mClssesListAdapter.setCurpos(success);
        }
        // The same reload runs for request code 1, which a row's edit button starts, but here the
        // extra defaults to -1.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            int success = data.getIntExtra("success", -1);
            page = 1;
            mPersenter.getNoticeList(mClassesList.get(success).classesId, page, pageSize, true);
            mClssesListAdapter.setCurpos(success);
        }
    }

    /**
     * Adapter over the notice list it was given; getItemId simply returns the position.
     */
    class ListAdapter extends BaseAdapter {
        public ListAdapter(List<Notice> news) {
            this.newsList = news;
        }

        private List<Notice> newsList;

        @Override
        public int getCount() {
            return newsList.size();
        }

        /**
         * Swaps in a new list and asks the list view to redraw.
         */
        public void setData(List<Notice> newsList) {
            this.newsList = newsList;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int arg0) {
            return newsList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int p, View convertView, ViewGroup arg2) {
            final Notice result = newsList.get(p);
            ViewHolder viewHolder = null;
            // New rows inflate the layout and keep their views in a ViewHolder stored as the tag;
            // reused rows take the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ClassesNewsActivity.this).inflate(R.layout.item_teacher_notice, null);
                viewHolder = new ViewHolder();
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_school_news_time);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_school_news_title);
                viewHolder.author = (TextView) convertView.findViewById(R.id.tv_school_news_user);
                viewHolder.action = (ImageView) convertView.findViewById(R.id.iv_school_news_action);
                viewHolder.userPhoto = (ImageView) convertView.findViewById(R.id.iv_meal_time);
                viewHolder.editIv = (ImageView) convertView.findViewById(R.id.teacher_notice_edit);
                viewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.teacher_notice_delete);
                viewHolder.editRange = (LinearLayout) convertView.findViewById(R.id.teacher_notice_editrange);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.author.setText(result.creatorName);
            viewHolder.title.setText(result.newsTitle);
            viewHolder.time.setText(result.releaseTime);
            // Glide loads the author's photo and shows a fixed image if loading fails.
            Glide.with(ClassesNewsActivity.this).load(result.userPhoto).error(R.mipmap.testphoto).into(viewHolder.userPhoto);
            // Listeners are set again on every bind so that a reused row acts on the notice it
            // shows now, not the one it showed before.
            viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = result.noticeId;
                    // Deleting goes through the presenter's showDia with this notice's id.
                    mPersenter.showDia(id);
                }
            });
            viewHolder.editIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent editIntent = new Intent(ClassesNewsActivity.this, ClassesNoticeEditActivity.class);
                    editIntent.putExtra("noticeId", result.noticeId);
                    // Request code 1 brings the edit result back into onActivityResult.
                    startActivityForResult(editIntent, 1);
                }
            });

            // Edit and delete appear only on notices whose userId equals the logged-in teacher's;
            // the GONE branch matters because rows are reused.
            if (result.userId == ShareData.getUserInformation().teacher.userId) {
                viewHolder.editRange.setVisibility(View.VISIBLE);
            } else {
                viewHolder.editRange.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView userPhoto;
            TextView time;
            TextView title;
            TextView author;
            ImageView action;
            ImageView deleteIv;
            ImageView editIv;
            LinearLayout editRange;
        }
    }
}
