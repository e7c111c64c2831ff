/*
 * Loads a student's profile from the server, lets the user replace the student photo and edit a
 * grid of ParentBean entries (a photo and a relation each), and posts everything back in one save
 * request. onCreate binds the views, attaches the grid adapter, starts getUserInfo and then
 * configures TakePhoto. Tapping the student photo or a grid item sets select_iv_tou_TYPE (and, for
 * the grid, photo_index) before the album/camera popup opens, and takeSuccess later reads those
 * fields to decide where the picked image goes. A student photo upload stores its returned URL in
 * stouxiang, a grid upload writes face_pic into photoBeans, and saveUserPic sends stouxiang
 * together with photoBeans as a JSON array.
 */
package com.calveria.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.calveria.student.R;
import com.calveria.student.adapter.PhotoAdapter;
import com.calveria.student.base.MyApplication;
import com.calveria.student.bean.netbean.ParentBean;
import com.calveria.student.bean.netbean.StudentInfo;
import com.calveria.student.config.Config;
import com.calveria.student.config.Constants;
import com.calveria.student.netdata.JsonCallback;
import com.calveria.student.utils.DialogUtil;
import com.calveria.student.utils.SharedPreferencesUtil;
import com.calveria.student.utils.ToastUtil;
import com.calveria.student.view.ImagePreviewActivity;
import com.calveria.student.view.popuwindow.DetectMethodPopupWindow;
import com.calveria.student.view.popuwindow.base.AlbumOrCameraPopupWindow;
import com.calveria.student.view.popuwindow.base.OnCameraOrAlbumSelectListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending TakePhotoActivity makes picked or captured images arrive through takeSuccess.
 */
