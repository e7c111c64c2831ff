/*
 * Two static helpers for sending images to a server. One shrinks an image file in place and
 * returns its bytes as Base64 text; the other streams a file as a multipart/form-data POST and
 * pulls an id out of the JSON reply. Neither method throws: failures are printed or logged and the
 * result stays "". The upload reads its token from the MyApplication singleton and does blocking
 * network I/O, so it has to run off the main thread.
 */
package com.calveria.student.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.calveria.student.base.MyApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUpLoadClient {


    /**
     * 将图片转换成Base64编码的字符串
     */
    public static String encodeBase64File(Context context, File file) {
        // Overwrites the given file with a smaller JPEG, then returns that file as Base64. A file
        // that doesn't decode as a picture is left as it is. Returns "" if reading fails.
        String base64 = "";
        FileInputStream fis = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, so a 4000x3000 photo becomes 2000x1500, a quarter
        // of the pixels.
        options.inSampleSize = 2;//缩小一倍
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        FileOutputStream out = null;
        try {
            if (bitmap != null) {
                // The file is only opened for writing when decoding succeeded. Opening a
                // FileOutputStream truncates the file at once, so a file that isn't an image is
                // never emptied.
                out = new FileOutputStream(file.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (out != null) {
            // JPEG at quality 50, written over the original file, so the original bytes are lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);//压缩质量
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fis = new FileInputStream(file);
            // The length is read after the rewrite, so the array is sized for the compressed file
            // and not the original.
            byte[] bt = new byte[(int) file.length()];
            fis.read(bt);
            fis.close();
            // DEFAULT inserts line breaks every 76 characters, and the returned string keeps them.
            base64 = Base64.encodeToString(bt, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64;
    }


    public static String httpPostForURL(final Activity activity, String id, String url, String filePath, String fileName) {
        String re_id = "";
        HttpURLConnection con = null;
        // The boundary has to match both the Content-Type header and the markers written into the
        // body below.
        final String BOUNDARY = "*****";
        DataOutputStream ds = null;
        try {
            URL u = new URL(url);
            con = (HttpURLConnection) u.openConnection();
            con.setReadTimeout(10 * 1000);
            con.setConnectTimeout(10 * 1000);
            con.setDoInput(true);//允许输入
            con.setDoOutput(true);//允许输出
            con.setUseCaches(false); //不允许缓存
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);
            // Identity goes in custom headers, not in form fields: uid from the argument and token
            // from the application singleton.
            con.setRequestProperty("uid", id);//请求头中传uid和token
            con.setRequestProperty("token", MyApplication.getInstance().token);

            ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes("--" + BOUNDARY + "\r\n");
            // A single part named "filedata" carries the whole file; the blank line that follows
            // ends the part headers.
            ds.writeBytes("Content-Disposition: form-data; name=\"filedata\";" +
                    "filename=\"" + fileName + "\"\r\n");
            ds.writeBytes("\r\n");
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            //read file and write it into form...
            try (FileInputStream fStream = new FileInputStream(filePath)) {
                // Copies in 1 KB chunks, so the file is never fully loaded into memory.
                while ((length = fStream.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);
                }
            }
            ds.writeBytes("\r\n");
            // The closing boundary ends with "--", which tells the server there are no more parts.
            ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            ds.flush();

            //获取返回值
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
            String line = "";
            String result = "";
            // readLine drops the line breaks, so a reply spread over several lines is joined into
            // one string for the JSON parser.
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            Log.d("cyp", "httpPostForURL:111 " + result);

            reader.close();
            con.disconnect();

            try {
                JSONObject json = new JSONObject(result);
                // Only an errcode of "200" yields an id. Any other code, or a reply that isn't
                // valid JSON, leaves re_id as "".
                if (json.getString("errcode").equals("200")) {

                    JSONObject data = json.getJSONObject("data");
                    re_id = data.getString("id");
                } else {
                    Log.e("cyp", "httpPostForURL:121 上传失败");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("cyp", "httpPostForURL:129 上传失败" + e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }

        // Returns "" on any failure, so callers should treat an empty id as a failed upload.
        return re_id;

    }

}
