/*
 * Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: a small working
 * replacement with only the members this app calls. See TakePhotoImpl.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

public interface TakePhoto {

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGallery();

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(com.jph.takephoto.model.TResult result);

        void takeFail(com.jph.takephoto.model.TResult result, String msg);
    }
}
