/*
 * Logs a student in with an 11-character phone number and a 4-character verification code. The
 * text watchers enable the login button only when both lengths match, and they show the send-code
 * button once the phone number is 11 long. A send-code tap starts a 30-second countdown and posts
 * the phone number. A successful login stores the identity fields and token. It then routes by the
 * password and sign state to `XieyiActivity`, `StudentInfoActivity`, `SchoolActivity` or
 * `KouLingActivity`, and closes this screen.
 */
package com.calveria.student.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.calveria.student.R;
import com.calveria.student.base.BaseActivity;
import com.calveria.student.base.MyApplication;
import com.calveria.student.config.Config;
import com.calveria.student.config.Constants;
import com.calveria.student.netdata.JsonCallback;
import com.calveria.student.utils.SharedPreferencesUtil;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.iv_cha)
    ImageView iv_cha;
    @BindView(R.id.iv_cha2)
    ImageView iv_cha2;
    @BindView(R.id.tvyz)
    TextView tvyz;
    @BindView(R.id.et_yanzheng)
    EditText et_yanzheng;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.ll_shark)
    LinearLayout ll_shark;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * The most recently started countdown for the send-code button; `getCode` and `onDestroy` act
     * on this reference.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected String[] usePermission() {
        return new String[0];
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void setListener() {
        iv_cha.setOnClickListener(this);
        iv_cha2.setOnClickListener(this);
        tvyz.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cha:
                // Clearing either field also disables login, because both lengths must match
                // before it is allowed.
                et_phone.setText("");
                tv_login.setEnabled(false);
                tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
                break;
            case R.id.iv_cha2:
                et_yanzheng.setText("");
                tv_login.setEnabled(false);
                tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
                break;
            case R.id.tvyz://点击获取验证码
                // Runs 30000 ms with one tick per 1000 ms. Each tick shows whole seconds left; for
                // example, 12500 ms remaining displays "12".
                countDownTimer = new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvyz.setEnabled(false);
                        tvyz.setTextColor(getResources().getColor(R.color.gray));
                        tvyz.setText("重新发送(" + millisUntilFinished / 1000 + ")秒");
                    }

                    // Restores the send button's text, colour and clickability. `getCode` also
                    // calls this by hand when the server refuses to send a code.
                    public void onFinish() {
                        tvyz.setText("获取验证码");
                        tvyz.setEnabled(true);
                        tvyz.setTextColor(getResources().getColor(R.color.blue));
                    }
                }.start();
                // The request is sent only while the send button is still enabled at this point.
                if (tvyz.isEnabled()) {
                    getCode();
                }
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * 抖动
     */
    private void shake() {
        // Shakes the layout holding the inputs, with one play of 700 ms. It is looked up by id
        // here rather than through the bound field.
        YoYo.with(Techniques.Shake).duration(700).repeat(0).playOn(findViewById(R.id.ll_shark));
    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so they do not update views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void login() {
        // An empty token is sent when none has been stored.
        String device_token = (String) SharedPreferencesUtil.get(Constants.DEVICE_TOKEN, "");
        OkGo.<JSONObject>post(Config.LOGIN)
                .tag(this)
                .params("mobile", et_phone.getText().toString())
                .params("code", et_yanzheng.getText().toString())
                .params("device_token", device_token)
                .params("client", "android")
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // The phone number is saved before `errcode` is checked, so it is kept
                        // even when the login is rejected.
                        SharedPreferencesUtil.put(Constants.LOGIN_NAME, et_phone.getText().toString());
                        JSONObject body = response.body();
                        Log.d("cyp", "checkPwd:907 " + body.toString());
                        int errcode = (int) body.get("errcode");
                        if (errcode == 200) {
                            // The entered verification code is saved under `LOGIN_PWD`, and
                            // `initView` fills it back in on the next visit.
                            SharedPreferencesUtil.put(Constants.LOGIN_PWD, et_yanzheng.getText().toString());
                            JSONObject data = body.getJSONObject("data");
                            String uid = data.getString("id");
                            String sing_status = data.getString("sing_status");
                            String school_id = data.getString("school_id");
                            String word_pass = data.getString("word_pass");
                            String face_pic = data.getString("face_pic");
                            JSONArray parentList = data.getJSONArray("parentList");
                            JSONObject agreement = data.getJSONObject("agreement");
                            String token = data.getString("token");
                            String student_name = data.getString("student_name");
                            String student_age = data.getString("student_age");
                            String student_sex = data.getString("student_sex");
                            String student_avatar = data.getString("student_avatar");
                            SharedPreferencesUtil.put("student_name",student_name);
                            SharedPreferencesUtil.put("student_age",student_age);
                            SharedPreferencesUtil.put("student_sex",student_sex);
                            SharedPreferencesUtil.put("student_avatar",student_avatar);
                            // The token is kept only in memory on the application object; it is
                            // not written to preferences.
                            MyApplication.getInstance().token = token;
                            Log.d("cyp", "onSucceed:token received");
                            SharedPreferencesUtil.put(Constants.SCHOOL_ID, school_id);
                            SharedPreferencesUtil.put("uid", uid);
                            Log.d("cyp", "onSucceed:uid " + uid);
                            // A non-empty `word_pass` that is not the text "null" means a
                            // confirmation password already exists. Otherwise the user is sent to
                            // `KouLingActivity` to set one.
                            if (!TextUtils.isEmpty(word_pass) && !word_pass.equals("null")) {//设置过口令
                                // `sing_status` "2" opens the agreement screen, passing its
                                // content and title when the reply includes an agreement.
                                if (sing_status.equals("2")) {
                                    Intent intent = new Intent(instance, XieyiActivity.class);
                                    if (agreement != null) {
                                        intent.putExtra("content", agreement.getString("content"));
                                        intent.putExtra("title", agreement.getString("title"));
                                    }
                                    startActivity(intent);
                                } else {
                                    // A missing face photo, or an absent or empty parent list,
                                    // means the student profile is incomplete, so the user is sent
                                    // to fill it in.
                                    if (TextUtils.isEmpty(face_pic) || face_pic.equals("null") || parentList == null || parentList.size() == 0) {
                                        //没有输入学生信息
                                        startActivity(StudentInfoActivity.class);
                                    } else {
                                        startActivity(SchoolActivity.class);
                                    }
                                }

                            } else {//没有设置过口令
                                Intent intent = new Intent(instance, KouLingActivity.class);
                                if (agreement != null) {
                                    intent.putExtra("content", agreement.getString("content"));
                                    intent.putExtra("title", agreement.getString("title"));
                                }
                                startActivity(intent);
                            }
                            // Closes the login screen after any of the routes above, so Back does
                            // not return here.
                            finish();

                        } else {
                            // A rejected login only shakes the inputs; no message is shown.
                            shake();
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        JSONObject body = response.body();
                        Log.d("cyp", "login:375 " + String.valueOf(body));
                    }
                });
    }

    private void getCode() {
        OkGo.<JSONObject>post(Config.GET_CODE)
                .tag(this)
                .params("phonenum", et_phone.getText().toString())
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        Log.d("cyp", "getCode:907 " + body.toString());
                        // Any `errcode` other than 200 shows the server's "content" text.
                        if ((int) body.get("errcode") != 200) {
                            // No code was sent, so it can be asked for again at once.
                            toast((String) body.get("content"));
                            countDownTimer.cancel();
                            // `cancel()` alone does not call `onFinish`, so calling it directly
                            // here resets the button at once.
                            countDownTimer.onFinish();
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        JSONObject body = response.body();
                        Log.d("cyp", "getCode:375 " + String.valueOf(body));

                    }
                });
    }

    @Override
    protected void initView() {
        // Starts with the clear icons and send button hidden and login disabled; the watchers
        // reveal them as text is typed.
        iv_cha.setVisibility(View.GONE);
        tvyz.setVisibility(View.GONE);
        iv_cha2.setVisibility(View.GONE);
        tv_login.setEnabled(false);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only when the phone is 11 characters and the code is 4. For
                // example, 11 and 3 keep it disabled. The send button is visible only at exactly
                // 11 characters.
                String s1 = et_phone.getText().toString();
                if (s1.length() > 0) {
                    iv_cha.setVisibility(View.VISIBLE);
                    if (s1.length() == 11) {
                        String s2 = et_yanzheng.getText().toString();
                        if (!TextUtils.isEmpty(s2) && s2.length() == 4) {
                            tv_login.setEnabled(true);
                            tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_blue_inside);
                        } else {
                            tv_login.setEnabled(false);
                            tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
                        }
                        tvyz.setVisibility(View.VISIBLE);
                    } else {
                        tvyz.setVisibility(View.GONE);
                        tv_login.setEnabled(false);
                        tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
                    }
                } else {
                    iv_cha.setVisibility(View.GONE);
                    tv_login.setEnabled(false);
                    tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
                }
            }
        });
        et_yanzheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule seen from the code field. Any length other than 4 disables login, so
                // emptying the field only has to hide its clear icon.
                String s2 = et_yanzheng.getText().toString();
                if (s2.length() > 0) {
                    iv_cha2.setVisibility(View.VISIBLE);
                    if (s2.length() == 4) {
                        String s1 = et_phone.getText().toString();
                        if (!TextUtils.isEmpty(s1) && s1.length() == 11) {
                            tv_login.setEnabled(true);
                            tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_blue_inside);
                        } else {
                            tv_login.setEnabled(false);
                            tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
                        }
                    } else {
                        tv_login.setEnabled(false);
                        tv_login.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
                    }
                } else {
                    iv_cha2.setVisibility(View.GONE);
                }
            }
        });
        // Each `setText` fires its watcher, so the icons, send button and login button match the
        // restored values. If both stored values have the right lengths, login is enabled at once.
        String pwd = (String) SharedPreferencesUtil.get(Constants.LOGIN_PWD, "");
        String phone = (String) SharedPreferencesUtil.get(Constants.LOGIN_NAME, "");
        et_yanzheng.setText(pwd);
        et_phone.setText(phone);
    }
}
