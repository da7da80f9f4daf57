/*
 * Connects AddressListActivity to its layout: bind looks up the keyword field, the contact list
 * and the class strip by id, casts each into its field, and routes taps on the search icon to
 * searchClick. unbind nulls only those three fields; the click listener stays on the search view.
 */
package com.galteria.education.teacher.ui.mymessage.contacts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class AddressListActivity$$ViewBinder<T extends AddressListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_key_word, "field 'key_word'");
    target.key_word = finder.castView(view, R.id.et_key_word, "field 'key_word'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.iv_search, "method 'searchClick'");
    // ButterKnife's debouncing listener ignores repeat taps in quick succession, so rapid taps
    // start one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.searchClick(p0
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.key_word = null;
    target.listView = null;
    target.itemRv = null;
  }
}
