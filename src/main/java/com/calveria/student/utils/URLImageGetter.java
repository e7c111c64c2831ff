package com.calveria.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads each &lt;img&gt; of the HTML from its URL. The drawable handed to the text is empty until the
 * picture arrives; then it takes the picture's size and the TextView lays its text out again.
 */
public class URLImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public URLImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                urlDrawable.drawable = new BitmapDrawable(context.getResources(), bitmap);
                urlDrawable.drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }

    static class URLDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
