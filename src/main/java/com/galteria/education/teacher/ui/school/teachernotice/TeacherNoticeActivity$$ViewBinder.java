/*
 * Fills the six view fields of a TeacherNoticeActivity by looking each one up by resource id in
 * source and casting it to the field's type, and clears them all again on unbind. bind needs those
 * views to exist in source already, so it only works once the layout is in place.
 */
package com.galteria.education.teacher.ui.school.teachernotice;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class TeacherNoticeActivity$$ViewBinder<T extends TeacherNoticeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails if the id is absent, and the quoted field name labels that failure;
   * the cast then checks the view against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.teacher_notice_typ1, "field 'range1'");
    target.range1 = finder.castView(view, R.id.teacher_notice_typ1, "field 'range1'");
    view = finder.findRequiredView(source, R.id.teacher_notice_typ2, "field 'range2'");
    target.range2 = finder.castView(view, R.id.teacher_notice_typ2, "field 'range2'");
    view = finder.findRequiredView(source, R.id.teacher_notice_titel1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.teacher_notice_titel1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.teacher_notice_titel2, "field 'title2'");
    target.title2 = finder.castView(view, R.id.teacher_notice_titel2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.tna_addTv, "field 'addBt'");
    target.addBt = finder.castView(view, R.id.tna_addTv, "field 'addBt'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views once they are gone.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.range1 = null;
    target.range2 = null;
    target.title1 = null;
    target.title2 = null;
    target.addBt = null;
  }
}
