/*
 * Shows homework for one of the teacher's classes at a time. A horizontal strip built from the
 * ShareData class list picks the class, and the presenter loads pages of that class's homework
 * into a pull-to-refresh list. The activity holds the selected index, the class name and a page
 * counter. The counter goes back to 1 when a class is chosen, on refresh, or after a publish, and
 * rises by one on each load-more. The last argument to getClassesHomework is true for first-page
 * loads and false for load-more. bindAdapter, setPullLoadFooter, showData, noMoreData, stopLoad
 * and stopRefresh update the list after a load finishes. Tapping a row opens its detail, and the
 * create button opens the publish screen for a result.
 */
package com.galteria.education.teacher.ui.classes.dailywork;

import android.annotation.SuppressLint;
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
import com.galteria.education.teacher.bean.Homework;
import com.galteria.education.teacher.ui.classes.dailywork.presenter.ClassesHomeworkPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级作业
 *
 */
public class ClassesHomeworkActivity extends JcBaseActivity<ClassesHomeworkPresenter> implements XListView.IXListViewListener {

    /**
     * List positions run one ahead of the presenter's data indexes, so onItemClick subtracts one.
     */
    @Bind(R.id.classes_list)
    XListView listView;

    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.sv_no_content)
    LinearLayout noContent;


    /**
     * Index into mClassesList of the selected class; starts at 0 to match the first class that
     * ensureStudent loads.
     */
    private int position=0;
    /**
     * The same list object goes to the strip adapter. When it is empty, refresh and load-more do
     * nothing.
     */
    private List<Classes> mClassesList=new ArrayList<>();
    /**
     * Name of the selected class, passed to the publish screen as "className".
     */
    private String className;
    /**
     * Set only by the strip listener; the other loads read the id from mClassesList at position.
     */
    private int classId;
    private ListAdapter mAdapter;
    /**
     * Request code that onActivityResult matches to recognise the publish screen's result.
     */
    private final int PUBLISH_DAILYWORK = 0x7e0;
    /**
     * 1-based page number; setPullLoadFooter compares the total data size against page * pageSize.
     */
    private int page = 1;
    private int pageSize = 10;
    private ClssesListAdapter mClssesListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_homework);
        setListener();
        // The class list is read from ShareData once, here; ensureStudent starts the first load.
        ensureStudent(ShareData.getTeacherClasses().classesList);
    }

    /***
     * 设置老师的班级列表 并加载第一个班级的作业
     * @param manageList 班级列表
     */
    private void ensureStudent(List<Classes> manageList) {
        // The list is cleared and refilled rather than replaced, because the strip adapter is
        // given this same object.
        mClassesList.clear();
        if (manageList != null && manageList.size() > 0){
            mClassesList.addAll(manageList);
            // Loads page 1 of the first class with the first-page flag; position is still 0 here,
            // which matches this class.
            mPersenter.getClassesHomework(mClassesList.get(0).classesId,page,pageSize,true);
            className=mClassesList.get(0).classesName;
            setRecyclerView(mClassesList);

        }else {
            // With no classes nothing is loaded and the strip never gets an adapter.
            showToast("无班级信息");
        }
    }


    private void setRecyclerView(List<Classes> list ) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(linearLayoutManager);
        // 15 dp is converted to pixels for this screen and placed in the first and third slots of
        // RecyclerViewItemSpaces, with zero in the other two.
        int space = (int) AppUtil.dip2px(this, 15);
        int spacep = 0;
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(space, spacep, space, spacep));//空白间隔
        mClssesListAdapter= new ClssesListAdapter(this,list,listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }

    /**
     * Tapping the class that is already selected does nothing. For example, with position 0,
     * tapping the class at index 2 sets position to 2, resets page to 1 and loads page 1 of that
     * class.
     */
    ClssesListAdapter.OnClassesClickListener listenr=new ClssesListAdapter.OnClassesClickListener(){

        @Override
        public void onClick(Classes dictory, View view) {
            if (position!=mClassesList.indexOf(dictory)){
                position=mClassesList.indexOf(dictory);
                Log.e("position:",""+position);
                page=1;
                className=mClassesList.get(position).classesName;
                classId=mClassesList.get(position).classesId;
                mPersenter.getClassesHomework(classId,page,pageSize,true);


            }
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PUBLISH_DAILYWORK) {
                // The publish screen returns the index of the class it published to in
                // "ifpublish". A missing value or -1 leaves the selection unchanged.
                if (data.getIntExtra("ifpublish",-1) != -1) {
                    position = data.getIntExtra("ifpublish",-1);
                    // The returned index is used directly in mClassesList, so it must be within
                    // the list's range.
                    className = mClassesList.get(position).classesName;
                    // The strip highlight is moved here because this change did not come from a
                    // tap on the strip.
                    mClssesListAdapter.setCurpos(position);
                    page = 1;
                    mPersenter.getClassesHomework(mClassesList.get(position).classesId,page,pageSize,true);
                }
            }
        }

    }

    @OnClick(R.id.create_dailywork)
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.create_dailywork:
                Intent intent = new Intent(ClassesHomeworkActivity.this, PublishDailyworkActivity.class);
                intent.putExtra("className",className);
                // The result comes back to onActivityResult under PUBLISH_DAILYWORK.
                startActivityForResult(intent, PUBLISH_DAILYWORK);
                break;
        }
    }

    private void setListener(){
        listView.setXListViewListener(this);
        // Load-more starts enabled; setPullLoadFooter turns it off once a page comes back short.
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClassesHomeworkActivity.this, ClassesHomeworkDetailActivity.class);
                // Row 1 opens data item 0. The item is read from the presenter's data, not from
                // mAdapter's list.
                intent.putExtra("Homework", mPersenter.data.get(position - 1));
                if(mPersenter.data!=null)
                    Log.e("kecheng:",""+mPersenter.data.get(position-1).content);
                startActivity(intent);
            }
        });
    }

    public void bindAdapter(List<Homework> lists) {
        // Each call builds a new adapter that replaces the previous one; setPullLoadFooter later
        // notifies whichever adapter is current.
        mAdapter = new ListAdapter(lists);
        listView.setAdapter(mAdapter);
    }

    /**
     * Keeps a reference to the list it is given, so later changes to that list appear after
     * notifyDataSetChanged.
     */
    protected class ListAdapter extends BaseAdapter {

        List<Homework> classeshomeworkList;

        public ListAdapter(List<Homework> classeshomeworkList) {
            this.classeshomeworkList = classeshomeworkList;
        }

        @Override
        public int getCount() {
            return classeshomeworkList.size();
        }

        @Override
        public Object getItem(int position) {
            return classeshomeworkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Child views are looked up once per inflated row and then reused from the tag when a
            // row is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(ClassesHomeworkActivity.this).inflate(R.layout.list_classes_homework_item,null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.iv_user_photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Homework result = (Homework)getItem(position);
            viewHolder.name.setText(result.sender);
            viewHolder.content.setText(result.title);
            viewHolder.time.setText(result.createTime);
            // thumbnail(0.5f) shows a half-resolution version first; if the load fails, the
            // ic_banji_kecheng mipmap is shown.
            Glide.with(ClassesHomeworkActivity.this).load(result.userPhoto).thumbnail(0.5f).error(getResources().getDrawable(R.mipmap.ic_banji_kecheng)).into(viewHolder.photo);
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView content;
            TextView time;
            ImageView photo;

        }
    }

    /**
     * 配置下拉上拉加载句柄
     */
    public void setPullLoadFooter() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // The data holds every page loaded so far. For example, at page 2 with pageSize 10, 15
        // items means the last page was short and load-more turns off, while 20 items keeps it on.
        // With no items at all, the setPullLoadEnableOld variant is used instead.
        if (mPersenter.data.size() < page * pageSize) {
            if (mPersenter.data.size() < 1){
                listView.setPullLoadEnableOld(false);
            }else {
                listView.setPullLoadEnable(false);
            }

        } else {
            listView.setPullLoadEnable(true);
        }
    }

    /***
     * 无数据
     */
    public void noMoreData() {
        // The empty placeholder appears only for page 1. On later pages the rows already shown
        // stay, and only load-more is turned off.
        if (page == 1) {
            noContent.setVisibility(View.VISIBLE);
        }
        listView.setPullLoadEnableOld(false);
    }

    /***
     * 有数据
     */
    public void showData() {
        noContent.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        // Reloads page 1 of the currently selected class with the first-page flag.
        page=1;
        if(mClassesList!=null&&mClassesList.size()>0){
            mPersenter.getClassesHomework(mClassesList.get(position).classesId, page, pageSize, true);

        }
    }

    @Override
    public void onLoadMore() {
        if(mClassesList!=null&&mClassesList.size()>0){
            // page is raised before the request. If the load fails, stopRefresh(false) takes it
            // back: for example, 2 becomes 3, then returns to 2.
            page++;
            mPersenter.getClassesHomework(mClassesList.get(position).classesId, page, pageSize, false);

        }
    }

    public void stopLoad() {
        // Ends the load-more indicator and puts the footer label back to "加载更多".
        listView.stopLoadMore("加载更多");
    }

    public void stopRefresh(boolean isHead) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isHead && page > 1) {
            page--;
        }
        listView.stopRefresh(isHead);
    }

}
