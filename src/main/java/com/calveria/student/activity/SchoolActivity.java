/*
 * Drives the school-safety screen for the student whose uid is stored in SharedPreferences. It
 * shows today's classes, the arrival and leave status card, and the controls for choosing how the
 * student goes home. initData and pull-to-refresh fetch the class list and the status record.
 * handSafeschoolBean then rebuilds the status card from the server's reply. Each user action
 * (leave type, lock, parent arrival, class leave, long-term self-home, avatar) is posted to the
 * server, and on success the matching data is fetched again, so the card is always redrawn from
 * server state rather than patched locally. The fields id, mislock and phone carry values from the
 * last status reply into later clicks.
 */
package com.calveria.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.calveria.student.R;
import com.calveria.student.adapter.PopwindowAdapter;
import com.calveria.student.adapter.TodayBanjiAdapter;
import com.calveria.student.base.BaseActivity;
import com.calveria.student.base.MyApplication;
import com.calveria.student.bean.netbean.Banjisub;
import com.calveria.student.bean.netbean.SafeschoolBean;
import com.calveria.student.bean.netbean.SafeschoolBeansub;
import com.calveria.student.bean.netbean.Selfleavebean;
import com.calveria.student.bean.netbean.TeacherInfo;
import com.calveria.student.config.Config;
import com.calveria.student.config.Constants;
import com.calveria.student.netdata.JsonCallback;
import com.calveria.student.utils.DisplayUtil;
import com.calveria.student.utils.SharedPreferencesUtil;
import com.calveria.student.view.popuwindow.base.AlbumOrCameraPopupWindow;
import com.calveria.student.view.popuwindow.base.OnCameraOrAlbumSelectListener;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;

