/*
 * Connects a ScoreFragment to the views in its layout and later clears those links again. bind
 * looks up eight view ids in the given source through the Finder, casts each view to the type of
 * its field and stores it in the matching fragment field. It also sends clicks on the search
 * button to the fragment's search method. bind must run before the fragment uses any of these
 * fields, and unbind clears the same eight fields.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ScoreFragment$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.ScoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given a description of the field, so an id missing from the layout fails
    // here, naming that field, instead of leaving a null for later code.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'sv_no_content'");
    target.sv_no_content = finder.castView(view, R.id.sv_no_content, "field 'sv_no_content'");
    view = finder.findRequiredView(source, R.id.sp_choose_class, "field 'sp_choose_class'");
    target.sp_choose_class = finder.castView(view, R.id.sp_choose_class, "field 'sp_choose_class'");
    view = finder.findRequiredView(source, R.id.sp_choose_term, "field 'sp_choose_term'");
    target.sp_choose_term = finder.castView(view, R.id.sp_choose_term, "field 'sp_choose_term'");
    view = finder.findRequiredView(source, R.id.sp_choose_subject, "field 'sp_choose_subject'");
    target.sp_choose_subject = finder.castView(view, R.id.sp_choose_subject, "field 'sp_choose_subject'");
    view = finder.findRequiredView(source, R.id.et_input_name, "field 'et_input_name'");
    target.et_input_name = finder.castView(view, R.id.et_input_name, "field 'et_input_name'");
    view = finder.findRequiredView(source, R.id.btn_score_search, "field 'btn_score_search' and method 'search'");
    target.btn_score_search = finder.castView(view, R.id.btn_score_search, "field 'btn_score_search'");
    // The debouncing listener drops further clicks until the current one has been dispatched, so a
    // double tap handled in one pass of the main thread runs search once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays attached to the
   * button view.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.swipe_container = null;
    target.sv_no_content = null;
    target.sp_choose_class = null;
    target.sp_choose_term = null;
    target.sp_choose_subject = null;
    target.et_input_name = null;
    target.btn_score_search = null;
  }
}
