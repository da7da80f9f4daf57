/*
 * Lets the user pick image files from MediaStore and sends their paths back to the caller.
 * onCreate reads the mode, the limit and the preselected paths from the intent, then wires the
 * back and done buttons and the grid, and finally starts loadImages. A background thread queries
 * the paths, and the grid is filled on the UI thread. Taps go through onImageClick, which either
 * returns at once or changes resultList. The adapter reads both mImages and resultList, so any
 * change to either must be followed by notifyDataSetChanged.
 */
package com.galteria.education.teacher.utils.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the images on the phone, newest first, read from MediaStore. In multi mode taps check
 * and uncheck images (up to the count) and the done button returns them; in single mode a tap
 * returns that image. The result is RESULT_OK with the path list in {@link #EXTRA_RESULT}.
 * Started through {@link MultiImageSelector}.
 */
public class MultiImageSelectorActivity extends Activity {

    /** int: the most images that may be chosen in multi mode. */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** int: {@link #MODE_SINGLE} or {@link #MODE_MULTI}. */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** ArrayList&lt;String&gt;: paths checked when the screen opens. */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** ArrayList&lt;String&gt;: the chosen paths. */
    public static final String EXTRA_RESULT = "select_result";

    /**
     * These values are what MultiImageSelector writes into EXTRA_SELECT_MODE, so the two classes
     * must agree on them.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private int mMode;
    private int mMaxCount;
    /** Chosen paths, in the order they were chosen; starts with the origin list. */
    private final ArrayList<String> resultList = new ArrayList<String>();
    /**
     * Paths in grid order. Only the UI thread changes it, once the query finishes, and the adapter
     * indexes it by position.
     */
    private final List<String> mImages = new ArrayList<String>();

    private Button mCommitButton;
    private TextView mEmptyView;
    private ImageAdapter mAdapter;
    /**
     * Row height for the grid cells, a third of the screen width; a 1080 px wide screen gives 360
     * px rows.
     */
    private int mItemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);

        Intent intent = getIntent();
        // These defaults match MultiImageSelector's, so an intent built without extras behaves
        // like that class's defaults.
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Single mode returns the tapped path without using resultList, so preselected paths are
        // dropped there. In multi mode they are kept even past the limit: with count 3 and five
        // origin paths, taps can only uncheck until fewer than 3 remain.
        if (origin != null && mMode == MODE_MULTI) {
            resultList.addAll(origin);
        }

        mItemSize = getResources().getDisplayMetrics().widthPixels / 3;

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mCommitButton = (Button) findViewById(R.id.btn_commit);
        // Sets the label and enabled state before any tap, so preselected paths are counted from
        // the start.
        if (mMode == MODE_MULTI) {
            updateCommitButton();
            mCommitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnResult(resultList);
                }
            });
        } else {
            mCommitButton.setVisibility(View.GONE);
        }

        mEmptyView = (TextView) findViewById(R.id.tv_empty);
        GridView grid = (GridView) findViewById(R.id.grid);
        // The adapter must exist before loadImages, because the UI-thread callback calls
        // mAdapter.notifyDataSetChanged.
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mImages.get(position));
            }
        });

        loadImages();
    }

    private void onImageClick(String path) {
        if (mMode == MODE_SINGLE) {
            ArrayList<String> single = new ArrayList<String>();
            single.add(path);
            returnResult(single);
            return;
        }
        // A tap on a checked path unchecks it. The contains check also keeps any path from being
        // added twice.
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= mMaxCount) {
            Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            resultList.add(path);
        }
        updateCommitButton();
        // Redraws every cell so the check marks follow resultList.
        mAdapter.notifyDataSetChanged();
    }

    private void updateCommitButton() {
        mCommitButton.setText("完成(" + resultList.size() + "/" + mMaxCount + ")");
        // The button is disabled while nothing is chosen, so done never returns an empty list.
        mCommitButton.setEnabled(!resultList.isEmpty());
    }

    private void returnResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads the image paths on a background thread, then shows them.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs on this worker thread, and the list is handed to the UI thread,
                // which is the only place mImages changes.
                final List<String> images = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may already be closing, because the user went back or
                        // picked an image before the query ended; then the list is not applied.
                        if (isFinishing()) {
                            return;
                        }
                        mImages.clear();
                        mImages.addAll(images);
                        mAdapter.notifyDataSetChanged();
                        // The empty view appears only after a finished load with no results, not
                        // while loading.
                        mEmptyView.setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private List<String> queryImages() {
        List<String> images = new ArrayList<String>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Rows of size 0 are excluded, and DATE_ADDED DESC puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, so the empty view is shown.
        if (cursor == null) {
            return images;
        }
        try {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows can outlive their files.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            // Runs even if getColumnIndexOrThrow or a read throws, so the cursor is always
            // released.
            cursor.close();
        }
        return images;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public String getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells keep their ViewHolder in the tag, so findViewById runs once per cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiImageSelectorActivity.this)
                        .inflate(R.layout.item_multi_image_selector, parent, false);
                // The width fills the column and the height is mItemSize, so every row has the
                // same height.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, mItemSize));
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.check = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = getItem(position);
            if (mMode == MODE_MULTI) {
                holder.check.setVisibility(View.VISIBLE);
                // The check state is derived from resultList on each bind, so recycled cells never
                // carry a stale mark.
                holder.check.setImageResource(resultList.contains(path)
                        ? R.drawable.ic_image_checked : R.drawable.ic_image_unchecked);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            // Glide ties the request to this activity and to the ImageView, so a recycled cell is
            // loaded with the new path's image, center-cropped to fill it.
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(holder.image);
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView image;
        ImageView check;
    }
}
