/*
 * Robolectric tests of the app's helpers, each run against a bare AppCompatActivity rebuilt before
 * the test. They cover DialogUtil's dialog builders, FileUpLoadClient's upload and Base64
 * encoding, MyAdapter, SpinnerAdapter and the self-scrolling AutoPollRecyclerView. JUnit runs
 * BackendTest's @Before before this class's, so the local server is reset before the activity
 * opens. Native graphics mode gives real bitmap compression and decoding, which the picture-size
 * checks depend on.
 */
package com.calveria.student;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calveria.student.adapter.MyAdapter;
import com.calveria.student.adapter.SpinnerAdapter;
import com.calveria.student.config.Config;
import com.calveria.student.utils.DialogUtil;
import com.calveria.student.utils.FileUpLoadClient;
import com.calveria.student.view.AutoPollRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest extends BackendTest {

    /**
     * Rebuilt by openActivity for every test, so one test's views and dialogs never share a window
     * with another's.
     */
    private AppCompatActivity activity;

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Makes view the only content, full width at the given height. It then idles the main looper
     * for 20 ms so measuring, layout and posted work finish before the caller looks at children.
     */
    private <T extends View> T show(T view, int height) {
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return view;
    }

    @Test
    public void dialogsShowTheirPartsAndReportTheButtonPressed() {
        // Every button callback here appends to this one list, so indexes 0, 1 and 2 are the
        // notice, query and download presses, in that order.
        List<DialogAction> pressed = new ArrayList<>();
        MaterialDialog notice = DialogUtil.noticeDialog(activity, R.string.hint, "内容", (d, which) -> pressed.add(which));
        assertTrue(notice.isShowing());
        assertEquals("提示", notice.getTitleView().getText().toString());
        assertEquals("内容", notice.getContentView().getText().toString());
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(DialogAction.POSITIVE, pressed.get(0));
        assertFalse(notice.isShowing());

        DialogUtil.queryDialog(activity, R.string.hint, "删除？", (d, which) -> pressed.add(which))
                .getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(DialogAction.NEGATIVE, pressed.get(1));

        MaterialDialog download = DialogUtil.downloadProgressDialog(activity, R.string.hint, "下载", (d, which) -> pressed.add(which));
        download.setProgress(42);
        download.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(DialogAction.POSITIVE, pressed.get(2));
        // Unlike the notice, the download dialog stays open after its positive button fires and
        // keeps its progress, so closing it is left to the caller.
        assertTrue(download.isShowing());
        assertEquals(42, download.getCurrentProgress());

        MaterialDialog progress = DialogUtil.progressDialog(activity, "加载");
        // The String overload builds the progress dialog without showing it, while the resource-id
        // overload below shows it at once.
        assertFalse(progress.isShowing());
        progress.show();
        assertTrue(progress.isShowing());
        assertTrue(DialogUtil.progressDialog(activity, R.string.load).isShowing());
        // With a title resource the custom dialog is built unshown; the title-less form is only
        // checked for holding dialog_hint_msg in its custom view.
        assertFalse(DialogUtil.customDialog(activity, R.layout.dialog_show_hint, R.string.hint).isShowing());
        assertTrue(DialogUtil.customDialog(activity, R.layout.dialog_show_hint).getCustomView().findViewById(R.id.dialog_hint_msg) != null);

        List<String> typed = new ArrayList<>();
        // The text callback receives what was typed when the positive button is pressed; the
        // button callback is the separate last argument.
        MaterialDialog input = DialogUtil.inputDialog(activity, R.string.hint, InputType.TYPE_CLASS_TEXT,
                (d, text) -> typed.add(text.toString()), (d, which) -> pressed.add(which));
        input.getInputEditText().setText("王老师");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Collections.singletonList("王老师"), typed);

        MaterialDialog correct = DialogUtil.correctDialog(activity, "保存成功");
        assertEquals("保存成功", ((TextView) correct.getCustomView().findViewById(R.id.dialog_hint_msg)).getText().toString());
        // Robolectric's shadow records which drawable resource built the image, which tells the
        // correct icon from the error one.
        assertEquals(R.drawable.ic_show_msg_correct, shadowOf(((ImageView) correct.getCustomView().findViewById(R.id.dialog_hint_img)).getDrawable()).getCreatedFromResId());
        MaterialDialog error = DialogUtil.errorDialog(activity, R.string.load);
        assertEquals(R.drawable.ic_show_msg_error, shadowOf(((ImageView) error.getCustomView().findViewById(R.id.dialog_hint_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void keptDialogStaysOpenUntilCloseDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("上传中").show();
        // keepDialogOpen turns dismiss() into a no-op, as the next assertion shows, until
        // closeDialog lifts it.
        DialogUtil.keepDialogOpen(dialog);
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        DialogUtil.closeDialog(dialog);
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fileUploadSendsTheFileWithUidAndTokenHeaders() throws Exception {
        // Signing in first gives the upload a session token to send with it.
        signIn("13800000002");
        File file = new File(activity.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("picture".getBytes());
        }
        // Blocks until the server answers, then returns the id it gave the stored file.
        String id = FileUpLoadClient.httpPostForURL(activity, "1002", Config.UPLOAD, file.getPath(), "report.png");
        assertFalse(id.isEmpty());
        // With uid 1001 instead of 1002 the same file comes back as an empty string rather than an
        // exception, so callers have to check for "".
        assertEquals("", FileUpLoadClient.httpPostForURL(activity, "1001", Config.UPLOAD, file.getPath(), "report.png"));
    }

    @Test
    public void encodeBase64FileShrinksPicturesAndKeepsOtherFiles() throws Exception {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        // A 400×300 single-colour picture saved as PNG, which the encoder is expected to make
        // smaller.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2F7CF6);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Taken before encoding, because encoding rewrites the file in place.
        long before = file.length();
        byte[] decoded = Base64.decode(FileUpLoadClient.encodeBase64File(activity, file), Base64.DEFAULT);
        assertTrue(decoded.length < before);
        // The decoded bytes match the file's new length, so encodeBase64File writes the shrunken
        // picture over the original before encoding it; here the width of 400 becomes 200.
        assertEquals(file.length(), decoded.length);
        Bitmap shrunk = android.graphics.BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        assertEquals(200, shrunk.getWidth());

        File notes = new File(activity.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        // A file that doesn't decode as a picture is encoded byte for byte, and 13, the length of
        // "not a picture", shows it was left unchanged.
        assertEquals("not a picture", new String(Base64.decode(FileUpLoadClient.encodeBase64File(activity, notes), Base64.DEFAULT)));
        assertEquals(13, notes.length());
    }

    @Test
    public void myAdapterAlternatesRowColoursAndReportsClicks() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Three rows, so positions 0 and 2 share a colour and position 1 differs.
        MyAdapter adapter = new MyAdapter(activity, Arrays.asList("a", "b", "c"));
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> clicked.add(position));
        list.setAdapter(adapter);
        show(list, 300);
        // Even positions are white (0xFFFFFFFF) and odd ones grey (0xFFD7D7D7), read from each
        // row's ColorDrawable background.
        assertEquals(0xFFFFFFFF, background(list, 0));
        assertEquals(0xFFD7D7D7, background(list, 1));
        assertEquals(0xFFFFFFFF, background(list, 2));
        // The last background() call scrolled to row 2, so its holder exists to be clicked, and
        // the listener gets adapter position 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Collections.singletonList(2), clicked);
    }

    /** Each row fills the list (its layout is match_parent), so the list is scrolled to it first. */
    private static int background(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    @Test
    public void spinnerShowsStringItemsAtTheGivenSize() {
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new SpinnerAdapter(activity, Arrays.asList("父亲", "母亲"), 18));
        show(spinner, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinner.setSelection(1);
        shadowOf(getMainLooper()).idle();
        TextView selected = (TextView) spinner.getSelectedView();
        assertEquals("母亲", selected.getText().toString());
        // getTextSize is in pixels; dividing by scaledDensity gives sp again, so 18 sp at a
        // scaledDensity of 2 would read 36 px.
        assertEquals(18f, selected.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // A size of 0 gives a view with no left padding, taken straight from getView without
        // attaching it.
        TextView plain = (TextView) new SpinnerAdapter(activity, Arrays.asList("父亲"), 0).getView(0, null, spinner);
        assertEquals(0, plain.getPaddingLeft());
    }

    @Test
    public void autoPollScrollsWrapsPausesOnTouchAndStops() {
        // Another list scrolling sideways leaves this one's direction as it is.
        new AutoPollRecyclerView(activity, null).isHorizontally();
        AutoPollRecyclerView list = new AutoPollRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyAdapter(activity, Collections.nCopies(20, "row")) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // Rows fixed at 20 px, so 20 rows make 400 px of content in a 100 px list, which
                // leaves room to scroll and then wrap.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return holder;
            }
        });
        FrameLayout frame = show(new FrameLayout(activity), 100);
        frame.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        shadowOf(getMainLooper()).idle();

        list.start();
        // 50 ms of looper time is enough for start() to have moved the list, so the offset must be
        // above 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        int offset = list.computeVerticalScrollOffset();
        assertTrue(offset > 0);

        // ACTION_DOWN at (10, 10) pauses the scrolling: after another 50 ms the offset is
        // unchanged.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(offset, list.computeVerticalScrollOffset());
        // ACTION_UP resumes scrolling; the loop then steps 1 ms at a time, at most 1000 steps, and
        // counts the first drop in offset as the wrap back to the top.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        boolean wrapped = false;
        for (int i = 0; i < 1000 && !wrapped; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
            wrapped = list.computeVerticalScrollOffset() < offset;
            offset = list.computeVerticalScrollOffset();
        }
        assertTrue(wrapped);
        // Just after wrapping, the offset is less than one 20 px row.
        assertTrue(offset < 20);

        // After stop(), another 50 ms leaves the offset where it was.
        list.stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(offset, list.computeVerticalScrollOffset());
    }
}
