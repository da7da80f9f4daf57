/*
 * Connects the views of SchoolPhotoDetailActivity to its fields and routes their taps. bind finds
 * each required view by id, casts it where the field has a narrower type, and stores it. The
 * quoted text names the field or method, for the error raised when a view is missing. Five views
 * get click listeners that forward taps to the activity. unbind nulls every stored field.
 */
package com.galteria.education.teacher.ui.school.schoolphoto;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class SchoolPhotoDetailActivity$$ViewBinder<T extends SchoolPhotoDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_header_title, "field 'headView'");
        target.headView = finder.castView(view, R.id.tv_header_title, "field 'headView'");
        view = finder.findRequiredView(source, R.id.swipe_container_detail, "field 'swipe_container_detail'");
        target.swipe_container_detail = finder.castView(view, R.id.swipe_container_detail, "field 'swipe_container_detail'");
        view = finder.findRequiredView(source, R.id.content_view_detail, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.content_view_detail, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'acitonClick'");
        target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
        // Taps on the edit label go to acitonClick, the handler that toggles edit mode.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.acitonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add_pic, "field 'iv_add_pic' and method 'actionClick'");
        target.iv_add_pic = finder.castView(view, R.id.iv_add_pic, "field 'iv_add_pic'");
        // The add-picture icon and the delete-confirm view share actionClick, which tells them
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.delrl, "field 'delrl'");
        target.delrl = finder.castView(view, R.id.delrl, "field 'delrl'");
        view = finder.findRequiredView(source, R.id.delete_ensure, "field 'delete' and method 'actionClick'");
        // The field is a plain View, so the found view is stored without a cast.
        target.delete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClick(p0);
            }
        });
        // The back view is only given a click listener and never stored, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.headView = null;
        target.swipe_container_detail = null;
        target.gridview = null;
        target.tv_edit = null;
        target.iv_add_pic = null;
        target.delrl = null;
        target.delete = null;
    }
}
