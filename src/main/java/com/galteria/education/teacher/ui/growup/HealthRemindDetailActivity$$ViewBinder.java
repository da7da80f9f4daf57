/*
 * Binds four views to fields and wires the send button only as a click target, without storing it
 * in a field. That button gets a DebouncingOnClickListener that forwards to target.click, so
 * unbind clears just the four fields.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.classes.ClassesMessageDetailView;
import com.galteria.education.teacher.widget.HeaderView;

public class HealthRemindDetailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.HealthRemindDetailActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * The header is bound from R.id.headerview into a field that is itself named HeaderView,
	 * matching the target class.
	 */
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.headerview,
				"field 'HeaderView'");
		target.HeaderView = (HeaderView) finder.castView(view,
				R.id.headerview, "field 'HeaderView'");
		view = (View) finder.findRequiredView(source,
				R.id.common_message_detail_page, "field 'messageDetailView'");
		target.messageDetailView = (ClassesMessageDetailView) finder
				.castView(
						view,
						R.id.common_message_detail_page,
						"field 'messageDetailView'");
		view = (View) finder.findRequiredView(source,
				R.id.et_classes_message_content_input, "field 'et_classes_message_content_input'");
		target.et_classes_message_content_input = (EditText) finder.castView(view,
				R.id.et_classes_message_content_input, "field 'et_classes_message_content_input'");
		view = (View) finder.findRequiredView(source, R.id.bottom_fly,
				"field 'bottomFly'");
		target.bottomFly = (FrameLayout) finder.castView(view,
				R.id.bottom_fly, "field 'bottomFly'");
		// The description names the method, not a field, because this view is used only to attach
		// the listener.
		view = (View) finder.findRequiredView(source, R.id.tv_classes_message_reply_send,
				"method 'click'");
		// ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
		// start two reply requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.click(view);
			}
		});
	}

	/**
	 * The send button's listener is not removed here; only fields are nulled.
	 */
	public void unbind(T target) {
		target.HeaderView = null;
		target.messageDetailView = null;
		target.et_classes_message_content_input = null;
		target.bottomFly = null;
	}
}
