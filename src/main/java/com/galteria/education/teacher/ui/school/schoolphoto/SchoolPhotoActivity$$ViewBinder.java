/*
 * Connects the views of SchoolPhotoActivity to its fields and wires the add-album tap. For each
 * id, bind finds the required view, casts it to the field's type and stores it. The quoted text
 * names the field or method, for use in the error raised when a view is missing. unbind nulls the
 * same three fields.
 */
package com.galteria.education.teacher.ui.school.schoolphoto;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class SchoolPhotoActivity$$ViewBinder<T extends SchoolPhotoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
        target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
        view = finder.findRequiredView(source, R.id.content_view, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.content_view, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.tv_add_album, "field 'add_album' and method 'addClick'");
        target.add_album = finder.castView(view, R.id.tv_add_album, "field 'add_album'");
        // The debouncing listener ignores rapid repeat taps and forwards the rest to addClick with
        // the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.swipeContainer = null;
        target.gridview = null;
        target.add_album = null;
    }
}
