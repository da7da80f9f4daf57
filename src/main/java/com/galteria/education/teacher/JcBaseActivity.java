/*
 * Creates the presenter before super.onCreate by reading the subclass's generic superclass, so a
 * subclass declared as extends JcBaseActivity<SomePresenter> gets a new SomePresenter whose mView
 * is this activity. Both setContentView overrides run ButterKnife binding, so a subclass's bound
 * fields are ready as soon as its layout is set. onDestroy closes both dialogs and tells the
 * presenter before the activity goes.
 */
package com.galteria.education.teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.galteria.education.teacher.utils.ExitApplication;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;

/**
 * Base of the REST-era screens: creates the presenter named by the type argument, hands it this activity,
 * and binds the views when the content view is set.
 */
public class JcBaseActivity<P extends PresenterImpl> extends FragmentActivity {

    /**
     * getClass() is the runtime subclass, so the tag is that subclass's simple name, not
     * JcBaseActivity.
     */
    public String TAG = getClass().getSimpleName();

    protected P mPersenter;

    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Only the direct superclass is read; a raw or indirect subclass may give no usable type
        // argument and leave mPersenter null, which onDestroy checks for.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type variable, such as one left open by an intermediate generic class, is not a
            // Class, so no presenter is made.
            if (arg instanceof Class) {
                try {
                    // newInstance needs an accessible no-argument constructor; without one the
                    // failure is rethrown as IllegalStateException and onCreate stops.
                    mPersenter = (P) ((Class<?>) arg).newInstance();
                    // Set before super.onCreate, so the presenter already has its view when
                    // subclass code after super.onCreate uses it.
                    mPersenter.mView = this;
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create " + arg, e);
                }
            }
        }
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows super.setContentView, when the views exist.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        dismissProgress();
        if (mPersenter != null) {
            // Called before super.onDestroy, while the activity is still whole.
            mPersenter.onDestroy();
        }
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same dialog as showLoading, under the name BaseActivity uses.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    /**
     * An upload's progress in percent.
     */
    public void showProgress(int progress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Horizontal bar with max 100, so progress reads as a percent: 45 fills 45 of 100.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
        }
        progressDialog.setProgress(progress);
        // Shown on the first call; later calls only move the bar.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public void setScreenOn() {
        // Keeps the screen on while this window is visible, until setScreenOff clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
