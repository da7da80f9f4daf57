/*
 * Binds the header, the class and student spinners and the content field of EvaluateAddActivity by
 * view id, casting each to its field's type. unbind nulls the four fields so the activity's views
 * are no longer referenced.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class EvaluateAddActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.EvaluateAddActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
		target.headerView = (HeaderView) finder.castView(view, R.id.headerView, "field 'headerView'");
		// Each findRequiredView call fails with the quoted field name when the id is absent, so
		// layout ids and field bindings must stay in step.
		view = finder.findRequiredView(source, R.id.evalute_add_class_spin, "field 'classSpin'");
		target.classSpin = (Spinner) finder.castView(view, R.id.evalute_add_class_spin, "field 'classSpin'");
		view = finder.findRequiredView(source, R.id.evalute_add_student_spin, "field 'studentSpin'");
		target.studentSpin = (Spinner) finder.castView(view, R.id.evalute_add_student_spin, "field 'studentSpin'");
		view = finder.findRequiredView(source, R.id.evalute_add_content, "field 'contentEt'");
		target.contentEt = (EditText) finder.castView(view, R.id.evalute_add_content, "field 'contentEt'");
	}

	@Override
	public void unbind(T target) {
		target.headerView = null;
		target.classSpin = null;
		target.studentSpin = null;
		target.contentEt = null;
	}

}
