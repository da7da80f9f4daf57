/*
 * Shows the food entries as a paged list with pull-to-refresh and pull-to-load-more. onCreate asks
 * the presenter for page 1, and the presenter keeps the entries in its own mFoodList. It then
 * calls back bindAdapter on clearing loads, setPullLoadFooter after each successful load, and
 * stopLoad, stopRefresh and noMoreData to settle the list. The adapter reads the presenter's list
 * by reference, so appended pages show once notifyDataSetChanged runs.
 */
package com.galteria.education.teacher.ui.school.schoolfood;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Food;
import com.galteria.education.teacher.ui.school.schoolfood.presenter.SchoolDailyFoodPresenter;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.List;

/**
 * 学校菜谱
 */
public class SchoolDailyFoodActivity extends JcBaseActivity<SchoolDailyFoodPresenter>
        implements XListView.IXListViewListener {
    @Bind(R.id.list)
    XListView list;

    /**
     * Null until the first clearing load calls bindAdapter, which the presenter does before
     * setPullLoadFooter on that same load.
     */
    protected ListAdapter mAdapter;
    /**
     * One-based number of the last page requested; page * pageSize is the entry count reached when
     * every page so far came back full.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_meal);
        setListener();
        mPersenter.getFoodList(page, pageSize, true);
    }

    private void setListener() {
        //下拉刷新和上拉加载更多
        list.setXListViewListener(this);
        //item点击事件
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long ID) {
            }
        });
    }

    public void bindAdapter(List<Food> data) {
        mAdapter = new ListAdapter(data);
        list.setAdapter(mAdapter);
    }

    /**
     * With pageSize 20 and page 2, 35 entries is below 40, so the last page was short and load
     * more is turned off; exactly 40 keeps it on, and an empty list takes the setPullLoadEnableOld
     * branch.
     */
    public void setPullLoadFooter() {
        // A loaded page may have been appended to the adapter's list, so the list is redrawn first.
        mAdapter.notifyDataSetChanged();
        //判断上拉加载更多是否有显示
        if (mPersenter.mFoodList.size() < page * pageSize) {
            if (mPersenter.mFoodList.size() < 1) {
                list.setPullLoadEnableOld(false);
            } else {
                list.setPullLoadEnable(false);
            }
        } else {
            list.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPersenter.getFoodList(page, pageSize, true);
    }

    @Override
    public void onLoadMore() {
        // page moves forward before the request, and stopRefresh(false) moves it back if the
        // request fails.
        page++;
        mPersenter.getFoodList(page, pageSize, false);
    }

    public void noMoreData() {
        list.setPullLoadEnableOld(false);
    }

    public void stopLoad() {
        list.stopLoadMore("加载更多");
    }

    /**
     * page > 1 keeps a failed first load or refresh at page 1; after a failed page 3, page returns
     * to 2 and the next onLoadMore asks for 3 again.
     */
    public void stopRefresh(boolean isSuccess) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isSuccess && page > 1) {
            page--;
        }
        list.stopRefresh(isSuccess);
    }

    /**
     * Keeps the list it is given rather than a copy, so changes the presenter makes to that list
     * appear after notifyDataSetChanged.
     */
    protected class ListAdapter extends BaseAdapter {
        List<Food> dailyFoodList_;

        public ListAdapter(List<Food> dailyFoodList) {
            this.dailyFoodList_ = dailyFoodList;
        }

        public int getCount() {
            return dailyFoodList_.size();
        }

        public Object getItem(int position) {
            return dailyFoodList_.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a newly inflated row looks up its TextViews; recycled rows bring their
            // ViewHolder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SchoolDailyFoodActivity.this)
                        .inflate(R.layout.list_meal_item, null);
                holder = new ViewHolder();
                holder.content = (TextView) convertView
                        .findViewById(R.id.tv_meal_content);
                holder.time = (TextView) convertView
                        .findViewById(R.id.tv_meal_time);
                holder.week = (TextView) convertView
                        .findViewById(R.id.tv_meal_weekday);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Food result = (Food) getItem(position);

            // Only the text before the first space of foodDate is shown; a value with no space is
            // shown whole.
            String[] time = result.foodDate.split(" ");
            holder.time.setText(time[0]);
            holder.week.setText(result.weekday);

            // Each dish is followed by "\r\n● ", and cutting the last two characters drops the
            // final bullet and space, so dishes a and b end up as "● a\r\n● b\r\n" after the
            // prefix, and an empty list gives just "● ".
            String string = "";
            for (int i = 0; i < result.list.size(); i++) {
                string += result.list.get(i) + "\r\n● ";
            }
            String ss = string.length() >= 2 ? string.substring(0, string.length() - 2) : string;

            holder.content.setText("● " + ss);

            return convertView;
        }

        class ViewHolder {
            TextView time;
            TextView week;
            TextView content;
        }
    }
}
