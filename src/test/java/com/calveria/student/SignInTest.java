/*
 * Covers the path from the consent dialog through login to the first unfinished set-up step,
 * against BackendTest's fake backend. NEW_STUDENT starts with no passphrase or signed agreement,
 * while SET_UP_STUDENT has finished every step. Tests move a student through the steps by editing
 * its backend record between signIn calls. Countdowns are run out by advancing the main looper by
 * a fixed Duration.
 */
package com.calveria.student;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.calveria.student.activity.KouLingActivity;
import com.calveria.student.activity.LoginActivity;
import com.calveria.student.activity.SchoolActivity;
import com.calveria.student.activity.StudentInfoActivity;
import com.calveria.student.activity.XieyiActivity;
import com.calveria.student.activity.YinSiActivity;
import com.calveria.student.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BackendTest {

    private static final String NEW_STUDENT = "13800000001";
    private static final String SET_UP_STUDENT = "13800000002";

    @Test
    public void privacyLinkOpensThePolicyWithItsPicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView consent = ShadowDialog.getLatestDialog().findViewById(R.id.tv_yins);
        ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class)[0].onClick(consent);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YinSiActivity.class.getName(), next.getComponent().getClassName());

        TextView policy = open(next, YinSiActivity.class).findViewById(R.id.tv_container);
        // The policy text fills in after the screen starts, so the test waits for a known phrase.
        // It then waits for the embedded image span's drawable to reach a 64 px width.
        waitFor(() -> policy.getText().toString().contains("身份核验"));
        ImageSpan picture = ((Spanned) policy.getText()).getSpans(0, policy.length(), ImageSpan.class)[0];
        waitFor(() -> picture.getDrawable().getBounds().width() == 64);
    }

    @Test
    public void loginFormClearsChecksAndRemembersItsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_yanzheng);
        TextView submit = login.findViewById(R.id.tv_login);
        // Submit needs an 11-digit phone and a 4-digit code. A 10-digit phone keeps it disabled,
        // the full phone enables it, and a 3-digit code disables it again.
        phone.setText("1380000000");
        code.setText("1234");
        assertFalse(submit.isEnabled());
        phone.setText(SET_UP_STUDENT);
        assertTrue(submit.isEnabled());
        code.setText("123");
        assertFalse(submit.isEnabled());
        login.findViewById(R.id.iv_cha2).performClick();
        assertEquals("", code.getText().toString());
        login.findViewById(R.id.iv_cha).performClick();
        assertEquals("", phone.getText().toString());

        // After a successful sign-in, a new login screen must be prefilled with that phone and the
        // code the backend issued, with submit enabled.
        signIn(SET_UP_STUDENT);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(SET_UP_STUDENT, ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
        assertEquals(BACKEND.code(SET_UP_STUDENT), ((EditText) again.findViewById(R.id.et_yanzheng)).getText().toString());
        assertTrue(again.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void smsCodeIsSentThenWaitsBeforeItCanBeSentAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(NEW_STUDENT);
        TextView send = login.findViewById(R.id.tvyz);
        send.performClick();
        // Waiting until the backend holds a code proves the request was sent. Meanwhile the button
        // must be disabled and show a countdown.
        waitFor(() -> BACKEND.code(NEW_STUDENT) != null);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新发送("));
        // 31 seconds of looper time must be enough for the countdown to end and restore the
        // button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void loginOpensTheFirstUnfinishedStep() {
        // Login routes to the first unfinished step. With no passphrase it goes to
        // KouLingActivity; once word_pass is set, to the agreement with its title; once
        // sing_status is "1", to the profile. The set-up student goes straight to the school
        // screen.
        assertEquals(KouLingActivity.class.getName(), signIn(NEW_STUDENT).getComponent().getClassName());
        BACKEND.student("1001").put("word_pass", "654321");
        Intent agreement = signIn(NEW_STUDENT);
        assertEquals(XieyiActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("平安校园安全协议", agreement.getStringExtra("title"));
        BACKEND.student("1001").put("sing_status", "1");
        assertEquals(StudentInfoActivity.class.getName(), signIn(NEW_STUDENT).getComponent().getClassName());
        assertEquals(SchoolActivity.class.getName(), signIn(SET_UP_STUDENT).getComponent().getClassName());
        // A successful login also stores uid, school_id and student_name in shared preferences.
        assertEquals("1002", pref("uid"));
        assertEquals("11", pref("school_id"));
        assertEquals("王芳", pref("student_name"));
    }

    @Test
    public void wrongCodeKeepsTheForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(SET_UP_STUDENT);
        ((EditText) login.findViewById(R.id.et_yanzheng)).setText("0000");
        login.findViewById(R.id.tv_login).performClick();
        // The failed check is detected by its log marker; afterwards no screen may have started
        // and the form stays open.
        waitForLog("checkPwd:907");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void networkErrorsLeaveEachScreenAsItWas() throws Exception {
        // The passphrase screen is opened while the backend is reachable, because signIn needs it.
        // Inside offline, each request is waited for by its error log, and neither screen may
        // start another.
        KouLingActivity kouLing = open(signIn(NEW_STUDENT), KouLingActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        offline(() -> {
            doAndWait(() -> login.findViewById(R.id.tvyz).performClick(), "getCode:375 null");
            doAndWait(() -> login.findViewById(R.id.tv_login).performClick(), "login:375 null");
            ((EditText) kouLing.findViewById(R.id.inputcode_editlinear)).setText("123456");
            doAndWait(() -> kouLing.findViewById(R.id.tv_confire).performClick(), "setConfirmPwd:375 null");
        });
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(shadowOf(kouLing).getNextStartedActivity());
    }

    @Test
    public void passphraseIsSetAtSixDigitsThenTheAgreementOpens() {
        Intent kouLing = signIn(NEW_STUDENT);
        KouLingActivity activity = open(kouLing, KouLingActivity.class);
        EditText pin = activity.findViewById(R.id.inputcode_editlinear);
        // Five digits keep confirm disabled; six enable it.
        pin.setText("12345");
        assertFalse(activity.findViewById(R.id.tv_confire).isEnabled());
        pin.setText("123456");
        activity.findViewById(R.id.tv_confire).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XieyiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("content").contains("安全"));
        // Confirming saves the passphrase as the student's word_pass and opens the agreement
        // screen.
        assertEquals("123456", BACKEND.student("1001").getString("word_pass"));
    }

    @Test
    public void agreementIsSignedWithTheRightPassphraseOnly() {
        // Presetting the passphrase makes login open the agreement step directly.
        BACKEND.student("1001").put("word_pass", "654321");
        XieyiActivity xieyi = open(signIn(NEW_STUDENT), XieyiActivity.class);
        assertEquals("平安校园安全协议", ((TextView) xieyi.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) xieyi.findViewById(R.id.tv_content)).getText().toString().startsWith("一、"));
        TextView agree = xieyi.findViewById(R.id.tv_tongyi);
        assertFalse(agree.isEnabled());
        // The agree button starts disabled and must be enabled once 16 seconds of looper time have
        // passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(agree.isEnabled());

        agree.performClick();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        confirm.performClick();
        // Confirming an empty password only toasts.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password must record sing_status "2". The right one records "1" and opens the
        // profile.
        doAndWait(() -> agreeWith(xieyi, "111111"), "checkPwd:907");
        assertEquals("2", BACKEND.student("1001").getString("sing_status"));

        agreeWith(xieyi, "654321");
        waitFor(() -> shadowOf(xieyi).peekNextStartedActivity() != null);
        assertEquals(StudentInfoActivity.class.getName(), shadowOf(xieyi).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", BACKEND.student("1001").getString("sing_status"));

        // tv_cancle must finish the agreement screen.
        xieyi.findViewById(R.id.tv_cancle).performClick();
        assertTrue(xieyi.isFinishing());
    }

    /**
     * Taps agree, then fills and confirms the password dialog, looking the latest dialog up again
     * for each step.
     */
    private static void agreeWith(Activity xieyi, String password) {
        xieyi.findViewById(R.id.tv_tongyi).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText(password);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Reads a stored preference as a String, with "" when the key is absent.
     */
    private static String pref(String key) {
        return (String) SharedPreferencesUtil.get(key, "");
    }
}
