/*
 * Looks up each required view by its id in the source and stores it, cast to the field's type, on
 * the target activity. unbind then clears exactly the fields that bind set, so the activity stops
 * holding its views.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class HealthRemindAddActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.HealthRemindAddActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view goes through ButterKnife's required lookup followed by a cast. The quoted field
	 * description is what ButterKnife reports if an id is missing from the layout or the view has
	 * another type.
	 */
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.headerView,
				"field 'headerView'");
		target.headerView = (HeaderView) finder.castView(view,
				R.id.headerView, "field 'headerView'");
		view = (View) finder.findRequiredView(source,
				R.id.remind_add_student_spin, "field 'studentSpin'");
		target.studentSpin = (Spinner) finder.castView(view,
				R.id.remind_add_student_spin, "field 'studentSpin'");
		view = (View) finder.findRequiredView(source,
				R.id.remind_add_teacher_spin, "field 'teacherSpin'");
		target.teacherSpin = (Spinner) finder.castView(view,
				R.id.remind_add_teacher_spin, "field 'teacherSpin'");
		view = (View) finder.findRequiredView(source,
				R.id.remind_add_content, "field 'contentEt'");
		target.contentEt = (EditText) finder.castView(view,
				R.id.remind_add_content, "field 'contentEt'");
		view = (View) finder.findRequiredView(source,
				R.id.remind_time, "field 'timeTv'");
		target.timeTv = (TextView) finder.castView(view,
				R.id.remind_time, "field 'timeTv'");
	}

	/**
	 * Clears the same five fields that bind assigns, so the two methods must be kept in step when
	 * a binding is added or removed.
	 */
	public void unbind(T target) {
		target.headerView = null;
		target.studentSpin = null;
		target.teacherSpin = null;
		target.contentEt = null;
		target.timeTv = null;
	}
}
