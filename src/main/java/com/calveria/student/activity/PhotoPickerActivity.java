/*
 * Opens either the camera, with cropping, or the gallery through the TakePhoto base activity,
 * depending on the int extra "type", and sends the compressed image's path back to the caller.
 * onCreate turns on compression and posts the pick request through mhandler. takeSuccess passes
 * the compressed path to that same handler, which puts it in the "path" extra, sets result code 1
 * and finishes. takeFail finishes with no result. A type other than 1 or 2 starts no pick, so the
 * activity stays open.
 */
package com.calveria.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.calveria.student.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends TakePhotoActivity{
    private TakePhoto takePhoto;
    private Uri imageUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private  ArrayList<String> strList = new ArrayList<>();
    /**
     * Extra value 1 picks camera capture with crop, and 2 (Gallery) picks the gallery.
     */
    private final int CAMERA = 1;
    private final int Gallery = 2;
    private int type = 0;
    /**
     * Created while the activity is built, so messages run on the main looper. The result code is
     * 1, not Activity.RESULT_OK (-1), so callers must check for 1.
     */
    Handler mhandler =  new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String path = (String) msg.obj;

            Intent intent = new Intent();
            intent.putExtra("path",path);
            setResult(1,intent);
            finish();
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        takePhoto = getTakePhoto();
        cropOptions = new CropOptions.Builder().create();

        // The size limit is 50 * 1024 = 51200, and the pixel limit is 800.
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(50 * 1024)
                .setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(compressConfig, true);

        type = getIntent().getIntExtra("type",0);
        // The pick starts from a 10 ms delayed post, not directly inside onCreate.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case CAMERA:
                        imageUri = getImageCropUri();
                        takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                        break;
                    case Gallery:
                        takePhoto.onPickFromGallery();
                        break;
                }
            }
        },10);
    }

    private Uri getImageCropUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mhandler = null;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Log.d("cyp", "takeFail: "+result);
        Log.d("cyp", "takeFail: "+msg);
        // Closes with no result, so the caller sees a cancel.
        finish();
    }
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the single image from getImage() is used, by its compressed path.
        String spath = result.getImage().getCompressPath();
        strList.clear();
        Log.d("cyp", "takeSuccess:spath "+spath);
        // The path goes through mhandler so that the result is set and the activity finished
        // inside the handler callback.
        Message message = new Message();
        message.obj = spath;
        mhandler.sendMessage(message);


    }
}
