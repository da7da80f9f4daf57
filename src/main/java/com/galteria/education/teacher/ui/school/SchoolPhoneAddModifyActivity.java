/*
 * Only sets the activity_school_phone_add_modify layout as content; no views, listeners or data
 * are set up.
 */
package com.galteria.education.teacher.ui.school;

import android.os.Bundle;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;

public class SchoolPhoneAddModifyActivity extends JcBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_phone_add_modify);
	}

}
