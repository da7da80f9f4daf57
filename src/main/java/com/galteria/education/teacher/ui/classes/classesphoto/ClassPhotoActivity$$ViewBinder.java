/*
 * Connects a ClassPhotoActivity to its layout: bind finds each required view by id, casts it to
 * the field's type and stores it on the target, and it also wires the add-album text view's click
 * to addClick. unbind clears the same five fields.
 */
package com.galteria.education.teacher.ui.classes.classesphoto;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ClassPhotoActivity$$ViewBinder<T extends ClassPhotoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.class_photo_class_lly, "field 'class_photo_class_lly'");
        target.class_photo_class_lly =
                (LinearLayout) finder.castView(view, R.id.class_photo_class_lly, "field 'class_photo_class_lly'");
        view = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
        target.swipe_container =
                (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
        // The content_view id fills the gridview field, so the layout id and the field name differ
        // here.
        view = (View) finder.findRequiredView(source, R.id.content_view, "field 'gridview'");
        target.gridview =
                (RecyclerView) finder.castView(view, R.id.content_view, "field 'gridview'");
        view = (View) finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
        target.itemRv =
                (RecyclerView) finder.castView(view, R.id.itemRv, "field 'itemRv'");
        view = (View) finder.findRequiredView(source, R.id.tv_add_album, "field 'add_album' and method 'addClick'");
        target.add_album =
                (TextView) finder.castView(view, R.id.tv_add_album, "field 'add_album'");
        // Clicks go through a debouncing listener, so rapid repeat taps do not each reach
        // addClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity stop holding its views after unbinding.
        target.class_photo_class_lly = null;
        target.swipe_container = null;
        target.gridview = null;
        target.itemRv = null;
        target.add_album = null;
    }
}
