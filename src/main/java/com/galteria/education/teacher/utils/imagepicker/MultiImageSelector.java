package com.galteria.education.teacher.utils.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens {@link MultiImageSelectorActivity}, the picker for images on the phone. Configure it, then
 * call {@link #start(Activity, int)}; the chosen file paths come back in onActivityResult as the
 * ArrayList&lt;String&gt; extra "select_result" ({@link MultiImageSelectorActivity#EXTRA_RESULT}).
 * Defaults: multi mode, at most 9 images.
 */
public class MultiImageSelector {

    private final Context mContext;
    private int mMode = MultiImageSelectorActivity.MODE_MULTI;
    private int mMaxCount = 9;
    private ArrayList<String> mOriginData;

    private MultiImageSelector(Context context) {
        mContext = context;
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    /**
     * Paths shown as already chosen when the picker opens.
     */
    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    /**
     * Several images, up to the count.
     */
    public MultiImageSelector multi() {
        mMode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    /**
     * One image: a tap returns it at once.
     */
    public MultiImageSelector single() {
        mMode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    /**
     * The most images that may be chosen in multi mode.
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(), requestCode);
    }

    private Intent createIntent() {
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mMode);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        if (mOriginData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        return intent;
    }
}
