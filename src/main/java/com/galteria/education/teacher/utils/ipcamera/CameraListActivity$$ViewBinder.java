/*
 * Wires the two views of the camera-list layout into the activity. bind looks up each id in the
 * source, fails if a required view is missing, then casts it and assigns it to its field. unbind
 * clears both fields so the activity stops holding the views.
 */
package com.galteria.education.teacher.utils.ipcamera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

/**
 * 摄像头设备列表视图注解绑定
 */
public class CameraListActivity$$ViewBinder<T extends CameraListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_camera2_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.add_camera2_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.sv_no_content, "field 'layout'");
        target.layout = finder.castView(view, R.id.sv_no_content, "field 'layout'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.layout = null;
    }
}
