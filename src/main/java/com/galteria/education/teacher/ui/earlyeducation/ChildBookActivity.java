/*
 * Shows a pull-to-refresh list of items for one section, chosen by the integer "earlyEdu" extra.
 * onCreate asks the presenter for that section and sets the header title, and pulling down repeats
 * the same request. bindAdapter and stopRefresh are public hooks for filling the list and ending
 * the spinner; nothing in this class calls them.
 */
package com.galteria.education.teacher.ui.earlyeducation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.EarlyEduAdapter;
import com.galteria.education.teacher.bean.ChildBook;
import com.galteria.education.teacher.ui.PlayVideoActivity;
import com.galteria.education.teacher.ui.presenter.ChildBookPresenter;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;

import java.util.List;

public class ChildBookActivity extends JcBaseActivity<ChildBookPresenter> implements SwipeRefreshLayout.OnRefreshListener{
    @Bind(R.id.headerview)
    HeaderView headerview;
    @Bind(R.id.swipe_container)
	SwipeRefreshLayout swipe_container;
	@Bind(R.id.list)
    AutoLoadListView listView;
	/**
	 * Section id from the intent, -1 when the extra is absent; kept so onRefresh reloads the same
	 * section.
	 */
	int index;

	private EarlyEduAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_book);
		Intent intent=getIntent();
		index = intent.getIntExtra("earlyEdu", -1);
		mPersenter.getChildBook(index);
		setHeaderView(index);
		setListener();
	}
	
	private void setListener(){
		swipe_container.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long ID) {
				Intent intent=new Intent(ChildBookActivity.this, PlayVideoActivity.class);
				// position indexes the presenter's data list, so that list must be in the same
				// order as the one given to bindAdapter.
				intent.putExtra("playPath", mPersenter.data.get(position).url);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Only 98 and 64 have their own titles; any other id, including 99 and the -1 default, gets
	 * the third title.
	 */
	private void setHeaderView(int index){
		switch (index) {
		case 98:
			headerview.setTitle("童书馆");
			break;
		case 64:
			headerview.setTitle("锦程乐园");
			break;
		default:
			headerview.setTitle("故事汇");
			break;
		}
	}
	
	public void bindAdapter(List<ChildBook> data){
		// Each call builds a new adapter that replaces the previous one.
		mAdapter = new EarlyEduAdapter(this,data);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		swipe_container.setColorScheme(android.R.color.holo_blue_light,  
                android.R.color.holo_red_light,  
                android.R.color.holo_orange_light,  
                android.R.color.holo_green_light); 
		mPersenter.getChildBook(index);
	}
	
	public void stopRefresh(){
		swipe_container.setRefreshing(false);
	}

}
