/*
 * Connects SearchWeeklyEvalActivity's five view fields to its layout. It sends clicks on the start
 * date, end date, search icon and publish views to actionClick, which tells them apart by id. The
 * search icon and the publish view get only a listener and no field. unbind clears the five fields
 * but leaves the listeners on the views.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class SearchWeeklyEvalActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.mymessage.weeklyevaluate.SearchWeeklyEvalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source, and the quoted text names the field
    // and method in that failure. Here the layout id differs from the field name: et_start_time
    // fills start_time.
    view = finder.findRequiredView(source, R.id.et_start_time, "field 'start_time' and method 'actionClick'");
    target.start_time = finder.castView(view, R.id.et_start_time, "field 'start_time'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens the date picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.actionClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_end_time, "field 'end_time' and method 'actionClick'");
    target.end_time = finder.castView(view, R.id.et_end_time, "field 'end_time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.actionClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.et_search_name, "field 'search_name'");
    target.search_name = finder.castView(view, R.id.et_search_name, "field 'search_name'");
    // Looked up only to attach the click listener; the activity keeps no reference to this view.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'actionClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.actionClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'actionClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.actionClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.start_time = null;
    target.end_time = null;
    target.listView = null;
    target.itemRv = null;
    target.search_name = null;
  }
}
