/*
 * Shows two tabbed pages, a TeacherReceiveFragment and a TeacherSendFragment, in a ViewPager
 * linked to a LineTabIndicator. The header's add button opens SchoolNewsWriteActivity with type 2,
 * and that button is hidden when checkMunuOperate denies INSERT on TEACHER_NOTICE.
 */
package com.galteria.education.teacher.ui.school;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.TeacherNewsFragmentPagerAdapter;
import com.galteria.education.teacher.widget.HeaderView;
import com.galteria.education.teacher.widget.LineTabIndicator;

/**
 * 校园公告列表页面
 */
public class TeacherNewsActivity extends BaseActivity {
	private ViewPager viewPager;// 页卡内容  
	private LineTabIndicator lineTabIndicator;
	private HeaderView headerview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_teacher_news);
		
		lineTabIndicator = (LineTabIndicator)findViewById(R.id.line_tab_indicator);
		headerview = (HeaderView)findViewById(R.id.headerview);
		
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		
		// Array order sets page order: index 0 is the receive page, index 1 the send page.
		Fragment[] fragments = new Fragment[] { 
				new TeacherReceiveFragment(BaseApplication.getInstance(), this,this),
				new TeacherSendFragment(BaseApplication.getInstance(), this,this),
		}; 
		
		viewPager.setAdapter(new TeacherNewsFragmentPagerAdapter(this, getSupportFragmentManager(), fragments ));// 设置适配器  
		lineTabIndicator.setViewPager(viewPager);
		
		headerview.setOnAddClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				startActivity(SchoolNewsWriteActivity.class, bundle);
			}
		});
		
		
		// The add listener is registered either way; only the button's visibility depends on this
		// permission check.
		if(!checkMunuOperate("TEACHER_NOTICE", "INSERT")){
			headerview.setShowAdd(false);
		}
	}

	/**
	 * Left empty because onCreate does all setup itself.
	 */
	@Override
	protected void initData() {
	}
	
}
