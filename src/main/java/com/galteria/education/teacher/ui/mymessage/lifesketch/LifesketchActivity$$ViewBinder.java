/*
 * Connects LifesketchActivity to its layout. bind finds the class bar itemRv and the list by id,
 * casts each one to its field type and stores it on the target, and unbind sets both fields back
 * to null.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class LifesketchActivity$$ViewBinder<T extends LifesketchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Both views are required, so a layout missing either id fails at bind time.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
        target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
    }

    @Override public void unbind(T target) {
        target.itemRv = null;
        target.listView = null;
    }
}
