/*
 * Stand-in for TakePhoto's implementation (see TakePhoto): starts the camera, writing to the
 * given file through the app's FileProvider, or the gallery, and saves the picked picture within
 * the compress config's limits as a JPEG in the app's cache; takeSuccess gets that file as the
 * compressed path. A cancel, or a file that isn't a picture, goes to takeFail. Crop options are
 * not applied.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    static final int REQUEST_CAMERA = 1001;
    static final int REQUEST_GALLERY = 1002;

    private final Activity activity;
    private final TakeResultListener listener;
    private File cameraFile;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        cameraFile = new File(outPutUri.getPath());
        Uri target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeFail(null, "cancelled");
            return;
        }
        try {
            String path = requestCode == REQUEST_CAMERA ? cameraFile.getPath() : pickedPath(data.getData());
            listener.takeSuccess(TResult.of(compressConfig == null ? null : compress(path)));
        } catch (Exception e) {
            listener.takeFail(null, String.valueOf(e));
        }
    }

    /**
     * Decodes the picture at most maxPixel on its longer side and lowers the JPEG quality in steps
     * until the file is at most maxSize bytes or the quality reaches 10. Returns the new file's path.
     */
    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int maxPixel = compressConfig.getMaxPixel() > 0 ? compressConfig.getMaxPixel() : longer;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxPixel) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxPixel / longer,
                    bitmap.getHeight() * maxPixel / longer, true);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int quality = 100;
        do {
            quality -= 10;
            jpeg.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        } while (compressConfig.getMaxSize() > 0 && jpeg.size() > compressConfig.getMaxSize() && quality > 10);
        File file = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            jpeg.writeTo(out);
        }
        return file.getPath();
    }

    /** A file Uri gives its path; any other Uri is copied into the app's cache. */
    private String pickedPath(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }
}
