/*
 * Exercises the school status screen against the fake backend that BackendTest provides.
 * openSchool signs in a fixture student and keeps that student's "safeschool" JSON object, then
 * builds SchoolActivity. Tests read back what the screen saved and edit fields that the next load
 * returns. Actions that make the screen fetch the record again go through doAndWait with the
 * RELOADED marker, so assertions run on the refreshed screen. Clicks that only open a dialog or
 * popup use performClick directly.
 */
package com.calveria.student;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calveria.student.activity.LoginActivity;
import com.calveria.student.activity.PhotoPickerActivity;
import com.calveria.student.activity.SchoolActivity;
import com.calveria.student.activity.StudentInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest extends BackendTest {

    /**
     * Marker passed to doAndWait for every step that reloads the record; click and pullToRefresh
     * both use it.
     */
    private static final String RELOADED = "getSafeschool:343";
    private SchoolActivity school;
    /**
     * The same JSONObject the fake backend holds for the student. Tests use it in two ways: they
     * read values the screen saved, and they set fields the next reload returns, all without going
     * through the screen.
     */
    private JSONObject record;

    /**
     * Sign-in has to come first, because the screen loads data for the signed-in student. The uid
     * picks which backend record is kept. The activity is built inside doAndWait, so tests start
     * only after the first load.
     */
    private void openSchool(String mobile, String uid) {
        signIn(mobile);
        record = BACKEND.student(uid).getJSONObject("safeschool");
        doAndWait(() -> school = Robolectric.buildActivity(SchoolActivity.class).setup().get(), RELOADED);
    }

    private String text(int id) {
        return ((TextView) school.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return school.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Only for views whose click leads to a reload. Clicks that open a dialog or popup call
     * performClick directly.
     */
    private void click(int id) {
        doAndWait(() -> school.findViewById(id).performClick(), RELOADED);
    }

    /**
     * SwipeRefreshLayout has no public way to fire its listener, so reflection reads the private
     * mListener field and calls onRefresh as a pull gesture would. setRefreshing(true) first puts
     * the spinner in the state a real pull leaves it in, so a test can check that the screen turns
     * it off after the reload.
     */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout refresh = school.findViewById(R.id.refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        doAndWait(() -> {
            try {
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            } catch (IllegalAccessException e) {
                // The checked exception is rethrown as an AssertionError so that it still fails
                // the test from inside the lambda.
                throw new AssertionError(e);
            }
        }, RELOADED);
    }

    /**
     * RecyclerView binds rows during layout, so the holder for a position can be null right after
     * a load. waitFor polls until it exists before the row's child view is read.
     */
    private View course(int position, int id) {
        RecyclerView courses = school.findViewById(R.id.recycle_shangke);
        waitFor(() -> courses.findViewHolderForAdapterPosition(position) != null);
        return courses.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the passphrase dialog's input and confirms it. Callers wrap this in doAndWait with the
     * marker of whatever step confirming leads to.
     */
    private void enterPassphrase(String passphrase) {
        ((EditText) dialog().findViewById(R.id.et_input)).setText(passphrase);
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void loadsTheDayAndPullToRefreshReloadsIt() throws Exception {
        // Fixture student 1002 has a course list, no leave on the second course, and no way of
        // going home chosen yet. That is why the way choices show and the default block stays
        // hidden.
        openSchool("13800000002", "1002");
        assertEquals("王芳", text(R.id.tv_name));
        assertEquals("年龄9", text(R.id.tv_age));
        assertEquals("早读", ((TextView) course(0, R.id.tv_banjiname)).getText().toString());
        assertEquals(View.VISIBLE, course(0, R.id.iv_over).getVisibility());
        assertEquals(View.GONE, course(1, R.id.iv_qingjia).getVisibility());
        assertEquals("等待学生通过扫描", text(R.id.tv_saomiao));
        assertTrue(visible(R.id.ll_way));
        assertFalse(visible(R.id.ll_default));
        assertEquals("申请长期自行回家", text(R.id.tv_changqi));

        // Replacing leaves with a fresh array holding only "c3" changes the backend data without
        // touching the screen. The second course row must then show its leave mark after the
        // refresh, which proves the reload read the new list.
        BACKEND.student("1002").put("leaves", new JSONArray());
        BACKEND.student("1002").getJSONArray("leaves").add("c3");
        pullToRefresh();
        waitFor(() -> course(1, R.id.iv_qingjia).getVisibility() == View.VISIBLE);
        // The screen must stop the spinner itself once the reloaded data arrives.
        assertFalse(((SwipeRefreshLayout) school.findViewById(R.id.refresh)).isRefreshing());
    }

    @Test
    public void classLeaveNeedsAPickedCourseThenMarksItOnLeave() {
        openSchool("13800000002", "1002");
        // Opening the leave popup fetches today's courses, so this step waits on that call rather
        // than on RELOADED.
        doAndWait(() -> school.findViewById(R.id.tv_qingjia).performClick(), "getTodayCourse");
        waitFor(() -> popup() != null && popup().isShowing());
        View content = popup().getContentView();
        RecyclerView open = content.findViewById(R.id.recycle_banji);
        // Both popup rows must be laid out before any of them can be clicked or read.
        waitFor(() -> open.getChildCount() == 2);
        // Confirming with no row picked must be refused with a toast.
        content.findViewById(R.id.tv_quedin).performClick();
        assertEquals("请选择请假班级", ShadowToast.getTextOfLatestToast());

        open.getChildAt(1).performClick();
        // mark() reports which drawable resource a row's tick image came from. The picked row must
        // switch to yuan2 while the other keeps yuan.
        waitFor(() -> mark(open.getChildAt(1)) == R.mipmap.yuan2);
        assertEquals(R.mipmap.yuan, mark(open.getChildAt(0)));
        // Picking the second popup row must add "c4" to the backend leaves and show the leave mark
        // on the third course row.
        doAndWait(() -> content.findViewById(R.id.tv_quedin).performClick(), "applyForLeave:907");
        assertFalse(popup().isShowing());
        waitFor(() -> course(2, R.id.iv_qingjia).getVisibility() == View.VISIBLE);
        assertTrue(BACKEND.student("1002").getJSONArray("leaves").contains("c4"));

        // A reopened popup must start with nothing picked, so confirming straight away gives the
        // same toast. ShadowToast.reset ensures the toast asserted below comes from this click,
        // not the earlier one.
        doAndWait(() -> school.findViewById(R.id.tv_qingjia).performClick(), "getTodayCourse");
        waitFor(() -> popup().isShowing());
        ShadowToast.reset();
        popup().getContentView().findViewById(R.id.tv_quedin).performClick();
        assertEquals("请选择请假班级", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the PopupWindow Robolectric recorded last for the application.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * getCreatedFromResId gives the resource id the drawable was loaded from, so tests compare
     * against R.mipmap ids instead of pixels.
     */
    private static int mark(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_xuan)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickUpAtSchoolIsSavedOnlyWithTheRightPassphrase() {
        openSchool("13800000002", "1002");
        school.findViewById(R.id.tv_way1).performClick();
        // A wrong passphrase only toasts; leave_type stays unset in the record, proving nothing
        // was saved.
        doAndWait(() -> enterPassphrase("000000"), "checkPwd:282");
        assertEquals("口令错误", ShadowToast.getTextOfLatestToast());
        assertNull(record.getString("leave_type"));

        school.findViewById(R.id.tv_way1).performClick();
        // With the right passphrase the screen saves leave_type "1" and, after the reload,
        // replaces the way choices with the waiting card.
        doAndWait(() -> enterPassphrase("123456"), RELOADED);
        assertEquals("1", record.getString("leave_type"));
        assertTrue(visible(R.id.rl_hui));
        assertFalse(visible(R.id.ll_way));
        assertEquals("已到校等待接孩子", text(R.id.title));
        assertEquals("等待学生通过扫描", text(R.id.title2));
    }

    @Test
    public void lateArrivalTakesAFutureTimeAndARemarkThenTheParentArrives() {
        openSchool("13800000002", "1002");
        school.findViewById(R.id.ll_way21).performClick();
        // Choosing this way shows the expected-time block before anything is sent.
        assertTrue(visible(R.id.ll_yuji));
        school.findViewById(R.id.tv2_confirm).performClick();
        assertEquals("请先选择预计到达时间", ShadowToast.getTextOfLatestToast());

        // Two times are tried. A time on yesterday's date is in the past, so the field stays empty
        // and a toast rejects it. Tomorrow at 08:05 is accepted and shown as the ISO date followed
        // by " 08:05".
        pickTime(LocalDate.now().minusDays(1), 8, 5);
        assertEquals("", text(R.id.tv_yuji_time));
        assertEquals("截止时间应大于当前时间", ShadowToast.getTextOfLatestToast());
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pickTime(tomorrow, 8, 5);
        assertEquals(tomorrow + " 08:05", text(R.id.tv_yuji_time));
        school.findViewById(R.id.tv2_confirm).performClick();
        // A valid time without a remark is still refused.
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());

        ((EditText) school.findViewById(R.id.et_beizhu)).setText("路上堵车");
        // With both a time and a remark, confirming saves and reloads. The card then shows the
        // expected time, the remark, and the button for marking arrival.
        click(R.id.tv2_confirm);
        assertEquals("有事晚到", text(R.id.title));
        assertEquals("预计到校时间：" + tomorrow + " 08:05", text(R.id.title2));
        assertEquals("备注：路上堵车", text(R.id.tv_remark));
        assertTrue(visible(R.id.tv_yidao));

        // Marking arrival sets parent_arrive_status to "1" and replaces the button with the status
        // text.
        click(R.id.tv_yidao);
        assertEquals("1", record.getString("parent_arrive_status"));
        assertFalse(visible(R.id.tv_yidao));
        assertEquals("已到校", text(R.id.tv_status));
        assertTrue(visible(R.id.tv_status));
    }

    /**
     * Picks a date in the date dialog, then a time in the time dialog. DatePickerDialog months are
     * zero-based, hence getMonthValue() - 1; for example, March becomes 2. Idling the main looper
     * after each OK press runs the work that press posted, before the next dialog() lookup and
     * before the caller asserts.
     */
    private void pickTime(LocalDate date, int hour, int minute) {
        school.findViewById(R.id.tv_yuji_time).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) dialog();
        datePicker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) dialog();
        timePicker.updateTime(hour, minute);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void goingHomeAloneCanBeLockedAndUnlockedUntilTheSchoolConfirms() throws Exception {
        openSchool("13800000002", "1002");
        // This way first asks a question confirmed with tv_confirm, and only then opens the
        // passphrase dialog.
        school.findViewById(R.id.ll_way31).performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
        doAndWait(() -> enterPassphrase("123456"), RELOADED);
        assertEquals("让学生自行回家，今日不接送", text(R.id.title));
        assertEquals("一键锁住", text(R.id.tv_lock));

        // Each lock click saves lock_status and flips the button text: the first click sets "1",
        // the second sets "2".
        click(R.id.ll_lock);
        assertEquals("1", record.getString("lock_status"));
        assertEquals("解锁", text(R.id.tv_lock));
        click(R.id.ll_lock);
        assertEquals("2", record.getString("lock_status"));
        assertEquals("一键锁住", text(R.id.tv_lock));

        // Setting audit_status to "1" changes what the next reload returns. The card then reports
        // the school's confirmation and hides the lock row.
        record.put("audit_status", "1");
        pullToRefresh();
        assertEquals("已与校方确认，等待学生通过扫描", text(R.id.title2));
        assertFalse(visible(R.id.ll_lock));
    }

    @Test
    public void someoneElsePicksUpAndThenWaitsForTheScan() {
        openSchool("13800000002", "1002");
        school.findViewById(R.id.ll_way41).performClick();
        // Dismissing the question with back must not choose this way. A second click must build a
        // new dialog, which assertNotSame checks by identity.
        Dialog question = dialog();
        question.onBackPressed();
        school.findViewById(R.id.ll_way41).performClick();
        assertNotSame(question, dialog());
        doAndWait(() -> ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(), RELOADED);
        assertEquals("有其他人接送", text(R.id.title));
        assertEquals("等待接送人通过扫描验证", text(R.id.title2));
        assertTrue(visible(R.id.tv_qita));

        // Clicking tv_qita reloads into the student-scan step and hides that button.
        click(R.id.tv_qita);
        assertEquals("等待学生通过扫描", text(R.id.title2));
        assertFalse(visible(R.id.tv_qita));
    }

    @Test
    public void leftSchoolAndTeacherDismissalOverrideEachWayCard() throws Exception {
        openSchool("13800000002", "1002");
        // Each row holds a leave_type, then the second-line text expected for leave_status "1",
        // then the text for "2". Type "3" has its own wording, while the other types share theirs.
        String[][] cards = {{"1", "学生通过扫描已离校", "老师一键放学"}, {"2", "学生通过扫描已离校", "老师一键放学"},
                {"3", "已离校", "已通过老师一键确认"}, {"4", "学生通过扫描已离校", "老师一键放学"}};
        // expect_time is stored as whole seconds since the epoch, so milliseconds are divided by
        // 1000. It is set once and used for every card.
        record.put("expect_time", String.valueOf(System.currentTimeMillis() / 1000));
        for (String[] card : cards) {
            record.put("leave_type", card[0]);
            record.put("leave_status", "1");
            // Each status change goes through a reload, so every card is rebuilt from the edited
            // record.
            pullToRefresh();
            assertEquals(card[1], text(R.id.title2));
            record.put("leave_status", "2");
            pullToRefresh();
            assertEquals(card[2], text(R.id.title2));
        }
    }

    @Test
    public void longTermSelfLeaveIsAppliedFor() {
        openSchool("13800000002", "1002");
        click(R.id.tv_changqi);
        // Applying writes status "3" into the student's selfleave_status, and the button switches
        // to its pending text.
        assertEquals("3", BACKEND.student("1002").getJSONObject("selfleave_status").getString("status"));
        assertEquals("申请中", text(R.id.tv_changqi));
    }

    @Test
    public void approvedSelfLeaveShowsTheLettersLocksWithConfirmationAndCanBeCancelled() throws Exception {
        // Fixture student 1003 starts with approved self-leave. The screen shows the ll_zeren and
        // iv_paizhao views, and the button offers cancelling.
        openSchool("13800000003", "1003");
        assertEquals("自行回家无需确认", text(R.id.title));
        assertTrue(visible(R.id.ll_zeren));
        assertTrue(visible(R.id.iv_paizhao));
        assertEquals("取消申请", text(R.id.tv_changqi));

        // For this student the lock asks for confirmation in a dialog (tv_qued) before saving,
        // unlike the direct toggle for student 1002.
        school.findViewById(R.id.ll_lock).performClick();
        doAndWait(() -> dialog().findViewById(R.id.tv_qued).performClick(), RELOADED);
        assertEquals("1", record.getString("lock_status"));
        assertEquals("解锁", text(R.id.tv_lock));
        school.findViewById(R.id.ll_lock).performClick();
        doAndWait(() -> dialog().findViewById(R.id.tv_qued).performClick(), RELOADED);
        assertEquals("2", record.getString("lock_status"));

        // lock_status is "2" from the previous step. With endtime set to "00:00" the card reports
        // free passage and hides the lock row; setting lock_status to "1" brings back the scan
        // wait and the lock row.
        BACKEND.student("1003").put("endtime", "00:00");
        pullToRefresh();
        assertEquals("可自由通行", text(R.id.title2));
        assertFalse(visible(R.id.ll_lock));
        record.put("lock_status", "1");
        pullToRefresh();
        assertEquals("等待学生通过扫描", text(R.id.title2));
        assertTrue(visible(R.id.ll_lock));

        // Cancelling restores the application button and the way choices. Choosing pick-up
        // afterwards shows that card without a lock row.
        click(R.id.tv_changqi);
        assertEquals("申请长期自行回家", text(R.id.tv_changqi));
        assertTrue(visible(R.id.ll_way));
        school.findViewById(R.id.tv_way1).performClick();
        doAndWait(() -> enterPassphrase("123456"), RELOADED);
        assertEquals("已到校等待接孩子", text(R.id.title));
        assertFalse(visible(R.id.ll_lock));
    }

    @Test
    public void teacherDismissalWarnsAndDialsTheTeacher() {
        // Fixture student 1004 has a teacher dismissal with no scan by the expected time. The call
        // button must start ACTION_DIAL with the teacher's number as a tel: URI.
        openSchool("13800000004", "1004");
        assertEquals("预计时间未通过扫描", text(R.id.tv_saomiao));
        assertTrue(visible(R.id.tv_dianhua));
        school.findViewById(R.id.tv_dianhua).performClick();
        Intent dial = shadowOf(school).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13900000009"), dial.getData());
    }

    @Test
    public void withoutATeacherPhoneThereIsNoNumberToCall() {
        openSchool("13800000002", "1002");
        // Student 1002 has no teacher phone in the backend, so the same button only toasts.
        school.findViewById(R.id.tv_dianhua).performClick();
        assertEquals("未获取到电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gateCheckShowsTheStudentInSchool() {
        openSchool("13800000002", "1002");
        // After the R.id.xxx click and reload, the screen must show the in-school text and an
        // entry time starting with today's date. The record's go_pic must also equal the student's
        // avatar.
        click(R.id.xxx);
        assertEquals("学生已安全入校", text(R.id.tv_saomiao));
        assertTrue(text(R.id.tv_time).startsWith("入校时间:" + LocalDate.now()));
        assertEquals(BACKEND.student("1002").getString("student_avatar"), record.getString("go_pic"));
    }

    /**
     * Native graphics mode makes Bitmap encoding and decoding produce real image data, which the
     * file-size and width checks below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarIsPickedCompressedUploadedAndStored() throws Exception {
        openSchool("13800000002", "1002");
        school.findViewById(R.id.iv_touxiang).performClick();
        // The popup's tv_camera option must start PhotoPickerActivity for a result. That intent is
        // later used to build the picker and to route its result back.
        popup().getContentView().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(school).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker's camera request is read after running 20 ms of main-looper time.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera intent's EXTRA_OUTPUT URI has a path beginning with "/external/". The rest of
        // that path is taken as relative to external storage, and the test writes the photo there
        // as a camera would.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        int[] pixels = new int[1600 * 1200];
        for (int i = 0; i < pixels.length; i++) {
            // Red follows the column and green the row, each shifted into one byte (max 1599 / 7 =
            // 228 and 1199 / 5 = 239). Blue is i * 31 % 97, which keeps PNG from compressing the
            // image far. For example, i = 1601 is column 1, row 1: red 0, green 0, blue 64.
            pixels[i] = 0xFF000000 | (i % 1600 / 7) << 16 | (i / 1600 / 5) << 8 | (i * 31 % 97);
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The source must exceed 50 KB, or the size limit checked below would prove nothing.
        assertTrue(photo.length() > 50 * 1024);
        // Delivering RESULT_OK for the camera intent makes the picker handle the file and finish
        // with a result.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        String path = shadowOf(picker).getResultIntent().getStringExtra("path");
        // The output must fit in 50 KB and be 800 px wide, half the 1600 px source.
        // inJustDecodeBounds reads only the size, without decoding pixels.
        assertTrue(new File(path).length() <= 50 * 1024);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(800, size.outWidth);

        // Handing the picker's result back to the school screen starts the upload. On success the
        // backend avatar is replaced with a .jpg path.
        shadowOf(school).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BACKEND.student("1002").getString("student_avatar").endsWith(".jpg"));
    }

    @Test
    public void editInfoOpensTheProfileAndLogoutEndsTheSession() {
        openSchool("13800000002", "1002");
        school.findViewById(R.id.tv_xiugaixinxi).performClick();
        assertEquals(StudentInfoActivity.class.getName(), shadowOf(school).getNextStartedActivity().getComponent().getClassName());

        school.findViewById(R.id.iv_logout).performClick();
        // Confirming the logout dialog must open the login screen and finish this one.
        doAndWait(() -> ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(), "logout: ");
        assertEquals(LoginActivity.class.getName(), shadowOf(school).getNextStartedActivity().getComponent().getClassName());
        assertTrue(school.isFinishing());
        // Opening the profile after logout must log a getUserInfo response under tag "cyp"
        // containing errcode 401. This shows the backend no longer accepts the old session.
        doAndWait(() -> Robolectric.buildActivity(StudentInfoActivity.class).setup(), "getUserInfo ");
        assertTrue(ShadowLog.getLogsForTag("cyp").stream()
                .anyMatch(log -> log.msg.startsWith("getUserInfo ") && log.msg.contains("\"errcode\":401")));
    }
}
