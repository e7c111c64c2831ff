/*
 * Shows a screen with a title and a text body taken from intent extras, and holds its confirm
 * button disabled behind a 15-second countdown on the button label each time the screen resumes.
 * Once enabled, tapping the button opens a password dialog. A non-empty password is posted with
 * the stored uid to CHECK_PWD, and only a 200 reply leads to the SIGN_AGREEMENT post, whose own
 * 200 opens StudentInfoActivity. The back icon and the cancel view both close the screen. Clicks
 * reach widgetClick through the listeners set in setListener.
 */
package com.calveria.student.activity;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.calveria.student.R;
import com.calveria.student.base.BaseActivity;
import com.calveria.student.config.Config;
import com.calveria.student.netdata.JsonCallback;
import com.calveria.student.utils.SharedPreferencesUtil;

public class XieyiActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tongyi)
    TextView tv_tongyi;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Refers only to the timer from the latest onResume, which is the one onPause cancels. It
     * stays null until onResume has run once.
     */
    private CountDownTimer countDownTimer;


    @Override
    public boolean isCustomLayout() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is disabled before the timer starts, so it cannot fire a click until onFinish
        // enables it again. Coming back from another screen mid-count restarts the full 15
        // seconds.
        tv_tongyi.setEnabled(false);

        // Runs for 15000 ms with a tick every 1000 ms. Each onResume starts a new timer, and
        // onPause stops the one before.
        countDownTimer = new CountDownTimer(15000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Long division drops the fraction. With 9400 ms left the label ends in "(9)", and
                // with 14999 ms left it ends in "(14)".
                tv_tongyi.setText("同意并继续"+"("+millisUntilFinished/1000+")"+"秒");

            }

            @Override
            public void onFinish() {
                tv_tongyi.setText("同意并继续");
                tv_tongyi.setEnabled(true);
            }
        }.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops the pending ticks, so onFinish never runs while the screen is paused
        // and the button stays disabled until the next onResume starts a new count.
        countDownTimer.cancel();
    }

    @Override
    public void widgetClick(View v) {
        // Handles the ids of the three views that setListener registers with this activity. Any
        // other id does nothing.
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.tv_cancle:
                finish();
                break;

            case R.id.tv_tongyi:
                showDialog();
                break;
        }
    }

    /**
     * Builds the dialog from R.layout.inputdialog, which must contain tv_confirm and et_input. The
     * confirm handler captures both the dialog and the input field, so it can read the text and
     * then close the same dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);//创建AlertDialog.Builder对象

        //获取LayoutInflater对象
        View dialogView = LayoutInflater.from(this).inflate(R.layout.inputdialog, null, false);
        //设置Dialog布局

        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        TextView confirmView = dialogView.findViewById(R.id.tv_confirm);
        EditText et_input = dialogView.findViewById(R.id.et_input);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验密码
                String pwd=et_input.getText().toString();
                // An empty field shows a toast and returns before dismiss, so the dialog stays
                // open for another try.
                if(TextUtils.isEmpty(pwd)){
                    toast("请输入密码");
                    return;
                }
                checkPwd(pwd);
                // Dismissal follows the call that queues the request and does not wait for the
                // reply. A rejected password also closes the dialog, and the user has to tap the
                // button again.
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window exists once the dialog has been created and shown, so its background drawable
        // is replaced here.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_corner_white);

    }

    /**
     * Sends uid and password. Only errcode 200 goes on to signAgreement.
     */
    private void checkPwd(String pwd) {

        // Reads the uid saved in shared preferences. When none is stored, the default given here
        // is posted as is.
        String uid = (String) SharedPreferencesUtil.get("uid","");

        // tag(this) ties the request to this activity so that OkGo can cancel it by that tag.
        OkGo.<JSONObject>post(Config.CHECK_PWD)
                .tag(this)
                .params("uid",uid)
                .params("password",pwd)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        Log.d("cyp", "checkPwd:907 "+body.toString());
                        // Any other errcode reaches only the log line above, and the user sees no
                        // message.
                        if(((int)body.get("errcode"))==200){
                            signAgreement();
                        }
                    }
                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        Log.d("cyp", "checkPwd:375 "+String.valueOf(response.body()));
                    }
                });

    }

    private void signAgreement() {
        // Reads the same stored uid as checkPwd, because this request is only made after that
        // check succeeds.
        String uid = (String) SharedPreferencesUtil.get("uid","");
        OkGo.<JSONObject>post(Config.SIGN_AGREEMENT)
                .tag(this)
                .params("uid",uid)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        Log.d("cyp", "singAgreement:907 "+body.toString());
                        // On 200 this screen starts the next one without finishing itself, so it
                        // remains on the back stack.
                        if(((int)body.get("errcode"))==200){
                            startActivity(StudentInfoActivity.class);
                        }
                    }
                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        Log.d("cyp", "singAgreement:375 "+String.valueOf(response.body()));
                    }
                });

    }
    @Override
    protected void initView() {
        // Sets the default title. initData replaces it only when the intent carries a non-empty
        // title.
        tv_title.setText("安全协议");
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_tongyi.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        // A missing or empty extra leaves the text that is already shown, so each of the two
        // extras is optional.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        if(!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_xieyi;
    }

    @Override
    protected String[] usePermission() {
        return new String[0];
    }

}
