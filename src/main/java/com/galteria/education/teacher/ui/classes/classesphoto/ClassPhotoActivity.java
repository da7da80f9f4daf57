/*
 * Shows the teacher's classes as a horizontal strip and the selected class's albums as a
 * two-column paged grid, with pull-to-refresh, album options on long press and an add-album
 * button. Classes come from ShareData at creation, and each photo request goes through the
 * presenter with the selected class id, page and pageSize. The fields position and page are shared
 * state: position picks the class that every request uses, and page is reset to 1 on a class
 * change or refresh and is incremented on a scroll to the end. updataAdapter, addDataForAdapter,
 * setHasMore and stopRefresh are public so results can be pushed back in.
 */
package com.galteria.education.teacher.ui.classes.classesphoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.adapter.PicAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.ui.classes.classesphoto.presenter.ClassPhotoPresenter;
import com.galteria.education.teacher.ui.school.schoolphoto.SchoolPhotoDetailActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;

import java.util.ArrayList;
import java.util.List;

public class ClassPhotoActivity extends JcBaseActivity<ClassPhotoPresenter> implements SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.class_photo_class_lly)LinearLayout class_photo_class_lly;
    @Bind(R.id.swipe_container)SwipeRefreshLayout swipe_container;
    @Bind(R.id.content_view)RecyclerView gridview;
    @Bind(R.id.itemRv)RecyclerView itemRv;
    @Bind(R.id.tv_add_album)TextView add_album;
    private ClssesListAdapter mClssesListAdapter;
    private int num;
    PicAdapter picAdapter;
    public static final int UPDATA_PHOTO = 1001;
    private List<Classes> mClassesList = new ArrayList<>();
    /**
     * Index into mClassesList of the selected class. It starts at 0, which matches the first class
     * loaded in ensureStudent, and every photo request, album add and long-press option reads it.
     */
    private int position;
    private int page = 1, pageSize = 10;
    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View view) {
            // Only a click on a different class triggers a reload, so tapping the selected class
            // again does nothing. Paging restarts at page 1 for the newly selected class.
            if(position != mClassesList.indexOf(classes)){
                position = mClassesList.indexOf(classes);
                Log.e("position:",""+position);
                page = 1;
                mPersenter.getClassPhoto(mClassesList.get(position).classesId,page,pageSize);
            }
        }
    };
    /**
     * Adapter position of the photo opened in the detail screen, kept so onActivityResult knows
     * which item to update. It is -1 until a photo is tapped.
     */
    private int curPos = -1;
    /**
     * Starts true so the first scroll to the end may request page 2. setHasMore changes it
     * afterwards.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_photo);
        // bindAdapter must run before setListener, because setListener attaches listeners to
        // picAdapter. ensureStudent runs last so the first request goes out only once the grid and
        // its listeners exist.
        bindAdapter(new ArrayList<SchoolPhoto>());
        setListener();
        ensureStudent(ShareData.getTeacherClasses().classesList);
    }

    private void ensureStudent(List<Classes> classesList) {
        mClassesList.clear();
        // A null or empty class list leaves mClassesList empty, which makes addClick and onRefresh
        // return early instead of indexing into it.
        if (classesList != null && classesList.size() > 0 ) {
            mClassesList.addAll(classesList);
            mPersenter.getClassPhoto(mClassesList.get(0).classesId,page,pageSize);
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }


    private void bindAdapter(ArrayList<SchoolPhoto> data) {
        picAdapter = new PicAdapter(this, data, true);
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        glm.setSpanSizeLookup(new FootererSpanSizeLookup(glm));
        gridview.setLayoutManager(glm);
        gridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = glm.findLastVisibleItemPosition();
                // Loads the next page only when scrolling has stopped, the last adapter item is
                // visible and hasMore is true. For example, with getItemCount at 11,
                // lastVisibleItem must reach 10.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == picAdapter.getItemCount() && hasMore) {
                    page++;
                    mPersenter.getClassPhoto(mClassesList.get(position).classesId,page,pageSize);
                }
            }
        });
        gridview.setAdapter(picAdapter);

    }

    /**更新picAdapter
     * @param data
     */
    public void updataAdapter(ArrayList<SchoolPhoto> data){
        picAdapter.setData(data);
    }


    /**
     * 设置班级列表
     * @param classesList
     */
    private void setRecyclerView(List<Classes> classesList) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(layoutManager);
        // 15dp is converted to pixels for the spacing decoration between class items.
        int s= (int)AppUtil.dip2px(this,15f);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(s,0,s,0));

        mClssesListAdapter = new ClssesListAdapter(this,classesList,listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }


    /**
     * 设置下拉刷新及相册点击事件
     */
    private void setListener(){
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipe_container.setOnRefreshListener(this);
        picAdapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // Remembered so that onActivityResult can update this item's picCount.
                curPos=position;
                Intent intent=new Intent(ClassPhotoActivity.this, SchoolPhotoDetailActivity.class);
                intent.putExtra("photo",picAdapter.getItem(position));
                intent.putExtra("isCanShare",true);
                startActivityForResult(intent,1);
            }
        });
        picAdapter.setOnItemLongClickListener(new PicAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int postion, View itemView) {
                // postion is the photo's adapter position and indexes the adapter's items.
                // position is the selected class.
                mPersenter.showPopwindow(add_album,
                        picAdapter.getItem(postion).albumId, mClassesList.get(position).classesId,
                        picAdapter.getItem(postion).albumDesc);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result from the detail screen started with request code 1. The "data"
        // extra is the new picture count, which defaults to 0 if absent, and it is written to the
        // item at curPos.
        if (requestCode==1&&resultCode==RESULT_OK&&data!=null){
            int picCount=data.getIntExtra("data",0);
            picAdapter.getItem(curPos).picCount=picCount;
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加相册
     * @param v
     */
    @OnClick(R.id.tv_add_album)
    public void addClick(View v){
        // Without a class there is no classesId to attach a new album to, so the dialog is not
        // shown.
        if(mClassesList.size() <= 0){
            showToast("没有班级信息，暂时无法添加相册");
            return;
        }
        mPersenter.showAddAlbumDialog(mClassesList.get(position).classesId);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh reloads page 1 of the selected class. With no classes, the spinner is stopped
        // at once.
        if(mClassesList.size() > 0) {
            page = 1;
            mPersenter.getClassPhoto(mClassesList.get(position).classesId, page, pageSize);
        }else {
            stopRefresh();
        }
    }

    public void stopRefresh() {
        swipe_container.setRefreshing(false);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Footer state 0 is set when no more pages remain and 1 otherwise. The scroll listener
        // also reads hasMore to stop further page requests.
        if (!hasMore) {
            picAdapter.setfooterState(0);
        }else {
            picAdapter.setfooterState(1);
        }
    }

    public void addDataForAdapter(ArrayList<SchoolPhoto> data) {
        picAdapter.addData(data);
    }

    /**
     * Gives the last adapter position the full span count (2 here) and every other position a
     * single column. With getItemCount at 7, position 6 fills a whole row while positions 0 to 5
     * sit two to a row.
     */
    class FootererSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager layoutManager;
        public FootererSpanSizeLookup(GridLayoutManager glm) {
            layoutManager=glm;
        }
        @Override
        public int getSpanSize(int position) {
            return picAdapter.getItemCount()-1 == position ? layoutManager.getSpanCount() : 1;
        }
    }
}
