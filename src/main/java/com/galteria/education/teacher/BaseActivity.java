/*
 * Gives screens shared helpers: toasts, a reused loading dialog, alert dialogs, spinner and
 * EditText reads, menu checks through Session, activity launching and SOAP requests forwarded to
 * BaseWebservice. onCreate registers each instance with ExitApplication, which exit() hands the
 * closing to through BaseApplication. onDestroy dismisses the loading dialog before the activity
 * is torn down.
 */
package com.galteria.education.teacher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.utils.ExitApplication;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;

/**
 * Base of the SOAP-era screens. Subclasses bind their views and call initData themselves.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate, so it is null before then.
     */
    protected Context mContext;

    /**
     * Created on the first show and reused, so repeated calls update one dialog instead of
     * stacking new ones.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so a still-showing dialog is not left on a destroyed
        // window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    protected abstract void initData();

    public void requestWebService(String serviceName, String methodName, Object[] params,
                                  BaseWebservice.OnCallbackListener listener) {
        BaseWebservice.requestWebService(serviceName, methodName, params, listener);
    }

    public void showCustomToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    public void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Not cancelable, so the back key cannot close it; only dismissLoadingDialog does.
            loadingDialog.setCancelable(false);
        }
        // The message is set on each call, so a reused dialog shows the latest text.
        loadingDialog.setMessage(text);
        // No show while the activity is finishing, so no dialog opens over a closing screen.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The value of the SpinnerItem selected in the spinner, or "" when nothing is selected.
     */
    public String getSelSpinnerVal(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        // A selection that is not a SpinnerItem, such as a plain String from an ArrayAdapter, also
        // gives "".
        return item instanceof SpinnerItem ? String.valueOf(((SpinnerItem) item).getValue()) : "";
    }

    public boolean checkMunuOperate(String menu, String operate) {
        return Session.checkMenuOperate(menu, operate);
    }

    public void showAlertDialog(String title, String message, String positiveText,
                                DialogInterface.OnClickListener onPositive) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, onPositive).show();
    }

    public void showAlertDialog(String title, String message, String positiveText,
                                DialogInterface.OnClickListener onPositive, String negativeText,
                                DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, onNegative).show();
    }

    public String getEditTextText(EditText editText) {
        // Trimmed, so "  " reads as "" and blank input looks empty to callers.
        return editText.getText().toString().trim();
    }

    public void clearEditText(EditText editText) {
        editText.setText("");
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void exit() {
        // Goes through BaseApplication, which hands the work to ExitApplication.
        BaseApplication.getInstance().exit();
    }
}
