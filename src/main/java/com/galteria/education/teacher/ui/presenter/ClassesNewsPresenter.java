/*
 * Presenter for the class news screen; it adds nothing beyond the PresenterImpl base.
 */
package com.galteria.education.teacher.ui.presenter;

import com.galteria.education.teacher.ui.classes.classesnotice.ClassesNewsActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;

public class ClassesNewsPresenter extends PresenterImpl<ClassesNewsActivity> {
}
