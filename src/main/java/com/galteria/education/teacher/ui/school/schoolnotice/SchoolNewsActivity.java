/*
 * Shows school news as a paged list of ten per page with pull-to-refresh and pull-to-load-more,
 * and opens SchoolNewsDetailsActivity for a tapped item. onCreate asks the presenter for page 1;
 * the presenter keeps the news in its data list. The presenter calls back bindAdapter,
 * setPullLoadFooter, stopLoad, stopRefresh and noMoreData. Item clicks read from that same
 * presenter list. page moves forward before a load-more request and back again when stopRefresh
 * reports failure.
 */
package com.galteria.education.teacher.ui.school.schoolnotice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.ui.school.schoolnotice.presenter.SchoolNewsPresenter;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园新闻
 */
public class SchoolNewsActivity extends JcBaseActivity<SchoolNewsPresenter> implements
        XListView.IXListViewListener {

    @Bind(R.id.list)
    XListView listView;
    /**
     * Null until the first bindAdapter call; setPullLoadFooter calls notifyDataSetChanged on it.
     */
    protected ListAdapter mAdapter;
    private int page = 1;
    /**
     * Ten items per page, also used by setPullLoadFooter to tell whether a page came back short.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_news);
        setListener();
        mPersenter.getNews(page, pageSize, true);
    }


    private void setListener() {
        //下拉刷新和上拉加载更多设置

        listView.setXListViewListener(this);
        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long ID) {
                // The click position is one more than the data index, so position 1 reads data
                // item 0.
                SchoolNews schoolNews = mPersenter.data.get(position - 1);
                toNewsDetail(schoolNews);
            }
        });
    }


    /**
     * 当item被点击执行方法
     *
     * @param schoolNews(item传出的bean)
     */
    private void toNewsDetail(SchoolNews schoolNews) {
        Intent intent = new Intent(this, SchoolNewsDetailsActivity.class);
        // The detail screen gets the whole bean under the key newsDetail, so that key must match
        // the one it reads.
        intent.putExtra("newsDetail",schoolNews);
        startActivity(intent);
    }
    /**
     * The adapter keeps this list reference and reads it on every redraw.
     */
    public void bindAdapter(ArrayList<SchoolNews> schoolNewsList) {
        mAdapter = new ListAdapter(schoolNewsList);
        listView.setAdapter(mAdapter);
    }
    /**
     * With pageSize 10 and page 3, 25 items means the last page was short and load more is turned
     * off; 30 items keeps it on, and no items takes the setPullLoadEnableOld branch.
     */
    public void setPullLoadFooter(){
        // A loaded page may have been appended to the adapter's list, so the list is redrawn first.
        mAdapter.notifyDataSetChanged();
        //判断上拉加载更多是否有显示
        if (mPersenter.data.size() < page * pageSize) {
            if (mPersenter.data.size() < 1) {
                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }
    @Override
    public void onRefresh() {
        page = 1;
        mPersenter.getNews(page, pageSize, true);
    }

    @Override
    public void onLoadMore() {
        // A failed request undoes this increment in stopRefresh.
        page++;
        mPersenter.getNews(page, pageSize, false);
    }

    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    public void stopLoad() {
        listView.stopLoadMore("加载完成");
    }

    /**
     * A failed first load or refresh stays at page 1; a failed page 4 returns page to 3, so the
     * next load more asks for 4 again.
     */
    public void stopRefresh(boolean isSuccess) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isSuccess && page > 1) {
            page--;
        }
        listView.stopRefresh(isSuccess);
    }

    protected class ListAdapter extends BaseAdapter {
        private List<SchoolNews> newsList;

        public ListAdapter(List<SchoolNews> schoolNewsList) {
            this.newsList = schoolNewsList;
        }

        public int getCount() {
            return newsList.size();
        }

        /**
         * Swaps in a different list and redraws; after this the adapter no longer follows the list
         * it was built with.
         */
        public void setData(List<SchoolNews> schoolNewsList){
            this.newsList  = schoolNewsList;
            notifyDataSetChanged();
        }

        public Object getItem(int position) {
            return newsList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its views looked up once; recycled rows bring their
            // ViewHolder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SchoolNewsActivity.this)
                        .inflate(R.layout.list_school_news_item, null);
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
                holder.voiceRoot = convertView
                        .findViewById(R.id.voiceRoot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SchoolNews s = newsList.get(position);

            holder.author.setText(s.creatorName);
            holder.title.setText(s.newsTitle);
            holder.time.setText(s.releaseTime);
            // A photo URL loads through Glide with a 10% thumbnail first and testphoto on error.
            // Without one, clearing the Glide request stops an earlier load for this recycled row
            // from landing here, and the image is blanked.
            if (s.userPhoto != null) {
                Glide.with(SchoolNewsActivity.this).load(s.userPhoto).thumbnail(0.1f).error(R.mipmap.testphoto).into(holder.userPhoto);
            } else {
                Glide.clear(holder.userPhoto);
                holder.userPhoto.setImageDrawable(null);
            }


            return convertView;
        }

        class ViewHolder {
                TextView time;
                TextView title;
                TextView author;
                ImageView userPhoto;
                View voiceRoot;
                ImageView action;
        }
    }



}