public class SchoolActivity extends BaseActivity {
    @BindView(R.id.iv_statu)
    ImageView iv_statu;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.ll_default)
    LinearLayout ll_default;
    @BindView(R.id.rl_hui)
    RelativeLayout rl_hui;
    @BindView(R.id.iv_hui)
    ImageView iv_hui;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_mess)
    TextView tv_mess;
    @BindView(R.id.tv_saomiao)
    TextView tv_saomiao;
    @BindView(R.id.tv_dianhua)
    TextView tv_dianhua;
    @BindView(R.id.tv_way1)
    TextView tv_way1;
    @BindView(R.id.ll_way)
    LinearLayout ll_way;
    @BindView(R.id.ll_zeren)
    LinearLayout ll_zeren;
    @BindView(R.id.ll_yuji)
    LinearLayout ll_yuji;
    @BindView(R.id.ll_way21)
    LinearLayout ll_way21;
    @BindView(R.id.ll_way31)
    LinearLayout ll_way31;
    @BindView(R.id.ll_way41)
    LinearLayout ll_way41;
    @BindView(R.id.tv2_confirm)
    TextView tv2_confirm;
    @BindView(R.id.tv2_cancle)
    TextView tv2_cancle;
    @BindView(R.id.tv_yidao)
    TextView tv_yidao;
    @BindView(R.id.tv_qita)
    TextView tv_qita;
    @BindView(R.id.tv_tongguo)
    TextView tv_tongguo;
    @BindView(R.id.tv_changqi)
    TextView tv_changqi;
    @BindView(R.id.tv_yuji_time)
    TextView tv_yuji_time;
    @BindView(R.id.iv_go_pic)
    ImageView iv_go_pic;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.recycle_shangke)
    RecyclerView recycle_shangke;
    /**
     * Created in initView over banjiBeanList. getTodayCourse calls notifyDataSetChanged on it
     * after refilling that list, so it must exist before the first course reply arrives.
     */
    private TodayBanjiAdapter todayBanjiAdapter;
    /**
     * The same list instance is handed to todayBanjiAdapter, so getTodayCourse clears and refills
     * it rather than assigning a new list; a new list would leave the adapter showing stale rows.
     */
    private List<Banjisub> banjiBeanList = new ArrayList<>();
    /**
     * Holds the classes that can be taken leave from, refilled by getTodayQjCourse just before
     * showSelectPoP. Both the pop-up's adapter and its confirm button index into this list with
     * selectbanjiPositon.
     */
    private List<Banjisub> QJ_banjiBeanList = new ArrayList<>();
    @BindView(R.id.iv_paizhao)
    ImageView iv_zeren_paizhao;
    @BindView(R.id.iv_paizhao2)
    ImageView iv_paizhao2;
    @BindView(R.id.et_beizhu)
    EditText et_beizhu;
    @BindView(R.id.tv_remark)
    TextView tv_remark;

    @BindView(R.id.iv_back2)
    ImageView iv_back2;

    @BindView(R.id.iv_back3)
    ImageView iv_back3;

    @BindView(R.id.iv_back4)
    ImageView iv_back4;

    @BindView(R.id.tv_qingjia)
    TextView tv_qingjia;

    @BindView(R.id.tv_age)
    TextView tv_age;

    @BindView(R.id.iv_touxiang)
    ImageView iv_touxiang;

    @BindView(R.id.tv_xiugaixinxi)
    TextView tv_xiugaixinxi;

    @BindView(R.id.ll_lock)
    LinearLayout ll_lock;

    @BindView(R.id.tv_lock)
    TextView tv_lock;

    @BindView(R.id.iv_lock)
    ImageView iv_lock;

    @BindView(R.id.iv_logout)
    ImageView iv_logout;
    /**
     * Built in initView with onCameraOrAlbumSelectListener, so its camera and album choices lead
     * to PhotoPickerActivity and then to onActivityResult. The avatar click checks for null before
     * using it.
     */
    private AlbumOrCameraPopupWindow ACWindow;
    /**
     * Read from SharedPreferences in initView. Used both to load the header image and as the
     * user_pic value that check sends.
     */
    private String student_avatar;

    @Override
    protected String[] usePermission() {
        // No runtime permissions are requested; callPhone uses ACTION_DIAL, which only opens the
        // dialer and needs no call permission.
        return new String[0];
    }

    @Override
    protected void setListener() {
        // Each of these views registers the activity itself as its click listener, and widgetClick
        // switches on the same view ids.
        tv_qingjia.setOnClickListener(this);
        tv_dianhua.setOnClickListener(this);
        tv_way1.setOnClickListener(this);
        ll_way21.setOnClickListener(this);
        tv2_cancle.setOnClickListener(this);
        tv2_confirm.setOnClickListener(this);
        ll_way31.setOnClickListener(this);
        ll_way41.setOnClickListener(this);
        tv_yidao.setOnClickListener(this);
        tv_qita.setOnClickListener(this);
        tv_changqi.setOnClickListener(this);
        tv_xiugaixinxi.setOnClickListener(this);
        iv_logout.setOnClickListener(this);
        tv_yuji_time.setOnClickListener(this);
        iv_touxiang.setOnClickListener(this);
        // The view with id xxx bypasses widgetClick and runs check directly.
        findViewById(R.id.xxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
        // Both requests run at once and each of their callbacks turns refreshing off, so the
        // spinner stops when the first reply (or error) comes back, not when both are done.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTodayCourse();
                getSafeschool();
            }
        });
    }

    /**
     * Posts the uid, the stored school id and the avatar URL to Config.CHECK. On errcode 200 it
     * reloads both the class list and the status card, the same pair that pull-to-refresh reloads.
     */
    private void check() {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        String xid = (String) SharedPreferencesUtil.get(Constants.SCHOOL_ID, "");
        // student_avatar is whatever initView read from SharedPreferences; it is empty if no
        // avatar was stored.
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.CHECK).tag(this)
                .params("uid", uid)
                .params("xid", xid)
                .params("user_pic", student_avatar);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Log.d("cyp", "check: " + jsonObject.toString());
                toast("发送成功"+jsonObject.toString());
                // The errcode value is cast straight to int, so the server must send it as a JSON
                // integer for the unboxing cast to succeed; every request in this activity relies
                // on the same form.
                if ((int) jsonObject.get("errcode") == 200) {
                    Log.d("cyp", "onSuccess: check 197");
                    getTodayCourse();
                    getSafeschool();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "check: " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * Applies for long-term self-home. On success only the status is fetched again, and
     * handSafeschoolBean then sets tv_changqi's label from the returned self-leave status.
     */
    private void setLeaveSelf() {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.SET_LEAVE_SELF).tag(this)
                .params("uid", uid);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Log.d("cyp", "setLeaveSelf:188 " + jsonObject.toString());
                if ((int) jsonObject.get("errcode") == 200) {
                    toast("发送成功");
                    getSafeschool();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "setLeaveSelf:177 " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * Withdraws the long-term self-home application. Like setLeaveSelf, it relies on the status
     * refetch to update tv_changqi's label.
     */
    private void cancelLeaveSelf() {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.CANCEL_LEAVE_SELF).tag(this)
                .params("uid", uid);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Log.d("cyp", "chanelLeaveSelf:189 " + jsonObject.toString());
                if ((int) jsonObject.get("errcode") == 200) {
                    toast("发送成功");
                    getSafeschool();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "chanelLeaveSelf:198 " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * Sends no uid. On errcode 200 it opens LoginActivity and finishes this activity, so Back does
     * not return here; on any other code the user stays on this screen.
     */
    private void logout() {
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.LOG_OUT).tag(this);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Log.d("cyp", "logout: " + jsonObject.toString());
                if ((int) jsonObject.get("errcode") == 200) {
                    toast("发送成功");
                    startActivity(LoginActivity.class);
                    finish();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "chanelLeaveSelf:198 " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * Each case either changes local views only or calls a method that posts to the server. The
     * posting paths end in getSafeschool, which redraws the card.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logout:
                // The negative button's listener is empty because AlertDialog dismisses itself on
                // a button press; only the positive button calls logout.
                new AlertDialog.Builder(instance).setTitle("确定推出").setMessage("是否要推出当前账户？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).create().show();
                break;
            case R.id.iv_touxiang:
                // The showing check stops a second tap from opening the album/camera window again
                // while it is already shown.
                if (ACWindow != null && !ACWindow.isShowing()) {
                    ACWindow.showAtLocation(R.layout.activity_student_info);
                }
                break;
            case R.id.tv_xiugaixinxi:
                startActivity(StudentInfoActivity.class);
                break;
            case R.id.tv_changqi:
                // The label is set by handSafeschoolBean from the self-leave status: "取消申请"
                // appears only for status "1". That state cancels the application, while both
                // "申请长期自行回家" and "申请中" send a new one.
                if(tv_changqi.getText().toString().equals("取消申请")){
                    cancelLeaveSelf();
                }else {
                    setLeaveSelf();
                }
                break;
            case R.id.tv_dianhua:
                // phone is filled only when the status reply carries a teacher phone; otherwise it
                // keeps its previous value or the initial empty string.
                if (!TextUtils.isEmpty(phone)) {
                    callPhone(phone);
                } else {
                    toast("未获取到电话");
                }
                break;
            case R.id.tv_yidao:
                // Sends parent_arrive_status "1". handSafeschoolBean shows this as "已到校" on a
                // late-arrival (leave_type "2") card.
                saveSafeschool("", "", "", "1", "");
                break;
            case R.id.tv_qita:
                // Sends parent_arrive_status "3". On an other-person pickup card (leave_type "4")
                // this switches the text to waiting for the student's scan.
                saveSafeschool("", "", "", "3", "");
                break;
            case R.id.tv_qingjia:
                // The class pop-up opens only after the server returns errcode 200 with the list;
                // on any other code nothing visible happens.
                getTodayQjCourse();
                break;
            case R.id.tv_yuji_time:
                // The pickers start from the calendar field, which is created once when the
                // activity is built, so the default date and time stay at the activity's creation
                // time.
                showDatePickerDialog(instance, AlertDialog.THEME_HOLO_LIGHT, tv_yuji_time, calendar);
                break;
            case R.id.tv_way1:
                // Leave type "1" is saved only after checkPwd accepts the entered password.
                showpwdDialog("1");
                break;
            case R.id.ll_way21:// 预计时间
                // The arrow's rotation doubles as the panel's open flag: 0 means closed and 90
                // means open. Any other angle matches neither branch and the tap does nothing.
                int rotation2 = (int) iv_back2.getRotation();
                if (rotation2 == 0) {
                    iv_back2.setRotation(90);
                    ll_yuji.setVisibility(View.VISIBLE);
                } else if (rotation2 == 90) {
                    iv_back2.setRotation(0);
                    ll_yuji.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_way31:// 自行回家
                // Goes through three steps: the responsibility notice, then the password dialog,
                // then saving leave type "3".
                showZeRen("3");
                break;
            case R.id.ll_way41:// 其他人接送
                // Closing (rotation 90) only hides the two extra buttons locally and sends nothing
                // to the server.
                int rotation4 = (int) iv_back4.getRotation();
                // The arrow turns, the extra buttons show and the choice is saved only on "确定".
                if (rotation4 == 0) {
                    new AlertDialog.Builder(instance).setTitle("提示")
                            .setMessage("确定设置其他人接送吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    iv_back4.setRotation(90);
                                    tv_qita.setVisibility(View.VISIBLE);
                                    tv_tongguo.setVisibility(View.VISIBLE);
                                    saveSafeschool("4", "", "", "", "");
                                }
                            })
                            .create().show();
                } else if (rotation4 == 90) {
                    iv_back4.setRotation(0);
                    tv_qita.setVisibility(View.GONE);
                    tv_tongguo.setVisibility(View.GONE);
                }
                break;
            case R.id.tv2_cancle:// 预计取消
                // Closes the late-arrival panel without sending anything; the chosen time and
                // remark stay in their fields.
                iv_back2.setRotation(0);
                ll_yuji.setVisibility(View.GONE);
                break;
            case R.id.tv2_confirm:// 预计确定
                // The text is either "yyyy-MM-dd HH:mm" from the two pickers, just a date if no
                // time was chosen, or empty if the time picker cleared it because the time was in
                // the past.
                String expectTime = tv_yuji_time.getText().toString();
                if (TextUtils.isEmpty(expectTime)) {
                    toast("请先选择预计到达时间");
                    return;
                }
                String remark = et_beizhu.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    toast("请输入备注");
                    return;
                }
                // Leave type "2" is sent with the expected time and the trimmed remark; the
                // parent-arrival and lock fields are sent empty.
                saveSafeschool("2", expectTime, remark, "", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker launches use request code 1, and PhotoPickerActivity is expected to answer
        // with result code 1 and a "path" extra. The request code is not checked, and any other
        // result code is ignored.
        if (resultCode == 1) {
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                uploadImage(path);
            }
        }
    }

    /**
     * Uploads the picked image with a plain OkHttp multipart request instead of OkGo. It then
     * hands the returned URL to edittouxiang, which saves it as the avatar. The sequence is two
     * round trips: first the file, then the URL.
     */
    public void uploadImage(String path) {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        // A new OkHttpClient is built for each upload. Its callbacks run on an OkHttp background
        // thread, which is why the failure toast is posted with runOnUiThread.
        OkHttpClient okHttpClient = new OkHttpClient();
        File file = new File(path);
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filedata", path, image)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", MyApplication.getInstance().token)
                .build();
        Request request = new Request.Builder()
                .url(Config.UPLOAD)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> toast("上传失败"));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                org.json.JSONObject jsonObject = null;
                try {
                    // The body is read exactly once here; reading it a second time would fail
                    // because OkHttp response bodies are single-use.
                    jsonObject = new org.json.JSONObject(response.body().string());
                    // If the reply has no "data" object, getJSONObject throws a JSONException,
                    // which is caught and leaves the avatar unchanged. If "url" is missing,
                    // optString yields an empty string, and that empty string is still passed on.
                    String url = jsonObject.getJSONObject("data").optString("url");
                    // This runs on the OkHttp callback thread; edittouxiang only builds and starts
                    // an OkGo request from it.
                    edittouxiang(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logs "null" when parsing failed before jsonObject was assigned.
                Log.d("cyp", "uploadImage: " + String.valueOf(jsonObject));
            }
        });
    }

    /**
     * Stores the uploaded image's URL as the student's avatar. Only after errcode 200 does it load
     * that URL into iv_touxiang, so a rejected save leaves the old picture shown.
     */
    private void edittouxiang(String url) {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.EDIT_TOUXIANG).tag(this)
                .params("uid", uid)
                .params("url", url);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Log.d("cyp", "edittouxiang:489 " + jsonObject.toString());
                if ((int) jsonObject.get("errcode") == 200) {
                    toast("上传成功！");
                    Glide.with(instance).load(url).into(iv_touxiang);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "checkPwd:292 " + String.valueOf(response.body()));
            }
        });
    }


    /**
     * Opens the date picker. Choosing a date writes it into tv and chains straight into
     * showTimePickerDialog, so one tap on the field yields "yyyy-MM-dd HH:mm". Cancelling the date
     * picker leaves tv unchanged.
     */
    public void showDatePickerDialog(Activity activity, int themeResId, TextView tv, Calendar calendar) {
        DatePickerDialog dialog = new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            // 绑定监听器(How the parent is notified that the date is set.)
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month 2 becomes 3 and is then padded to
                // "03". A day of 7 becomes "07", which keeps the text matching the yyyy-MM-dd part
                // of later parsing.
                int monthOfYear = month + 1;
                String monthStr = monthOfYear + "";
                String dayStr = dayOfMonth + "";
                if (monthOfYear < 10) {
                    monthStr = "0" + monthStr;
                }
                if (dayOfMonth < 10) {
                    dayStr = "0" + dayStr;
                }
                // This replaces whatever tv held before, so a time from an earlier choice is
                // dropped before the time picker appends a new one.
                tv.setText(year + "-" + monthStr + "-" + dayStr);
                showTimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, tv, calendar);
            }
        }
                // 设置初始日期
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    /**
     * Appends the chosen time to the date already in tv and rejects a date-time that is earlier
     * than now. It relies on showDatePickerDialog having just written "yyyy-MM-dd" into tv.
     */
    public void showTimePickerDialog(Activity activity, int themeResId, TextView tv, Calendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(activity, themeResId, new TimePickerDialog.OnTimeSetListener() {
            // 绑定监听器
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // 获取用户选择的日期
                String stringTime = tv.getText().toString() + " " + hourOfDay + ":" + minute;
                // 格式化用户选择的日期
                Date currentTime = new Date(System.currentTimeMillis());
                // stringTime uses unpadded numbers; for example, hour 9 and minute 5 give
                // "...9:5". Lenient SimpleDateFormat parsing still reads this as 09:05, because
                // the hour and minute fields are separated by a colon.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String hourStr = hourOfDay + "";
                String minuteStr = minute + "";
                if (hourOfDay < 10) {
                    hourStr = "0" + hourStr;
                }
                if (minute < 10) {
                    minuteStr = "0" + minuteStr;
                }
                // The visible text uses zero-padded values, so 9 and 5 appear as "09:05".
                tv.setText(tv.getText().toString() + " " + hourStr + ":" + minuteStr);

                //判断所选的数据是否正确
                try {
                    // The comparison is against the moment the time was set. A past choice clears
                    // the whole field, so the date must be picked again too.
                    Date selectedTime = simpleDateFormat.parse(stringTime);
                    if (selectedTime.getTime() < currentTime.getTime()) {
                        tv.setText("");
                        toast("截止时间应大于当前时间");
                    } else {
                        // Setting tv to its own text leaves the chosen date-time in place.
                        tv.setText(tv.getText().toString());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
                // 设置初始时间
                , calendar.get(Calendar.HOUR_OF_DAY)
                , calendar.get(Calendar.MINUTE)
                // true表示采用24小时制
                , true
        );
        // The time picker uses the 24-hour clock, matching the HH in the parse pattern.
        dialog.show();

    }

    /**
     * Shows the responsibility notice. Only its confirm button continues to the password dialog,
     * carrying leave_type1 through unchanged, so the leave type is saved only after both dialogs
     * are passed.
     */
    private void showZeRen(String leave_type1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View zerentongzhi = LayoutInflater.from(this).inflate(R.layout.zerentongzhi, null, false);
        builder.setView(zerentongzhi);
        AlertDialog dialog = builder.create();
        TextView tv_confirm = zerentongzhi.findViewById(R.id.tv_confirm);
        TextView tv_cancle = zerentongzhi.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets iv_back3's rotation and closes the notice; nothing is sent.
                iv_back3.setRotation(0);
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpwdDialog(leave_type1);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The background and the 300 by 350 dp size are applied after show(), once the dialog's
        // window has been set up, so that the size replaces the default layout.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_corner5_inside);
        int width = DisplayUtil.dip2px(instance, 300);
        int height = DisplayUtil.dip2px(instance, 350);
        dialog.getWindow().setLayout(width, height);
    }

    /**
     * Asks for the account password before a pickup choice (type1) is saved.
     */
    private void showpwdDialog(String type1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        View inputdialog = LayoutInflater.from(this).inflate(R.layout.inputdialog, null, false);
        builder.setView(inputdialog);
        AlertDialog dialog = builder.create();
        TextView tv_confirm = inputdialog.findViewById(R.id.tv_confirm);
        EditText et_input = inputdialog.findViewById(R.id.et_input);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = et_input.getText().toString();
                // An empty entry keeps the dialog open with a prompt.
                if (TextUtils.isEmpty(password)) {
                    toast("请输入密码");
                    return;
                }
                // The dialog closes as soon as the check starts, before the reply. A wrong
                // password therefore only shows the server's message, and the user must start
                // again from the choice.
                checkPwd(password, type1);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_corner_white);
    }

    /**
     * Verifies the password with the server. Only an errcode of 200 goes on to save the leave
     * type; any other code shows the server's "content" text as the toast.
     */
    private void checkPwd(String password, String type) {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.CHECK_PWD).tag(this)
                .params("uid", uid)
                .params("password", password);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Log.d("cyp", "checkPwd:282 " + jsonObject.toString());
                if ((int) jsonObject.get("errcode") == 200) {
                    saveSafeschool(type, "", "", "", "");
                } else {
                    toast((String) jsonObject.get("content"));
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "checkPwd:292 " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * 请求数据保存安全入校状态
     */
    private void saveSafeschool(String type, String time, String remark, String type2, String isLock) {
        // Every change to the status record goes through this one request, with unused fields sent
        // as empty strings. For example, locking sends only lock_status "1", and the late-arrival
        // choice sends leave_type "2" with expect_time and late_remarks.
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        // The parameters map as follows: type to leave_type, time to expect_time, remark to
        // late_remarks, type2 to parent_arrive_status, and isLock to lock_status. id is the record
        // id remembered from the last status reply, and is empty if none has arrived yet.
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.SAVE_SAFE_SCHOOL).tag(this)
                .params("uid", uid)
                .params("id", this.id)
                .params("leave_type", type)
                .params("expect_time", time)
                .params("late_remarks", remark)
                .params("parent_arrive_status", type2)
                .params("lock_status", isLock);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Log.d("cyp", "saveSafeschool:907 " + jsonObject.toString());
                // On success the whole card is rebuilt from a fresh getSafeschool, rather than
                // updating the views directly.
                if ((int) jsonObject.get("errcode") == 200) {
                    toast("设置成功！");
                    getSafeschool();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "saveSafeschool:375 " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * 获取当前学生所属学校安全入校状态
     */
    private void getSafeschool() {
        // Fetches the combined status (teacher info, self-leave status, the day's safe-school
        // record and endtime) and hands it to handSafeschoolBean, which rebuilds the card.
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        Log.d("cyp", "getSafeschool");
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.GET_SAFE_SCHOOL).tag(this)
                .params("uid", uid);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The refresh spinner is stopped before errcode is checked, so even a rejected
                // reply ends the pull-to-refresh.
                refresh.setRefreshing(false);
                JSONObject jsonObject = response.body();
                Log.d("cyp", "getSafeschool:343 " + jsonObject.toString());
                if ((int) jsonObject.get("errcode") == 200) {
                    String data = jsonObject.getString("data");
                    // The "data" field is re-parsed with fastjson into SafeschoolBean. The nested
                    // teacherinfo, selfleave_status and safeschool objects become the getters that
                    // handSafeschoolBean reads.
                    SafeschoolBean safeschoolBean = JSON.parseObject(data, SafeschoolBean.class);
                    handSafeschoolBean(safeschoolBean);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                refresh.setRefreshing(false);
                Log.e("cyp", "getSafeschool:375 " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * The id of the current safe-school record, sent by every saveSafeschool call. It is updated
     * only when a reply carries a record and no teacher phone, so it can keep an older value.
     */
    String id = "";
    /**
     * The lock value that the lock button of the today-self-home card sends: "2" (unlock) while
     * locked and "1" (lock) while unlocked. It is read at tap time.
     */
    private String mislock;

    /**
     * Rebuilds the status card from a reply. It first hides the optional parts and restores the
     * default colours, then either shows the teacher phone or walks the safe-school record. The
     * record's leave_type chooses the card layout, and leave_status, parent_arrive_status,
     * audit_status, lock_status and endtime choose the text, colour and lock controls within it.
     */
    private void handSafeschoolBean(SafeschoolBean safeschoolBean) {
        // Every optional section is hidden up front, so nothing from the previous reply stays
        // visible when the new one lacks it.
        ll_way.setVisibility(View.GONE);
        rl_hui.setVisibility(View.GONE);
        ll_zeren.setVisibility(View.GONE);
        ll_yuji.setVisibility(View.GONE);
        tv_tongguo.setVisibility(View.GONE);
        tv_qita.setVisibility(View.GONE);
        tv_remark.setVisibility(View.GONE);
        ll_lock.setVisibility(View.GONE);
        tv_dianhua.setVisibility(View.GONE);
        tv_mess.setVisibility(View.VISIBLE);
        // The late-arrival card's warning colour is set back to the card's white.
        title.setTextColor(ContextCompat.getColor(instance, R.color.white));
        title2.setTextColor(ContextCompat.getColor(instance, R.color.white));
        tv_remark.setTextColor(ContextCompat.getColor(instance, R.color.white));
        tv_status.setTextColor(ContextCompat.getColor(instance, R.color.white));
        //教师信息
        TeacherInfo teacherInfo = safeschoolBean.getTeacherinfo();
        //自行回家申请
        Selfleavebean selfleaveBean = safeschoolBean.getSelfleave_status();
        // This label is set again at the end of the no-leave-type branch. A status value outside
        // "1" to "4" leaves the previous label in place.
        String status = selfleaveBean.getStatus();

        switch (status) {
            case "1":  // 同意
                tv_changqi.setText("取消申请");
                break;
            case "2": // 拒绝
                tv_changqi.setText("申请长期自行回家");
                break;
            case "3":  // 未操作
            case "4":
                tv_changqi.setText("申请中");
                break;
        }

        // A non-empty teacher phone takes priority: the safe-school record is ignored, and id
        // keeps its earlier value. This is the only place phone is set and the call button shown,
        // so a refresh without a teacher phone leaves the button hidden.
        if (!TextUtils.isEmpty(teacherInfo.getTphone())) {

            Log.d("cyp", "handSafeschoolBean: " + teacherInfo.toString());
            // 学生通过老师一键离校 , 显示老师信息
            iv_statu.setImageResource(R.mipmap.jinggao);
            // In this branch the record is not read, so the card sections stay hidden as reset
            // above and only the warning icon, this text and the call button are shown.
            tv_saomiao.setText("预计时间未通过扫描");
            tv_dianhua.setVisibility(View.VISIBLE);
            tv_mess.setVisibility(View.GONE);
            phone = teacherInfo.getTphone();
        } else {
            // 学生安全入校信息
            SafeschoolBeansub safeschoolBeansub = safeschoolBean.getSafeschool();

            // With no record or no record id, the method stops here. The sections hidden above
            // stay hidden, and ll_default is left as it was.
            if (safeschoolBeansub == null || safeschoolBeansub.getId() == null) {
                return;
            }
            Log.d("cyp", "handSafeschoolBean: 519");

            //安全入校信息
            id = safeschoolBeansub.getId();
            // go_status "2" shows waiting and "1" shows arrival with a photo and time. Any other
            // value leaves the icon and text from the previous reply.
            String go_status = safeschoolBeansub.getGo_status();
            // The default placeholder is hidden once a usable record exists.
            ll_default.setVisibility(View.GONE);
            if ("2".equals(go_status)) { // 2 表示待定状态
                iv_statu.setImageResource(R.mipmap.dengdai);
                tv_saomiao.setText("等待学生通过扫描");
            } else if ("1".equals(go_status)) {   // 1 表示 学生已安全入校
                iv_statu.setImageResource(R.mipmap.anquan);
                tv_saomiao.setText("学生已安全入校");
                //显示抓拍
                String go_pic = safeschoolBeansub.getGo_pic();
                Glide.with(instance).load(go_pic).into(iv_go_pic);
                //格式化入校时间
                String goTimeStr = formatData("yyyy-MM-dd HH:mm", Integer.parseInt(safeschoolBeansub.getGo_time()));
                tv_time.setText("入校时间:" + goTimeStr);
            }

            String leave_type = safeschoolBeansub.getLeave_type();
            String leave_status = safeschoolBeansub.getLeave_status();
            String parent_arrive_status = safeschoolBeansub.getParent_arrive_status();
            String lock_status = safeschoolBeansub.getLock_status();

            // endtime comes from the outer reply, not the record. Only the long-term self-home
            // case uses it, to decide whether locking is still possible.
            String endtime = safeschoolBean.getEndtime();
            String audit_status = safeschoolBeansub.getAudit_status();


            if (!TextUtils.isEmpty(leave_type)) { //有值
                rl_hui.setVisibility(View.VISIBLE);
                // Maps leave_type "1" to "5" onto cases 0 to 4. An unknown value keeps -1, so no
                // case runs and rl_hui is shown with whatever icon and text it last had.
                int type = -1;
                switch (leave_type) {
                    case "1": // 到校
                        type = 0;
                        break;
                    case "2": // 有事晚到
                        type = 1;
                        break;
                    case "3": // 今日自行回家
                        type = 2;
                        break;
                    case "4": // 有其他人接送
                        type = 3;
                        break;
                    case "5": // 长期自行回家
                        type = 4;
                        break;
                }
                switch (type) {
                    case 0: // 到校
                        iv_hui.setImageResource(R.mipmap.huijiafs1);
                        title.setText("已到校等待接孩子");
                        // The same three-way rule applies in the arrival, late, pickup and
                        // long-term cards: leave_status "1" means the student scanned out, "2"
                        // means the teacher dismissed the class, and either one turns the card
                        // grey.
                        if (leave_status.equals("1")) {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                            title2.setText("学生通过扫描已离校");
                        } else if (leave_status.equals("2")) {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                            title2.setText("老师一键放学");
                        } else {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_blue1_gradient);
                            title2.setText("等待学生通过扫描");
                        }
                        break;
                    case 1: // 有事晚到
                        tv_remark.setVisibility(View.VISIBLE);
                        title.setText("有事晚到");
                        iv_hui.setImageResource(R.mipmap.wandaoxuanzhong);
                        String expectTime = safeschoolBeansub.getExpect_time();
                        // expect_time is read back as seconds in an int and formatted the same way
                        // as go_time.
                        String timeStr = formatData("yyyy-MM-dd HH:mm", Integer.parseInt(expectTime));
                        title2.setText("预计到校时间：" + timeStr);
                        String late_remarks = safeschoolBeansub.getLate_remarks();
                        tv_remark.setText("备注：" + late_remarks);
                        // The leave_status checks come after the expected-time text, so a student
                        // who has already left sees the leave message instead of the expected
                        // time.
                        if (leave_status.equals("1")) {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                            title2.setText("学生通过扫描已离校");
                        } else if (leave_status.equals("2")) {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                            title2.setText("老师一键放学");
                        } else if (parent_arrive_status.equals("1")) {
                            tv_status.setText("已到校");
                            tv_status.setVisibility(View.VISIBLE);
                            tv_yidao.setVisibility(View.GONE);
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_blue1_gradient);
                        } else {
                            // While waiting for the parent, the card turns yellow and its texts
                            // use goushi. The white reset at the top of this method undoes this on
                            // the next reply.
                            tv_status.setText("确认到校");
                            tv_status.setVisibility(View.GONE);
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_yellow_gradient);
                            tv_yidao.setVisibility(View.VISIBLE);
                            title.setTextColor(ContextCompat.getColor(instance, R.color.goushi));
                            title2.setTextColor(ContextCompat.getColor(instance, R.color.goushi));
                            tv_remark.setTextColor(ContextCompat.getColor(instance, R.color.goushi));
                            tv_status.setTextColor(ContextCompat.getColor(instance, R.color.goushi));
                        }
                        break;
                    case 2: // 今日自行回家
                        iv_hui.setImageResource(R.mipmap.huijia);
                        title.setText("让学生自行回家，今日不接送");
                        ll_lock.setVisibility(View.GONE);
                        // Only leave_status "3" builds the lock controls. Any other value outside
                        // "1" and "2" leaves title2 as the previous reply set it.
                        switch (leave_status) {
                            case "1":
                                rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                                title2.setText("已离校");
                                break;
                            case "2":
                                title2.setText("已通过老师一键确认");
                                rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                                break;
                            case "3":
                                // Once the school has confirmed (audit_status "1"), the lock is no
                                // longer offered.
                                if (audit_status.equals("1")) { // 校方已确认
                                    rl_hui.setBackgroundResource(R.drawable.bg_corner_blue1_gradient);
                                    title2.setText("已与校方确认，等待学生通过扫描");
                                } else {
                                    // mislock is reset before being chosen, so it only ever holds
                                    // "1" or "2" after this block.
                                    mislock = "";
                                    rl_hui.setBackgroundResource(R.drawable.bg_corner_purple_gradient);
                                    ll_lock.setVisibility(View.VISIBLE);
                                    if (lock_status.equals("1")) { // 已上锁
                                        tv_lock.setText("解锁");
                                        tv_lock.setTextColor(instance.getResources().getColor(R.color.white));
                                        mislock = "2";
                                        iv_lock.setImageResource(R.mipmap.suozhu);
                                        ll_lock.setBackgroundResource(R.drawable.bg_shape_corner8_side);
                                    } else {  // 未上锁
                                        tv_lock.setText("一键锁住");
                                        tv_lock.setTextColor(instance.getResources().getColor(R.color.purpo));
                                        mislock = "1";
                                        iv_lock.setImageResource(R.mipmap.suozhuzise);
                                        ll_lock.setBackgroundResource(R.drawable.bg_shape_corner8_inside);
                                    }
                                    // The listener is replaced on every reply and reads mislock
                                    // when tapped. Here the lock toggles at once, without the
                                    // confirm dialogs used by the long-term card.
                                    ll_lock.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            saveSafeschool("", "", "", "", mislock);
                                        }
                                    });
                                }
                                break;
                        }
                        break;
                    case 3: // 有其他人接送
                        title.setText("有其他人接送");
                        iv_hui.setImageResource(R.mipmap.xingzhuang);
                        // The "其他" button stays hidden unless the pickup is still waiting for the
                        // other person's scan (the last else below).
                        tv_qita.setVisibility(View.GONE);
                        if (leave_status.equals("1")) {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                            title2.setText("学生通过扫描已离校");
                        } else if (leave_status.equals("2")) {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                            title2.setText("老师一键放学");
                        } else if (parent_arrive_status.equals("3")) {
                            title2.setText("等待学生通过扫描");
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_blue1_gradient);
                        } else {
                            title2.setText("等待接送人通过扫描验证");
                            tv_qita.setVisibility(View.VISIBLE);
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_orange_gradient);
                        }
                        break;
                    case 4: // 长期自行回家
                        log("706");
                        ll_zeren.setVisibility(View.VISIBLE);
                        iv_hui.setImageResource(R.mipmap.door);
                        rl_hui.setBackgroundResource(R.drawable.bg_corner_red_gradient);
                        title.setText("自行回家无需确认");
                        String letter_response = selfleaveBean.getLetter_response();
                        // Both responsibility-letter images use 5-pixel rounded corners. Each
                        // image is made visible only when its URL is non-empty.
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(5));
                        if (!TextUtils.isEmpty(letter_response)) {
                            iv_zeren_paizhao.setVisibility(View.VISIBLE);
                            Glide.with(instance).load(letter_response).apply(requestOptions).into(iv_zeren_paizhao);
                        }
                        String letter_response_extend = selfleaveBean.getLetter_response_extend();
                        if (!TextUtils.isEmpty(letter_response_extend)) { // 显示虚线框里面的责任书
                            iv_paizhao2.setVisibility(View.VISIBLE);
                            Glide.with(instance).load(letter_response_extend).apply(requestOptions).into(iv_paizhao2);
                        }
                        if (leave_status.equals("1")) {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                            title2.setText("学生通过扫描已离校");
                        } else if (leave_status.equals("2")) {
                            rl_hui.setBackgroundResource(R.drawable.bg_corner_gray_gradient);
                            title2.setText("老师一键放学");
                        } else {
                            // endtime, in seconds, is formatted and then parsed back with the same
                            // pattern. This yields a Date for the same second, which is then
                            // compared with the current time.
                            String str = formatData("yyyy-MM-dd HH:mm:ss", Integer.parseInt(endtime));// 结束时间
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date parse = null;
                            try {
                                parse = dateFormat.parse(str);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date currentTime = new Date(System.currentTimeMillis()); // 当前时间
                            ll_lock.setVisibility(View.VISIBLE);

                            // Before endtime the lock can be switched either way, each through its
                            // confirm dialog. After endtime a locked card can only be unlocked,
                            // and an unlocked one hides the lock and shows free passage.
                            if (currentTime.getTime() < parse.getTime()) { // 结束时间 大于 当前时间
                                if (lock_status.equals("1")) { // 已上锁
                                    tv_lock.setText("解锁");
                                    tv_lock.setTextColor(instance.getResources().getColor(R.color.white));
                                    iv_lock.setImageResource(R.mipmap.suozhu);
                                    ll_lock.setBackgroundResource(R.drawable.bg_shape_corner8_side);
                                    ll_lock.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showJieSuoDialog();
                                        }
                                    });
                                } else {  // 未上锁
                                    tv_lock.setText("一键锁住");
                                    tv_lock.setTextColor(instance.getResources().getColor(R.color.google_red));
                                    iv_lock.setImageResource(R.mipmap.suozhuhong);
                                    ll_lock.setBackgroundResource(R.drawable.bg_shape_corner8_inside);
                                    ll_lock.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showSuoZhuDialog();
                                        }
                                    });
                                }

                            } else {  //结束时间小于 当前时间
                                title2.setText("等待学生通过扫描");

                                if (lock_status.equals("1")) {
                                    tv_lock.setText("解锁");
                                    tv_lock.setTextColor(instance.getResources().getColor(R.color.white));
                                    iv_lock.setImageResource(R.mipmap.suozhu);
                                    ll_lock.setBackgroundResource(R.drawable.bg_shape_corner8_side);
                                    ll_lock.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showJieSuoDialog();
                                        }
                                    });
                                } else {
                                    ll_lock.setVisibility(View.GONE);
                                    title2.setText("可自由通行");
                                    rl_hui.setBackgroundResource(R.drawable.bg_corner_blue1_gradient);
                                }
                            }

                        }

                        break;

                }
                // The pickup-choice panel is hidden whenever the record already has a leave type,
                // so it can only appear through the branch below.
                ll_way.setVisibility(View.GONE);

            } else {  // 没有离校信息
                log("787");
                // The order matters here: leave_status "3" shows the choice panel, but the switch
                // that follows hides it again when the self-leave status is "1".
                if ("3".equals(leave_status)) {
                    ll_way.setVisibility(View.VISIBLE);
                }
                switch (status) {
                    case "1":
                        ll_way.setVisibility(View.GONE);
                        break;
                    case "2":
                        tv_changqi.setText("申请长期自行回家");
                        break;
                    case "3":
                    case "4":
                        tv_changqi.setText("申请中");
                        break;
                }
            }
        }
    }

    /**
     * Confirms locking, and only the dialog's tv_qued button sends lock_status "1". The matching
     * unlock dialog below sends "2", and these are the same two values that lock_status is
     * compared against when the card is drawn.
     */
    private void showSuoZhuDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.querensuozhu, null, false);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        TextView tv_qued = dialogView.findViewById(R.id.tv_qued);
        tv_qued.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSafeschool("", "", "", "", "1");
                dialog.dismiss();
            }
        });
        dialog.show();
        // The dialog is drawn over a dark background, full screen width and half the screen
        // height, centred. The sizes are applied after show(), like the other dialogs here.
        dialog.getWindow().setBackgroundDrawableResource(R.color.shadow_dark);
        DisplayMetrics dm = instance.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = dm.widthPixels;
        p.height = dm.heightPixels / 2;
        dialog.getWindow().setAttributes(p);

    }

    /**
     * Confirms unlocking by sending lock_status "2". It is otherwise laid out exactly like
     * showSuoZhuDialog.
     */
    private void showJieSuoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.querenjiesuo, null, false);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        TextView tv_qued = dialogView.findViewById(R.id.tv_qued);
        tv_qued.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSafeschool("", "", "", "", "2");
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.shadow_dark);
        DisplayMetrics dm = instance.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = dm.widthPixels;
        p.height = dm.heightPixels / 2;
        dialog.getWindow().setAttributes(p);

    }

    /**
     * 获取今日可请假课程
     */
    private void getTodayQjCourse() {
        // Fetches the classes open for leave requests. Only after errcode 200 does it replace
        // QJ_banjiBeanList and open the selection pop-up, which relies on that list being current.
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        Log.d("cyp", "getTodayCourse");
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.GET_TODAY_QJ_COURSE).tag(this)
                .params("uid", uid);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                if ((int) jsonObject.get("errcode") == 200) {
                    // 获取今日课程列表
                    String data = jsonObject.getString("data");
                    // The list is replaced in place before showSelectPoP builds a new adapter over
                    // it.
                    List<Banjisub> list = JSON.parseArray(data, Banjisub.class);
                    QJ_banjiBeanList.clear();
                    QJ_banjiBeanList.addAll(list);
                    showSelectPoP();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "getTodayCourse:375 " + String.valueOf(response.body()));
            }
        });
    }


    /**
     * 获取今日课程
     */
    private void getTodayCourse() {
        // Reloads today's class list and refreshes the main adapter. It also ends the
        // pull-to-refresh, whichever of the two refresh requests finishes first.
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        Log.d("cyp", "getTodayCourse");
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.GET_TODAY_COURSE).tag(this)
                .params("uid", uid);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                refresh.setRefreshing(false);
                JSONObject jsonObject = response.body();
                if ((int) jsonObject.get("errcode") == 200) {
                    // 获取今日课程列表
                    String data = jsonObject.getString("data");
                    List<Banjisub> list = JSON.parseArray(data, Banjisub.class);
                    banjiBeanList.clear();
                    banjiBeanList.addAll(list);
                    // notifyDataSetChanged redraws every row, because the list was cleared and
                    // refilled rather than edited item by item.
                    todayBanjiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                refresh.setRefreshing(false);
                Log.e("cyp", "getTodayCourse:375 " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * Created once with the activity and never updated in this code. Its date and time are the
     * pickers' starting values.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);

    @Override
    protected void initView() {
        // Name, age and avatar come from SharedPreferences, not from the network. An empty age
        // shows just the "年龄" prefix.
        String name = (String) SharedPreferencesUtil.get("student_name", "");
        tv_name.setText(name);
        String student_age = (String) SharedPreferencesUtil.get("student_age", "");
        tv_age.setText("年龄" + student_age);
        student_avatar = (String) SharedPreferencesUtil.get("student_avatar", "");
        Glide.with(instance).load(student_avatar).into(iv_touxiang);
        // 当日课程
        todayBanjiAdapter = new TodayBanjiAdapter(instance, banjiBeanList);
        recycle_shangke.setLayoutManager(new LinearLayoutManager(instance));
        recycle_shangke.setAdapter(todayBanjiAdapter);
        // The popup needs the listener field declared below. Field initialisers run before
        // initView, so the listener is already set when this line uses it.
        ACWindow = new AlbumOrCameraPopupWindow(instance, onCameraOrAlbumSelectListener);
    }

    /**
     * Both choices open PhotoPickerActivity with request code 1, telling it camera (type 1) or
     * album (type 2). Its result comes back through onActivityResult.
     */
    private OnCameraOrAlbumSelectListener onCameraOrAlbumSelectListener = new OnCameraOrAlbumSelectListener() {
        @Override
        public void OnSelectCamera() {
            Intent intent = new Intent(instance, PhotoPickerActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1);
        }

        @Override
        public void OnSelectAlbum() {
            Intent intent = new Intent(instance, PhotoPickerActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 1);
        }

        @Override
        public void OnSelectPreview() {

        }
    };
    /**
     * Holds the open class pop-up so that its own buttons can dismiss it. A new pop-up is assigned
     * on every call to showSelectPoP.
     */
    private PopupWindow popupWindow;

    /**
     * Requests leave from one class by its courseid. On success it reloads today's class list (not
     * the leave list), so the main list shows the change.
     */
    private void applyForLeave(String courseid) {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        PostRequest<JSONObject> postRequest = OkGo.<JSONObject>post(Config.APPLY_FOR_LEAVE).tag(this)
                .params("uid", uid)
                .params("courseid", courseid);
        postRequest.execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Log.d("cyp", "applyForLeave:907 " + jsonObject.toString());
                if ((int) jsonObject.get("errcode") == 200) {
                    Log.d("cyp", "applyForLeave: 请假ok");
                    getTodayCourse();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.e("cyp", "applyForLeave:375 " + String.valueOf(response.body()));
            }
        });
    }

    /**
     * -1 means no class chosen. Each pop-up starts with none chosen.
     */
    int selectbanjiPositon = -1;

    public void showSelectPoP() {
        // Resetting here means a choice from an earlier pop-up can never be submitted by mistake.
        selectbanjiPositon = -1;
        // 获取popwindow布局
        View popView = View.inflate(instance, R.layout.selectbanji, null);
        // A new pop-up and adapter are built on every call, so nothing from the last selection
        // carries over.
        popupWindow = new PopupWindow(popView);
        // 找到 控件
        RecyclerView recycle_banji = popView.findViewById(R.id.recycle_banji);
        TextView tv_quedin = popView.findViewById(R.id.tv_quedin);
        TextView tv_cancle = popView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_quedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交选择班级
                if (selectbanjiPositon == -1) {
                    toast("请选择请假班级");
                    return;
                }
                // The stored position indexes QJ_banjiBeanList. That list is refilled only before
                // the pop-up opens, so the index matches the rows shown.
                applyForLeave(QJ_banjiBeanList.get(selectbanjiPositon).getCourseid());
                popupWindow.dismiss();
            }
        });
        // 设置班级列表
        recycle_banji.setLayoutManager(new LinearLayoutManager(instance));
        PopwindowAdapter popWindowAdapter = new PopwindowAdapter(instance, QJ_banjiBeanList);
        recycle_banji.setAdapter(popWindowAdapter);
        popWindowAdapter.setOnItemClickListener(new PopwindowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postition) {
                // The position is kept both here (for submitting) and in the adapter (for
                // highlighting the chosen row).
                selectbanjiPositon = postition;
                popWindowAdapter.setseletcPosition(postition);
            }
        });
        // 设置popewindow
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A fully transparent background drawable lets the pop-up's own layout show through. It
        // also lets outside touches, together with setFocusable(true), dismiss the pop-up.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        // The whole activity window is dimmed to half opacity while the pop-up is open.
        backgroundAlpha(0.5f); //设置屏幕透明度
        // 设置背景透明
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // The pop-up is shown at the bottom of the view with id llpp, using the AnimBottom
        // animation.
        popupWindow.showAtLocation((View) findViewById(R.id.llpp), Gravity.BOTTOM, 0, 0);
        // Every way of closing (cancel, confirm or an outside touch) runs this listener, which
        // restores full opacity.
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Brings the window back from the 0.5 dimming set when the pop-up opened.
            backgroundAlpha(1f);
        }
    }

    //设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's whole window. 1f is fully opaque, and 0.5f lets the
        // content behind show through at half strength.
        WindowManager.LayoutParams windowAttribute = getWindow().getAttributes();
        windowAttribute.alpha = bgAlpha;
        getWindow().setAttributes(windowAttribute);
    }

    @Override
    protected void initData() {
        // The two requests run in parallel, and their replies may arrive in either order; they
        // update separate views.
        getTodayCourse();
        getSafeschool();
    }

    /**
     * The teacher's phone number, set only when a status reply includes one. tv_dianhua dials it
     * when it is non-empty.
     */
    String phone = "";

    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // 携带拨号信息
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * 格式化时间
     *
     * @param pattern yyyy-MM-dd
     * @param time    时间戳
     * @return
     */
    public static String formatData(String pattern, long time) {
        // A zero timestamp means no time, so an empty string is returned instead of the epoch.
        if (time == 0) {
            return "";
        }
        // The pattern is applied in the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // time is in seconds and is multiplied as a long; for example, 90 gives 90000 milliseconds
        // after the epoch. Callers pass values from Integer.parseInt, so they must fit in an int.
        Date date = new Date(time * 1000);
        return simpleDateFormat.format(date);
    }

    @Override
    protected int bindLayout() {
        // The layout holding every bound view and the llpp and xxx ids used above.
        return R.layout.activity_school;
    }

    @Override
    public boolean isCustomLayout() {
        return true;
    }

}