public class StudentInfoActivity extends TakePhotoActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.recycle_jiazhang)
    RecyclerView recycle_jiazhang;
    @BindView(R.id.tv_quedin)
    TextView tv_quedin;
    @BindView(R.id.iv_zhaop)
    ImageView iv_zhaop;
    @BindView(R.id.et_passw)
    EditText et_passw;
    @BindView(R.id.tv_student_name)
    TextView tv_student_name;
    @BindView(R.id.tv_student_sex)
    TextView tv_student_sex;
    @BindView(R.id.tv_student_age)
    TextView tv_student_age;

    private Activity instance;
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private Uri imageUri;
    private PhotoAdapter photoAdapter;

    /**
     * Backing list shared with photoAdapter; each change to it in this class is followed by
     * notifyDataSetChanged, and its order decides which entry photo_index and adapter positions
     * point to.
     */
    List<ParentBean> photoBeans = new ArrayList<>();
    private ArrayList<String> strList = new ArrayList<>();
    //选择了哪个图片类型
    int select_iv_tou_TYPE = 0;
    //头像
    final int TYPE_TOUXIANG = 1;
    /**
     * With TYPE_FACE, takeSuccess uploads through uploadImage and photo_index picks the grid entry
     * that receives the URL.
     */
    final int TYPE_FACE = 2;
    /**
     * 选择哪里的头像
     */
    int photo_index;//选中使用的人脸索引
    /**
     * One popup serves both targets; which target it acts on is decided by select_iv_tou_TYPE at
     * the moment a callback fires.
     */
    private AlbumOrCameraPopupWindow ACWindow;
    /**
     * The camera path writes into a new file and crops with cropOptions, the album path picks
     * without cropping, and preview reads the current target from select_iv_tou_TYPE.
     */
    private OnCameraOrAlbumSelectListener onCameraOrAlbumSelectListener = new OnCameraOrAlbumSelectListener() {
        @Override
        public void OnSelectCamera() {
            // A fresh timestamped file per capture keeps earlier captures from being overwritten.
            imageUri = getImageCropUri();
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
        }

        @Override
        public void OnSelectAlbum() {
            takePhoto.onPickFromGallery();
        }

        @Override
        public void OnSelectPreview() {
            previewView();
        }
    };
    /**
     * Created lazily by showLoadingDialog; the uploadImage callbacks dismiss it, so
     * showLoadingDialog has to run before a grid upload starts.
     */
    protected MaterialDialog loadDialog;
    /**
     * Student photo URL: set by getUserInfo, replaced by a successful uploadImage2, sent as stupic
     * by saveUserPic and checked to decide whether preview is offered.
     */
    private String stouxiang;
    String touxiangurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        ButterKnife.bind(this);
        // instance must be set before initView, which hands it to GridLayoutManager, PhotoAdapter
        // and the network callbacks.
        instance = this;
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_quedin.setOnClickListener(this);
        iv_zhaop.setOnClickListener(this);

        initView();
        // takePhoto and its compression must be ready before any popup callback calls
        // onPickFromCaptureWithCrop or onPickFromGallery.
        initData();
        ACWindow = new AlbumOrCameraPopupWindow(instance, onCameraOrAlbumSelectListener);
        View decorView = getWindow().getDecorView();
        // Lays the content out behind the status bar and asks for dark status bar icons; on API 21
        // and above the bar itself is made transparent so the layout shows through.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Compression is capped at 50 * 1024 = 51200 bytes and 800 pixels; takeSuccess reads
     * getCompressPath, which depends on compression being enabled here.
     */
    private void initData() {
        takePhoto = getTakePhoto();
        cropOptions = new CropOptions.Builder().create();
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    /**
     * Returns a file URI for <external storage>/temp/<current millis>.png, creating the temp
     * folder if it is missing.
     */
    private Uri getImageCropUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".png");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // This compressed path is used both for the immediate preview and for the upload.
        String spath = result.getImage().getCompressPath();
        strList.clear();
        Log.d("cyp", "takeSuccess:spath " + spath);
        // The value comes from the last click: iv_zhaop sets TYPE_TOUXIANG and a grid item sets
        // TYPE_FACE; with the initial 0 neither case runs and the image is ignored.
        switch (select_iv_tou_TYPE) {
            //头像
            case TYPE_TOUXIANG:
                // The picked image is shown at once. stouxiang keeps its previous value until the
                // background upload returns, and keeps it if that upload fails.
                Glide.with(instance).load(spath).into(iv_zhaop);
                new Thread(() -> {
                    // uploadImage2 blocks on the network call, so it runs on its own thread rather
                    // than the UI thread.
                    String url = uploadImage2(spath);
                    if (url != null) {
                        stouxiang = url;
                    }
                    Log.d("cyp", "run:touxiang " + stouxiang);
                }).start();
                break;
            case TYPE_FACE:
                // uploadImage dismisses the dialog on the UI thread when the upload ends.
                showLoadingDialog(R.string.load);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadImage(spath);
                    }
                }).start();
                break;
        }
    }

    /**
     * Sends a blocking multipart POST to Config.UPLOAD with the file as part filedata (named by
     * its full path), uid from SharedPreferences and the application token, and returns data.url
     * from the JSON reply. Any exception, such as a network error, a non-JSON body or a missing
     * data object, yields null; a data object without url yields an empty string.
     */
    public String uploadImage2(String imagePath) {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        OkHttpClient client = new OkHttpClient();

        Log.d("imagePath", imagePath);
        File file = new File(imagePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filedata", imagePath, requestBody)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", MyApplication.getInstance().token)
                .build();
        Request request = new Request.Builder().url(Config.UPLOAD).post(multipartBody).build();
        try {
            Response response = client.newCall(request).execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            return jsonObject.getJSONObject("data").optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request as uploadImage2 but enqueued, so the call returns at once and results reach the
     * UI through runOnUiThread. On success face_pic is set on the entry at photo_index as read
     * when the reply arrives, not when the upload started.
     */
    public void uploadImage(String imagePath) {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        OkHttpClient client = new OkHttpClient();

        Log.d("imagePath", imagePath);
        File file = new File(imagePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filedata", imagePath, requestBody)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", MyApplication.getInstance().token)
                .build();
        Request request = new Request.Builder().url(Config.UPLOAD).post(multipartBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the UI thread, so the dialog and the toast are handled on
                // the UI thread.
                runOnUiThread(() -> {
                    loadDialog.dismiss();
                    ToastUtil.show(instance, "上传失败", Toast.LENGTH_SHORT);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    final String picUrl = jsonObject.getJSONObject("data").optString("url");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoBeans.get(photo_index).setFace_pic(picUrl);
                            photoAdapter.notifyDataSetChanged();
                            loadDialog.dismiss();
                        }
                    });
                    Log.d("cyp", "uploadImage: " + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON or lacks a data object goes through onFailure, so
                    // the dialog is still dismissed and the failure toast shown.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    /**
     * Asks the server to delete the entry with parentId; only an errcode of 200 removes the row
     * locally, using the position captured when the deletion was confirmed.
     */
    private void delParentPic(String parentId, final int position) {
        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.DEL_PARENT_PIC)
                .tag(this)
                .params("parent_id", parentId)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        com.alibaba.fastjson.JSONObject body = response.body();
                        Log.d("cyp", "delParentPic:271 " + body.toString());
                        if ((int) body.get("errcode") == 200) {
                            photoBeans.remove(photoBeans.get(position));
                            photoAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        super.onError(response);
                        Log.d("cyp", "delParentPic:280 " + String.valueOf(response.body()));
                    }
                });
    }

    /**
     * Serializes every entry of photoBeans as an object with url, relation and parent_id (an entry
     * whose put throws is skipped) and posts it with the trimmed password, stupic and school id.
     * On errcode 200 it starts SchoolActivity while this screen stays on the back stack; otherwise
     * it shows the server's content text.
     */
    private void saveUserPic() {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        String schoolId = (String) SharedPreferencesUtil.get(Constants.SCHOOL_ID, "");

        JSONArray jsonArray = new JSONArray();
        for (ParentBean photoBean : photoBeans) {
            JSONObject object = new JSONObject();
            try {
                object.put("url", photoBean.getFace_pic());
                object.put("relation", photoBean.getRelation());
                object.put("parent_id", photoBean.getParent_id());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("cyp", "saveUserPic:uid " + uid);
        Log.d("cyp", "saveUserPic: stupic " + stouxiang);
        Log.d("cyp", "saveUserPic: parentlist " + jsonArray.toString());
        Log.d("cyp", "saveUserPic: school_id " + schoolId);

        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.SAVE_USER_INFO)
                .tag(this)
                .params("uid", uid)
                .params("password", et_passw.getText().toString().trim())
                .params("stupic", stouxiang)
                .params("parentlist", jsonArray.toString())
                .params("school_id", schoolId)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        com.alibaba.fastjson.JSONObject body = response.body();
                        if ((int) body.get("errcode") == 200) {
                            Intent intent = new Intent(StudentInfoActivity.this, SchoolActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(instance, (String) body.get("content"), Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        super.onError(response);
                        Log.d("cyp", "saveUserPic:375 " + String.valueOf(response.body()));
                    }

                });

    }

    /**
     * Opens ImagePreviewActivity with the URL of the current target: stouxiang for the student
     * photo, or face_pic of the entry at photo_index; with type 0 no URL extra is added.
     */
    private void previewView() {
        Intent intent = new Intent(instance, ImagePreviewActivity.class);
        switch (select_iv_tou_TYPE) {
            //头像
            case TYPE_TOUXIANG:
                intent.putExtra("imageurl", stouxiang);
                break;
            case TYPE_FACE:
                intent.putExtra("imageurl", photoBeans.get(photo_index).getFace_pic());
                break;
        }
        startActivity(intent);
    }

    protected void initView() {
        tv_title.setText("完善信息");
        // Two-column grid of entries.
        recycle_jiazhang.setLayoutManager(new GridLayoutManager(instance, 2));
        photoAdapter = new PhotoAdapter(instance, photoBeans);
        recycle_jiazhang.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                select_iv_tou_TYPE = TYPE_FACE;
                photo_index = position;
                // Preview is offered only when this entry already has a face_pic.
                if (TextUtils.isEmpty(photoBeans.get(position).getFace_pic()) || !(photoBeans.get(position).getFace_pic().length() > 0)) {
                    ACWindow.setPreviesButton(View.GONE);
                } else {
                    ACWindow.setPreviesButton(View.VISIBLE);
                }
                if (ACWindow != null && !ACWindow.isShowing()) {
                    ACWindow.showAtLocation(R.layout.activity_student_info);
                }
            }

            @Override
            public void onDeleted(final int position) {
                new AlertDialog.Builder(instance).setTitle("警告").setMessage("确定要删除吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An entry without parent_id has not been saved on the server, so it is
                        // dropped locally at once; any other entry goes through delParentPic and
                        // disappears only if the server confirms.
                        if (TextUtils.isEmpty(photoBeans.get(position).getParent_id())) {
                            photoBeans.remove(photoBeans.get(position));
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            delParentPic(photoBeans.get(position).getParent_id(), position);

                        }
                    }
                }).create().show();

            }

            @Override
            public void changeGuanxi(int position) {
                final ParentBean parentBean = photoBeans.get(position);
                // These labels fill the picker; the chosen name becomes the entry's relation and
                // is sent by saveUserPic.
                ArrayList<String> relationships = new ArrayList<>();
                relationships.add("朋友");
                relationships.add("爷爷");
                relationships.add("奶奶");
                relationships.add("其他");
                relationships.add("父亲");
                relationships.add("母亲");


                DetectMethodPopupWindow detectMethodPopupWindow = new DetectMethodPopupWindow(instance, new DetectMethodPopupWindow.OnSelectMethodListener() {
                    @Override
                    public void OnSelectMethod(int postion, String name) {
                        parentBean.setRelation(name);
                        photoAdapter.notifyDataSetChanged();
                    }
                });
                detectMethodPopupWindow.setMethodAdapter(relationships);
                detectMethodPopupWindow.showAtLocation(R.layout.activity_student_info);
            }
        });
        // Called after the adapter is attached so the reply can refresh the grid.
        getUserInfo();
    }


    /**
     * Posts to Config.GET_USER_INFO with no params of its own. On errcode 200 it fills the text
     * views, loads the photo and sets stouxiang; photoBeans is replaced only when the server list
     * is non-empty, so entries added locally survive an empty list.
     */
    private void getUserInfo() {
        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.GET_USER_INFO)
                .tag(this)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        com.alibaba.fastjson.JSONObject body = response.body();
                        Log.d("cyp", "getUserInfo " + body.toString());
                        if ((int) body.get("errcode") == 200) {
                            StudentInfo studentInfo = JSON.parseObject(body.getString("data"), StudentInfo.class);
                            tv_student_name.setText(studentInfo.getStudent_name());
                            tv_student_age.setText(studentInfo.getStudent_age());
                            tv_student_sex.setText(studentInfo.getStudent_sex());
                            Glide.with(instance).load(studentInfo.getFace_pic()).into(iv_zhaop);
                            stouxiang = studentInfo.getFace_pic();
                            Log.d("cyp", "getUserInfo:428 " + stouxiang);

                            List<ParentBean> parentBeans = studentInfo.getParentList();
                            if (parentBeans.size() > 0) {
                                photoBeans.clear();
                                photoBeans.addAll(parentBeans);
                                photoAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        super.onError(response);
                        Log.e("cyp", "getUserInfo:413 " + String.valueOf(response.body()));
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                // A new entry starts with relation set and no parent_id or face_pic, so deleting
                // it stays local and its photo is picked through the grid.
                ParentBean parentBean = new ParentBean();
                photoBeans.add(parentBean);
                parentBean.setRelation("其他");
                photoAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_quedin:
                saveUserPic();
                break;
            case R.id.iv_zhaop:
                // The target type must be set before the popup opens because its callbacks and
                // takeSuccess read it.
                select_iv_tou_TYPE = TYPE_TOUXIANG;
                if (!TextUtils.isEmpty(stouxiang)) {
                    ACWindow.setPreviesButton(View.VISIBLE);
                } else {
                    ACWindow.setPreviesButton(View.GONE);
                }
                if (ACWindow != null && !ACWindow.isShowing()) {
                    ACWindow.showAtLocation(R.layout.activity_student_info);
                }
                break;
        }
    }

    /**
     * On first call the dialog comes from DialogUtil.progressDialog with outside touches ignored;
     * later calls reuse it, set the new text and show it if hidden, assuming its content view is a
     * TextView.
     */
    protected void showLoadingDialog(int loading) {
        if (loadDialog == null) {
            loadDialog = DialogUtil.progressDialog(instance, loading);
            loadDialog.setCanceledOnTouchOutside(false);
        } else {
            ((TextView) loadDialog.getContentView()).setText(loading);
            if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        }
    }
}
