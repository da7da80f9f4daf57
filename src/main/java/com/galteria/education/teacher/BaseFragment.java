/*
 * Gives the tab fragments the helpers BaseActivity gives screens, but built on mContext rather
 * than on the fragment: toasts, a reused loading dialog, spinner reads, Session menu checks, alert
 * dialogs, launching, sharing through OnekeyShare and window dimming. The three-argument
 * constructor sets application, activity and context; onAttach fills them when they are still
 * unset, so a fragment made with the empty constructor has them once attached.
 */
package com.galteria.education.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.Toast;

import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Base of the tab fragments: built with the application, its activity and a context; mView is the inflated view.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseApplication mApplication;
    protected Activity mActivity;
    protected Context mContext;
    protected View mView;

    /**
     * Built on mContext at the first show and reused, so it needs the context set by the
     * constructor or onAttach.
     */
    private ProgressDialog loadingDialog;

    public BaseFragment() {
    }

    public BaseFragment(BaseApplication application, Activity activity, Context context) {
        mApplication = application;
        mActivity = activity;
        mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system re-creates comes without the constructor's arguments.
        if (mActivity == null) {
            // super.onAttach has run, so getActivity already returns the host here.
            mActivity = getActivity();
            mContext = context;
            mApplication = BaseApplication.getInstance();
        }
    }

    protected abstract void initData();

    public void requestWebService(String serviceName, String methodName, Object[] params,
                                  BaseWebservice.OnCallbackListener listener) {
        BaseWebservice.requestWebService(serviceName, methodName, params, listener);
    }

    public void showCustomToast(String text) {
        // Same output as showShortToast; both use mContext.
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setCancelable(false);
        }
        // The message is replaced on each call, so a reused dialog shows the latest text.
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public String getSelSpinnerVal(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        // "" when nothing is selected or the selection is not a SpinnerItem.
        return item instanceof SpinnerItem ? String.valueOf(((SpinnerItem) item).getValue()) : "";
    }

    public boolean checkMunuOperate(String menu, String operate) {
        return Session.checkMenuOperate(menu, operate);
    }

    public boolean checkMenu(String menu) {
        // Both menu checks are answered by Session alone.
        return Session.checkMenu(menu);
    }

    public void showAlertDialog(String title, String message, String positiveText,
                                DialogInterface.OnClickListener onPositive, String negativeText,
                                DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, onNegative).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // Built on mContext rather than the fragment's own activity.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // Only the title, the app name, is set before show.
        oks.setTitle(getString(R.string.app_name));
        oks.show(mContext);
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque): 0.5f dims the window, 1f restores
        // it.
        lp.alpha = bgAlpha;
        // The attributes are set back on the window so the new alpha takes effect.
        context.getWindow().setAttributes(lp);
    }
}
