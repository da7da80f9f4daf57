package com.galteria.education.teacher.utils.mvp.impl;

/**
 * Base presenter: JcBaseActivity creates it and sets mView to itself before its subclass's onCreate body runs.
 */
public class PresenterImpl<V> {

    public String TAG = getClass().getSimpleName();

    public V mView;

    public void onDestroy() {
        mView = null;
    }
}
