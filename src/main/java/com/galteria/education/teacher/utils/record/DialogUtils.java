/*
 * Shows a progress dialog fragment inside a support FragmentActivity and later removes it; both
 * methods meet on the shared dialogTag, so removeDialog finds what showProgressDialog added.
 */
package com.galteria.education.teacher.utils.record;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galteria.education.teacher.utils.fragment.ProgressDialogFragment;

public class DialogUtils {
    /**
     * Not final: changing it between show and remove makes the tag lookup miss the dialog already
     * on screen.
     */
    public static String dialogTag = "dialog";

    /**
     * @param drawable 圈圈resourceID
     * @param s        内容文字
     */
    public static ProgressDialogFragment showProgressDialog(Context context, int drawable, String s) {
        // Unlike removeDialog, a Context that is not a FragmentActivity throws ClassCastException
        // straight to the caller here.
        FragmentActivity activity = (FragmentActivity) context;
        ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(drawable, s);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        dialogFragment.show(ft, dialogTag);
        return dialogFragment;
    }

    public static void removeDialog(Context context) {
        FragmentActivity activity;
        try {
            activity = (FragmentActivity) context;
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.disallowAddToBackStack();
            // Allowing state loss lets the removal commit even after the activity has saved its
            // state; when no fragment carries the tag, the transaction commits with nothing in it.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
