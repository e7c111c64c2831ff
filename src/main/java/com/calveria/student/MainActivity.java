/*
 * Shows the launch screen and, until the privacy notice has been accepted, a dialog for it on top.
 * `initView` reads the "yinsi" preference and opens the dialog only while it is empty. Accepting
 * stores "has" so later launches skip the dialog. Refusing leaves it empty and exits the app. A
 * tap on the phone entry moves on to `LoginActivity`.
 */
package com.calveria.student;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.calveria.student.activity.LoginActivity;
import com.calveria.student.activity.YinSiActivity;
import com.calveria.student.base.BaseActivity;
import com.calveria.student.base.MyApplication;
import com.calveria.student.utils.SharedPreferencesUtil;

public class MainActivity extends BaseActivity {

    /**
     * Bound by Butter Knife from the layout; it is the only view this screen listens to.
     */
    @BindView(R.id.tv_shouji)
    TextView tv_shouji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected String[] usePermission() {
        return new String[0];
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setListener() {
        tv_shouji.setOnClickListener(this);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shouji:
                // Leads to the phone-number and verification-code login.
                startActivity(LoginActivity.class);
                break;

        }
    }

    @Override
    protected void initView() {
        // The empty default means a first launch, or an earlier refusal, counts as not accepted.
        String yinsi = (String) SharedPreferencesUtil.get("yinsi", "");
        Log.d("cyp", "initData: " + yinsi);
        // Accepting writes "has", so this check only fails once the user has agreed.
        if (TextUtils.isEmpty(yinsi)) {
            showQuanxianyinsi();
        }
    }

    /**
     * 隐私权限
     */
    private void showQuanxianyinsi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with no parent because the dialog builder attaches the view itself.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.yyxq, null, false);
        builder.setView(viewDialog);
        AlertDialog dialog = builder.create();
        Button bt_cancle = viewDialog.findViewById(R.id.bt_cancle);
        Button bt_accept = viewDialog.findViewById(R.id.bt_accept);
        TextView tv_yin = viewDialog.findViewById(R.id.tv_yins);

        SpannableStringBuilder textSpanned = new SpannableStringBuilder();
        textSpanned.append("请你务必审慎阅读，充分理解“隐私政策”各条款，包括但不限于及时通讯，内容分享，语音发布作业,拍照上传作业等服务，我们需要收集你的设备信息，操作日志以及个人信息。你可以在设置里查看，变更，删除你的个人信息并管理授权。你可以阅读《隐私政策》了解详细信息。如果你同意，请点击“同意”开始接受我们的服务。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(instance, YinSiActivity.class);
                startActivity(intent);
            }
        };
        // The link covers fixed offsets 113 to 117 of the text above. Editing that text moves
        // which characters are linked, so the offsets must be changed along with it.
        textSpanned.setSpan(clickableSpan, 113, 117, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same range pure blue so the link stands out.
        textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 113, 117, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without `LinkMovementMethod` a `TextView` does not pass taps to the `ClickableSpan`, and
        // the link would do nothing.
        tv_yin.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yin.setText(textSpanned);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拒绝

                // Writing "" keeps the flag unaccepted, so the dialog returns on the next launch.
                SharedPreferencesUtil.put("yinsi", "");
                MyApplication.getInstance().exit();
            }
        });
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//同意
                // The flag is stored only here; closing the dialog any other way leaves it empty.
                dialog.dismiss();
                SharedPreferencesUtil.put("yinsi", "has");
            }
        });
        dialog.show();
        // The window is fetched after `show()`, so the rounded background is applied to the window
        // that is actually on screen.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_shape_corner5_inside);
    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }

}
