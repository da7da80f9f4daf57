/*
 * Shows school photo albums in a two-column grid with a full-width footer. It loads further pages
 * on scroll and reloads on pull-to-refresh. onCreate builds the adapter first, registers
 * listeners, then asks the presenter for page 1. Results and paging state come back through the
 * public methods updataAdapter, addDataForAdapter, setHasMore and stopRefresh. page and hasMore
 * are shared by the scroll listener, the refresh handler and those methods. Tapping an album opens
 * its detail screen, and the returned picture count updates that album.
 */
package com.galteria.education.teacher.ui.school.schoolphoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.PicAdapter;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.ui.school.schoolphoto.presenter.SchoolPhotoPresenter;

import java.util.ArrayList;

public class SchoolPhotoActivity extends JcBaseActivity<SchoolPhotoPresenter> implements SwipeRefreshLayout.OnRefreshListener
{
    @Bind(R.id.swipe_container)
    protected SwipeRefreshLayout swipeContainer;
    @Bind(R.id.content_view)
    protected RecyclerView gridview;
    @Bind(R.id.tv_add_album)
    TextView add_album;
    private PicAdapter picAdapter;
    /**
     * One-based page number. The scroll listener increments it, and onRefresh and onCreate reset
     * it to 1.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Gates load-more on scroll and chooses the footer state: 0 when false, 1 when true.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_photo);
        // Must run before setListener, which registers listeners on picAdapter.
        bindAdapter(new ArrayList<SchoolPhoto>()); //创建adapter
        setListener(); //设置监听
        //请求数据
        page = 1; //设置为第一页
        mPersenter.getPhoto(page,pageSize);
    }


    private void bindAdapter(ArrayList<SchoolPhoto> data) {

        picAdapter = new PicAdapter(this, data,true);
        final GridLayoutManager glm = new GridLayoutManager(SchoolPhotoActivity.this,2);
        //设置跨度
        glm.setSpanSizeLookup(new FootererSpanSizeLookup(glm));
        gridview.setLayoutManager(glm);
        //添加滚动监听
        gridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             *
             * @param recyclerView
             * @param newState 滚动状态改变,
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当RecycleView静止的时候
                int lastVisibleItem = glm.findLastVisibleItemPosition();
                // Loads more only when scrolling has stopped, the final adapter position is
                // visible and hasMore is set. Example: with 11 items, last visible position 10
                // gives 10+1 == 11, so page goes from 1 to 2 and is requested.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem+1) == picAdapter.getItemCount() && hasMore)
                {
                    //开始经行获取更多 ，添加page
                    page++;
                    mPersenter.getPhoto(page,pageSize);

                }
            }
        });
        gridview.setAdapter(picAdapter);
    }

    /**
     * Replaces the adapter's items, then sets the footer to 0 when no more pages remain, otherwise
     * to 1.
     */
    public void updataAdapter(ArrayList<SchoolPhoto> data)
    {
        picAdapter.setData(data);
        if (hasMore == false) {
            picAdapter.setfooterState(0);
        } else {
            picAdapter.setfooterState(1);
        }
    }
    @OnClick(R.id.tv_add_album)
    public void addClick(View v)
    {
        mPersenter.showAddAlbumDialog();
    }

    protected void setListener()
    {
        swipeContainer.setOnRefreshListener(this);
        //相册条目的点击监听
        picAdapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // Remembers the opened album so onActivityResult knows which item's picCount to
                // update.
                curPos = position;
                //跳转到详情页
                Intent intent = new Intent(SchoolPhotoActivity.this,SchoolPhotoDetailActivity.class);
                intent.putExtra("photo", picAdapter.getItem(position));
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent,1);
            }
        });
        //设置长按编辑
        picAdapter.setOnItemLongClickListener(new PicAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View itemView) {
                //长按显示菜单
                mPersenter.showPopwindow(add_album,picAdapter.getItem(position).albumId,picAdapter.getItem(position).albumDesc);
            }
        });
    }
    private int curPos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns its picture count in the "data" extra, which falls back to 0
        // if absent. The count is written to the album at curPos.
        if(requestCode == 1 && resultCode == RESULT_OK && data!=null)
        {
            int picCount = data.getIntExtra("data", 0);
            picAdapter.getItem(curPos).picCount = picCount;
            picAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onRefresh() {

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // A refresh restarts paging from the first page.
        page = 1;
        mPersenter.getPhoto(page,pageSize);
    }
    public void stopRefresh()
    {
        swipeContainer.setRefreshing(false);
    }

    /**
     * Stores the flag read by the scroll listener and maps it to the same footer states as
     * updataAdapter.
     */
    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;

        if (hasMore == false) {
            picAdapter.setfooterState(0);
        } else {
            picAdapter.setfooterState(1);
        }
    }
    public void addDataForAdapter(ArrayList<SchoolPhoto> data)
    {
        // Appends a further page to the adapter's existing items.
        picAdapter.addData(data);
    }

     /**
      * Makes the last adapter position span the whole row and every other position one column.
      * With 2 spans and 11 items, position 10 gets 2 and positions 0 to 9 get 1.
      */
     class FootererSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager layoutManager;

        public FootererSpanSizeLookup(GridLayoutManager glm) {
            layoutManager = glm;
        }

        @Override
        public int getSpanSize(int position) {
            //最后一项(footer)占满整行，其余占1列
            return position == picAdapter.getItemCount() - 1 ? layoutManager.getSpanCount() : 1;
        }
    }
}
