/*
 * Wires CodeActivity's annotated fields to views found in the given source. bind looks up each
 * required id, casts the view into the matching field and puts click listeners on the SMS and
 * submit buttons. Those listeners call smsOnClick and submitOnClick on the target. unbind nulls
 * the same eight fields, so the activity must not use them after unbinding.
 */
package com.galteria.education.teacher.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class CodeActivity$$ViewBinder<T extends CodeActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error when the id is absent from the layout, and the
		// quoted text names the field in that error.
		view = (View) finder.findRequiredView(source, R.id.username_tv, "field 'username'");
		target.username = finder.castView(view, R.id.username_tv, "field 'username'");
		view = (View) finder.findRequiredView(source, R.id.auth_code_tv, "field 'auth_code'");
		target.auth_code = finder.castView(view, R.id.auth_code_tv, "field 'auth_code'");
		view = (View) finder.findRequiredView(source, R.id.new_password_tv, "field 'new_password'");
		target.new_password = finder.castView(view, R.id.new_password_tv, "field 'new_password'");
		view = (View) finder.findRequiredView(source, R.id.ensure_password_tv, "field 'ensure_password'");
		target.ensure_password = finder.castView(view, R.id.ensure_password_tv, "field 'ensure_password'");
		// This view serves both as the button field and as the source of clicks for smsOnClick,
		// which is why the description names both.
		view = (View) finder.findRequiredView(source, R.id.btn_send_sms, "field 'btn_send_sms' and method 'smsOnClick'");
		target.btn_send_sms = finder.castView(view, R.id.btn_send_sms, "field 'btn_send_sms'");
		// The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
		// starts one SMS request.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.smsOnClick(p0);
				}
			});
		// The submit button is wired the same way, with its clicks routed to submitOnClick.
		view = (View) finder.findRequiredView(source, R.id.submit_bt, "field 'submit' and method 'submitOnClick'");
		target.submit = finder.castView(view, R.id.submit_bt, "field 'submit'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.submitOnClick(p0);
				}
			});
		view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
		target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
		view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
		target.root = finder.castView(view, R.id.root, "field 'root'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the references lets the views be released with the layout; every field set in
		// bind is cleared here.
		target.username = null;
		target.auth_code = null;
		target.new_password = null;
		target.ensure_password = null;
		target.btn_send_sms = null;
		target.submit = null;
		target.scrollView = null;
		target.root = null;
	}
}
