/*
 * Wires the activity's views for ButterKnife: bind looks up each required view in the source,
 * casts it into the target's field and hooks the publish button's click. unbind clears the same
 * four fields.
 */
package com.galteria.education.teacher.ui.mymessage.myresource;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class MyResourceActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.mymessage.myresource.MyResourceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
        target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
        // The message names both the field and the click method, because one lookup serves both
        // bindings.
        view = finder.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'actionClick'");
        target.tv_publish = finder.castView(view, R.id.tv_publish, "field 'tv_publish'");
        // DebouncingOnClickListener forwards each accepted click to actionClick, so the activity
        // handles the publish button in one place.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View view
            ) {
                target.actionClick(view);
            }
        });
        // loadingLayout is a plain View field, so no cast is needed.
        view = finder.findRequiredView(source, R.id.LoadingLayout, "field 'loadingLayout'");
        target.loadingLayout = view;
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared so the target stops holding the views after unbinding.
        target.itemRv = null;
        target.listView = null;
        target.tv_publish = null;
        target.loadingLayout = null;
    }
}
