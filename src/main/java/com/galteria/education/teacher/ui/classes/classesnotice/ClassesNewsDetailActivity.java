/*
 * Plain activity that only sets the activity_classes_news_detail layout; it binds no views and
 * loads no data.
 */
package com.galteria.education.teacher.ui.classes.classesnotice;

import android.app.Activity;
import android.os.Bundle;

import com.galteria.education.teacher.R;

public class ClassesNewsDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_news_detail);
	}
}
