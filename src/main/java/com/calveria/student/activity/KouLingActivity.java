/*
 * Collects a six-digit code from a pin entry field and posts it, with the stored uid, to set the
 * user's confirmation password. The confirm button is enabled and turned blue only while exactly
 * six characters are entered, and the click handler checks the length again. On `errcode` 200 the
 * code is saved as "word_pass" and the agreement title and content are forwarded to
 * `XieyiActivity`. Any other reply leaves the user on this screen.
 */
package com.calveria.student.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.calveria.student.R;
import com.calveria.student.base.BaseActivity;
import com.calveria.student.config.Config;
import com.calveria.student.netdata.JsonCallback;
import com.calveria.student.utils.SharedPreferencesUtil;

public class KouLingActivity extends BaseActivity {
    @BindView(R.id.inputcode_editlinear)
    PinEntryEditText inputcode_editlinear;
    @BindView(R.id.tv_confire)
    TextView tv_confire;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Holds the text read from the pin field on the last confirm tap; it is both the password sent
     * and the value saved on success.
     */
    private String scode;
    /**
     * Agreement text and title received from `LoginActivity`; this screen does not use them except
     * to pass them on to `XieyiActivity`.
     */
    private String content;
    private String title;

    @Override
    protected String[] usePermission() {
        return new String[0];
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_kou_ling;
    }

    @Override
    protected void setListener() {
        tv_confire.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Either extra is null when the caller did not attach an agreement, and it is then
        // forwarded as null.
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confire:
                scode = inputcode_editlinear.getText().toString();
                Log.d("cyp", "widgetClick: length " + scode.length());
                // Only an exact length of 6 triggers the request. For example, five digits do
                // nothing here even if the button were somehow enabled.
                if (scode.length() == 6) {
                    setConfirmPwd();
                }
                break;
        }
    }

    private void setConfirmPwd() {
        // Falls back to "" when no login has stored a uid, and that empty value is still sent.
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        OkGo.<JSONObject>post(Config.SET_CONFIRM_PWD)
                .tag(this)
                .params("uid", uid)
                .params("password", scode)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        Log.d("cyp", "setConfirmPwd:907 " + body.toString());
                        // The reply must carry `errcode` as a JSON integer; a missing key yields
                        // null and the unboxing cast throws.
                        int errcode = (int) body.get("errcode");
                        if (errcode == 200) {
                            // Stored only after the server accepts it, so a failed request leaves
                            // any earlier value untouched.
                            SharedPreferencesUtil.put("word_pass", scode);
                            Intent intent = new Intent(instance, XieyiActivity.class);
                            intent.putExtra("content", content);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        JSONObject body = response.body();
                        // `String.valueOf` prints "null" when the error response has no body,
                        // instead of throwing.
                        Log.d("cyp", "setConfirmPwd:375 " + String.valueOf(body));
                    }
                });
    }


    @Override
    protected void initView() {
        // Starts disabled because the pin field is empty when the screen opens.
        tv_confire.setEnabled(false);
        tv_confire.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
        inputcode_editlinear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button at exactly six characters and disables it at any other
                // length, so deleting one digit turns it grey again.
                if (s.toString().length() == 6) {
                    tv_confire.setEnabled(true);
                    tv_confire.setBackgroundResource(R.drawable.bg_sharp_corner20_blue_inside);
                } else {
                    tv_confire.setEnabled(false);
                    tv_confire.setBackgroundResource(R.drawable.bg_sharp_corner20_qianhui_inside);
                }
            }
        });

    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }

}
