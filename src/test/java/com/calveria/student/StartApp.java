/*
 * Resolves the launcher activity through the package manager and starts it with the launch intent.
 * It then walks the view tree depth first to print visible text, and draws the screen into one
 * bitmap, with any showing dialog dimmed over it and centred. Everything runs once, in a single
 * test method.
 */
package com.calveria.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app on its host, as a phone would: the manifest's launcher activity, under the
 * manifest's Application. Prints what the first screen holds and draws it to
 * target/first-screen.png. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first matching activity; if the manifest declares no launcher activity,
        // it throws IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // asSubclass throws ClassCastException when the named class is not an Activity, before
        // anything is built.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Launcher activity: " + cls.getName());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Read after setup, so a dialog shown while the activity was created or resumed is the one
        // found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The bitmap takes the decor view's size after setup's layout pass.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            printTexts(dialogView);
            // Dims the drawn screen with black at alpha 0x99, then moves the origin by half the
            // size difference to centre the dialog. For example, a 1080 px screen and a 900 px
            // dialog shift it 90 px right.
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, so writing fails if target does not exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/first-screen.png");
    }

    /**
     * Stops at any view that is not VISIBLE, so a hidden or gone container hides its whole
     * subtree. TextViews with empty text print nothing, but their children, if any, are still
     * visited.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
