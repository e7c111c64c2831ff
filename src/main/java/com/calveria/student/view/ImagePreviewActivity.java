/*
 * Shows one image, loaded with Glide from the "imageurl" string extra, and closes when the image
 * is tapped. It requests no permissions, and initData, widgetClick and setListener do nothing.
 */
package com.calveria.student.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calveria.student.R;
import com.calveria.student.base.BaseActivity;

public class ImagePreviewActivity extends BaseActivity {

    private ImageView imageview;

    @Override
    protected String[] usePermission() {
        return new String[0];
    }

    @Override
    protected void initData() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void initView() {
        imageview = findViewById(R.id.img_preview);
        Intent intent = getIntent();
        // If the intent or the extra is missing, or the URL is empty, nothing is loaded. The view
        // stays blank but a tap still closes the screen.
        if (intent != null) {
            String url = intent.getStringExtra("imageurl");
            if (!TextUtils.isEmpty(url)) {
                Glide.with(instance).load(url)
                        .into(imageview);
            }
        }
        // The click listener is set even when no image loaded, so the screen can always be closed.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    public String setTitle() {
        return "图片预览";
    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }
}
