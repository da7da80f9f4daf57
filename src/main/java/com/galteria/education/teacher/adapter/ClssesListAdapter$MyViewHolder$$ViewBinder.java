/*
 * Wires a class-list row holder to its views: bind looks up the name text and range layout, stores
 * them on the holder, and sends debounced clicks on the name to the holder's click handler; unbind
 * clears both fields.
 */
package com.galteria.education.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ClssesListAdapter$MyViewHolder$$ViewBinder<T extends ClssesListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required, so a row layout that lacks either id fails at bind time.
        view = finder.findRequiredView(source, R.id.tv_classes_name, "field 'tv_classes_name' and method 'classesClick'");
        target.tv_classes_name = finder.castView(view, R.id.tv_classes_name, "field 'tv_classes_name'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.classesClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_classes_range, "field 'll_classes_range'");
        target.ll_classes_range = finder.castView(view, R.id.ll_classes_range, "field 'll_classes_range'");
    }

    @Override public void unbind(T target) {
        target.tv_classes_name = null;
        target.ll_classes_range = null;
    }
}
