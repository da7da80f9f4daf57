/*
 * Binds the three views ChildBookActivity marks with @Bind by looking each one up by id in the
 * given source and casting it to the field's type; unbind clears the same three fields.
 */
package com.galteria.education.teacher.ui.earlyeducation;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;

public class ChildBookActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.earlyeducation.ChildBookActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description when the id is missing from the
		// layout. A renamed id therefore shows up at bind time rather than as a null field later.
		view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
		target.swipe_container = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
		view = finder.findRequiredView(source, R.id.list, "field 'listView'");
		target.listView = (AutoLoadListView) finder.castView(view, R.id.list, "field 'listView'");
		view = finder.findRequiredView(source, R.id.headerview, "field 'headerview'");
		target.headerview = (HeaderView) finder.castView(view, R.id.headerview, "field 'headerview'");
	}

	@Override
	public void unbind(T target) {
		target.swipe_container = null;
		target.listView = null;
		target.headerview = null;
	}

}
