/*
 * Robolectric tests of the student profile screen, run against a backend whose stored state the
 * tests read and change directly through BACKEND. The set-up signs in; then openProfile starts
 * StudentInfoActivity and waits until the profile has been fetched and every parent row is laid
 * out. Tests then click views, choose from the latest popup or dialog, and check both the screen
 * and the backend's stored student. The helpers row, save and delete use the activity and parents
 * fields, so openProfile, or the last test's own opening, must run first.
 */
package com.calveria.student;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calveria.student.activity.SchoolActivity;
import com.calveria.student.activity.StudentInfoActivity;
import com.calveria.student.config.Constants;
import com.calveria.student.view.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentInfoTest extends BackendTest {

    /**
     * Set by openProfile, or directly in the last test; row, save and delete read them.
     */
    private StudentInfoActivity activity;
    private RecyclerView parents;

    @Before
    public void signInSetUpStudent() {
        signIn("13800000002");
    }

    private void openProfile() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests have been sent.
        activity = Robolectric.buildActivity(StudentInfoActivity.class).setup().get();
        parents = activity.findViewById(R.id.recycle_jiazhang);
        waitForLog("getUserInfo ");
        // Counting children against adapter items makes sure every row is bound before a test
        // looks one up by position.
        waitFor(() -> parents.getChildCount() == parents.getAdapter().getItemCount());
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition gives null until the row is bound and laid out, so
        // dereferencing it without this wait could throw.
        waitFor(() -> parents.findViewHolderForAdapterPosition(position) != null);
        return parents.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static PopupWindow popup() {
        // Each click that opens a choice popup replaces this one, so choose() always acts on the
        // popup opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void choose(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    private JSONArray savedParents() {
        // Reads the backend's own copy of student 1002's parents, not the app's, so checks see
        // what was actually saved, and changes to it go unnoticed by the app.
        return BACKEND.student("1002").getJSONArray("parentList");
    }

    private void save(String passphrase) {
        ((EditText) activity.findViewById(R.id.et_passw)).setText(passphrase);
        activity.findViewById(R.id.tv_quedin).performClick();
    }

    @Test
    public void loadsTheStudentAndTheParentsGrid() {
        openProfile();
        assertEquals("王芳", ((TextView) activity.findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_student_sex)).getText().toString());
        assertEquals("9", ((TextView) activity.findViewById(R.id.tv_student_age)).getText().toString());
        assertEquals(2, parents.getAdapter().getItemCount());
        assertEquals("父亲", ((TextView) row(1, R.id.tv_guanxi)).getText().toString());
    }

    @Test
    public void relationIsChosenFromTheSixChoicesOrLeftOnCancel() {
        openProfile();
        row(0, R.id.tv_guanxi).performClick();
        // Opening the relation popup dims the window to alpha 0.5; picking a choice must restore
        // 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        RecyclerView choices = popup().getContentView().findViewById(R.id.rv_detect_method);
        waitFor(() -> choices.getChildCount() == 6);
        assertEquals("爷爷", ((TextView) choices.getChildAt(1)).getText().toString());
        choices.getChildAt(1).performClick();
        assertFalse(popup().isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
        // The row's text changes only after the adapter rebinds it, hence the wait instead of a
        // direct assertion.
        waitFor(() -> "爷爷".equals(((TextView) row(0, R.id.tv_guanxi)).getText().toString()));

        row(1, R.id.tv_guanxi).performClick();
        choose(R.id.btnCancel);
        assertFalse(popup().isShowing());
        assertEquals("父亲", ((TextView) row(1, R.id.tv_guanxi)).getText().toString());
    }

    @Test
    public void deleteRemovesALocalRowAtOnceAndASavedRowOnlyWhenTheBackendDeletesIt() {
        openProfile();
        // Adds an unsaved row at position 2 with the default relation; deleting it must not need
        // the backend, so the count drops straight back to 2.
        activity.findViewById(R.id.iv_add).performClick();
        waitFor(() -> parents.getChildCount() == 3);
        assertEquals("其他", ((TextView) row(2, R.id.tv_guanxi)).getText().toString());
        delete(2);
        waitFor(() -> parents.getAdapter().getItemCount() == 2);

        // Removing parent 1 on the backend first makes the app's delete request for that row fail
        // there, so the row must stay and the count stays 2.
        savedParents().remove(1);
        delete(1);
        waitForLog("delParentPic:271");
        assertEquals(2, parents.getAdapter().getItemCount());

        // Row 0 is still stored on the backend, so this delete succeeds on both sides: 2 seeded
        // parents, minus the one removed by hand, minus this one, leaves an empty list.
        delete(0);
        waitFor(() -> parents.getAdapter().getItemCount() == 1);
        assertTrue(savedParents().isEmpty());
    }

    private void delete(int position) {
        // Opens the confirmation dialog; the positive button confirms the deletion.
        row(position, R.id.iv_deleted).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void previewShowsThePictureAndClosesOnTap() {
        openProfile();
        activity.findViewById(R.id.iv_zhaop).performClick();
        // The student already has a face_pic, so the popup offers a preview of it.
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.tv_preview).getVisibility());
        choose(R.id.tv_preview);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview gets the stored URL unchanged as its imageurl extra.
        assertEquals(BACKEND.student("1002").getString("face_pic"), preview.getStringExtra("imageurl"));

        activity.findViewById(R.id.iv_add).performClick();
        // Called only to wait until the new row's holder exists.
        row(2, R.id.iv_jiazhang);
        parents.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A new row has no picture yet, so the preview choice is hidden.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.tv_preview).getVisibility());

        // Builds the preview screen from the intent the profile started.
        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        shown.findViewById(R.id.img_preview).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void wrongPassphraseSavesNothing() {
        openProfile();
        activity.findViewById(R.id.iv_add).performClick();
        // Not the stored passphrase, so nothing is saved: the backend keeps its 2 parents, not the
        // 3 on screen, and no next screen starts.
        save("000000");
        waitFor(() -> "口令错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, savedParents().size());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void failedRequestsAndUploadsLeaveTheProfileAsItWas() throws Exception {
        openProfile();
        // A save, a delete and a fresh profile load are each tried inside offline; afterwards the
        // open profile must still show both parent rows.
        offline(() -> {
            doAndWait(() -> save("123456"), "saveUserPic:375 null");
            doAndWait(() -> delete(0), "delParentPic:280 null");
            doAndWait(() -> Robolectric.buildActivity(StudentInfoActivity.class).setup(), "getUserInfo:413 null");
        });
        assertEquals(2, parents.getAdapter().getItemCount());

        // Signed in on another phone: the backend refuses this session's uploads.
        BACKEND.student("1002").put("token", "another phone");
        File picture = new File(activity.getCacheDir(), "new.png");
        writePicture(picture);
        activity.findViewById(R.id.iv_zhaop).performClick();
        pick(picture);
        waitForLog("run:touxiang ");
        activity.findViewById(R.id.iv_zhaop).performClick();
        // After the refused upload, the student's preview choice is still offered, so the stored
        // picture stays in place.
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.tv_preview).getVisibility());

        parents.findViewHolderForAdapterPosition(0).itemView.performClick();
        pick(picture);
        // A progress dialog covers the parent picture's upload; it has to close before the failure
        // toast is checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    private void pick(File picture) {
        choose(R.id.tv_album);
        // The album choice starts an activity for a result; replying RESULT_OK with a file Uri
        // hands the picture to the activity's result handling.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void newStudentCompletesTheProfileAndReachesTheSchoolScreen() throws IOException {
        // Changes made before sign-in; its returned intent must then lead to the profile screen.
        JSONObject student = BACKEND.student("1001");
        student.put("word_pass", "246810");
        student.put("sing_status", "1");
        Intent profile = signIn("13800000001");
        assertEquals(StudentInfoActivity.class.getName(), profile.getComponent().getClassName());
        activity = open(profile, StudentInfoActivity.class);
        parents = activity.findViewById(R.id.recycle_jiazhang);
        waitForLog("getUserInfo ");

        activity.findViewById(R.id.iv_zhaop).performClick();
        choose(R.id.tv_camera);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a FileProvider content Uri with the app's authority, not a file path.
        assertEquals(Constants.FileProviderValue, output.getAuthority());
        // The picture is written where the Uri's path points under external storage: a path
        // "/external/a/b.jpg" becomes <external storage>/a/b.jpg.
        writePicture(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
        // No data is needed, since the camera result is read from the output location given above.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitForLog("run:touxiang http");

        activity.findViewById(R.id.iv_add).performClick();
        // The new row is at position 0, so this student starts with no parents.
        row(0, R.id.iv_jiazhang);
        parents.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose(R.id.tv_album);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File face = new File(activity.getCacheDir(), "face.png");
        writePicture(face);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(face)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Clears earlier recorded starts, so the peek that follows sees only what the save starts.
        shadowOf(activity).clearNextStartedActivities();
        save("246810");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SchoolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Uploaded files are served from the backend's base URL with /api/ swapped for /files/.
        assertTrue(student.getString("face_pic").startsWith(BACKEND.baseUrl().replace("/api/", "/files/")));
        JSONObject parent = student.getJSONArray("parentList").getJSONObject(0);
        assertEquals("其他", parent.getString("relation"));
        assertTrue(parent.getString("face_pic").endsWith(".jpg"));
        // A new row is saved with an id assigned by the backend.
        assertFalse(parent.getString("parent_id").isEmpty());
    }

    private static void writePicture(File file) throws IOException {
        // Creates the parent folders first, since the camera's output folder under external
        // storage may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
    }
}
