/*
 * Shows one News item passed in the intent under the "news" extra: creator name, title and content
 * go to their text views, and the image view always shows the fixed focus_image drawable.
 */
package com.galteria.education.teacher.ui.school;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.News;

/**
 * 老师 新闻详情
 */
public class TeacherNewsDetailsActivity extends BaseActivity {
	@Bind(R.id.iv_teacher_news_details_user)
	ImageView userPhoto;
	@Bind(R.id.tv_teacher_news_details_user)
	TextView tv_teacher_news_details_user;
	@Bind(R.id.tv_teacher_news_details_title)
	TextView tv_teacher_news_details_title;
	@Bind(R.id.tv_teacher_news_details_content)
	TextView tv_teacher_news_details_content;
	@Bind(R.id.iv_teacher_news_details_image)
	ImageView iv_teacher_news_details_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_news_details);
		ButterKnife.bind(this);
		// initData runs after binding because it writes into the bound text views.
		initData();
	}
	
	@Override
	protected void initData() {
		// The extra must be present and deserialize as News; a missing extra leaves news null and
		// the next line throws.
		News news = (News)getIntent().getSerializableExtra("news");
		tv_teacher_news_details_user.setText(news.getCreatorName());
		tv_teacher_news_details_title.setText(news.getNewsTitle());
		tv_teacher_news_details_content.setText(news.getContent());
		iv_teacher_news_details_image.setImageResource(R.drawable.focus_image);
		
	}
	
}
