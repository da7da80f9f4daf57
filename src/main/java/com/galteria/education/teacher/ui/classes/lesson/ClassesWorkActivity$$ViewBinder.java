/*
 * Binds ClassesWorkActivity's week list, horizontal class strip and empty-content placeholder from
 * the given source, and unbind clears them. No click listeners are attached.
 */
package com.galteria.education.teacher.ui.classes.lesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class ClassesWorkActivity$$ViewBinder<T extends ClassesWorkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The listView field takes the view with id list. Field names and ids differ here, as they
        // do for sv_no_content bound to noContent.
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
        target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
        view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContent'");
        target.noContent = finder.castView(view, R.id.sv_no_content, "field 'noContent'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.itemRv = null;
        target.noContent = null;
    }
}
