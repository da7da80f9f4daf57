/*
 * Shows one student's life sketch entries in a paged list with pull-to-refresh and load-more.
 * onCreate reads the Lifesketch passed under "lifesketch", puts the student's name in the header
 * and asks the presenter for page 1. The public methods take results: bindAdapter, updataAdapter
 * and setPullLoadFooter, which reads mPersenter.data. noMoreData, stopLoad and stopRefresh update
 * the list's load state. page is shared by the request calls and the footer check, so it must
 * always hold the last page asked for.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch;

import android.media.MediaPlayer;
import android.os.Bundle;

import butterknife.Bind;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.DetailsketchAdapter;
import com.galteria.education.teacher.bean.Lifesketch;
import com.galteria.education.teacher.ui.mymessage.lifesketch.presenter.DetailsketchPresenter;
import com.galteria.education.teacher.widget.HeaderView;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.List;

public class DetailsketchActivity extends JcBaseActivity<DetailsketchPresenter> implements XListView.IXListViewListener {

    /**
     * Last page requested, starting at 1; onRefresh resets it, onLoadMore moves it up and a failed
     * stopRefresh moves it back.
     */
    private int page = 1;
    private int pageSize = 10;
    @Bind(R.id.student_name)
    HeaderView studentName;
    @Bind(R.id.list)
    XListView listView;

    private DetailsketchAdapter mAdapter;
    private Lifesketch lifesketch;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailsketch);
        getdata();
        setListener();
    }

    private void setListener() {
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    public void getdata() {
        // The intent must carry a Lifesketch under "lifesketch", because its studentName and
        // studentId are read straight away.
        lifesketch = (Lifesketch) getIntent().getSerializableExtra("lifesketch");
        studentName.setTitle(lifesketch.studentName);
        mPersenter.getLifesketch(lifesketch.studentId, page, pageSize, true);
        mediaPlayer = new MediaPlayer();
    }

    public void bindAdapter(List<Lifesketch> data) {
        mAdapter = new DetailsketchAdapter(this, data);
        listView.setAdapter(mAdapter);
    }

    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // With page 2 and pageSize 10, 15 items is under 20, so this was the last page and
        // load-more is turned off. With 0 items the Old variant is used instead, and with 20 items
        // load-more stays on.
        if (mPersenter.data.size() < (page * pageSize)) {
            if (mPersenter.data.size() < 1) {
                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    public void updataAdapter(List<Lifesketch> data) {
        // Relies on bindAdapter having run first, since mAdapter is created only there.
        mAdapter.addData(data);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPersenter.getLifesketch(lifesketch.studentId, page, pageSize, true);
    }

    @Override
    public void onLoadMore() {
        page = page + 1;
        mPersenter.getLifesketch(lifesketch.studentId, page, pageSize, false);
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the player created in getdata, and setting it to null keeps any later
        // pass from touching it.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The adapter exists only if bindAdapter ran, so destory is called only in that case.
        if (mAdapter != null)
            mAdapter.destory();
    }
}
