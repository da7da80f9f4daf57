/*
 * onCreate binds the image view and then calls initData, which loads the address with Glide and
 * finishes the activity on a tap.
 */
package com.galteria.education.teacher.ui.school;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;

/**
 * Shows the picture whose address comes in the "imageUrl" extra full screen; a tap closes it.
 */
public class ImageShareActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);
        // Must run before initData, which loads into this view.
        imageView = (ImageView) findViewById(R.id.iv_image_share);
        initData();
    }

    @Override
    protected void initData() {
        // Glide ties the request to this activity; testphoto is shown when the load fails.
        Glide.with(this).load(getIntent().getStringExtra("imageUrl")).error(R.mipmap.testphoto).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
