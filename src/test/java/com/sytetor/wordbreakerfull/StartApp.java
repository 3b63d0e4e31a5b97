/*
 * Launches the app the way the home screen would and saves a PNG of what is on screen, dialogs
 * included. The launcher activity is found through the package manager rather than named, then
 * built through Robolectric with the same intent. The main looper is pumped with real sleeps in
 * between, so work that other threads post lands before the capture. The window's decor view is
 * drawn into a bitmap of its own size, every showing dialog from either fragment manager is drawn
 * over it, and the bitmap is written out.
 */
package com.sytetor.wordbreakerfull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the app in its host: the stand-in server, then the manifest's launcher activity as the
 * home screen would start it. Writes what the screen shows to target/start-app.png. Not part of
 * the default test run (the name matches no test pattern); run it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before the activity exists, so requests sent during startup
        // already have something to answer them.
        StubServer.start();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Only the first match is used; if the manifest declares no launcher activity the list is
        // empty and get(0) throws IndexOutOfBoundsException.
        String name = launchers.get(0).activityInfo.name;
        launch.setClassName(RuntimeEnvironment.getApplication(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() takes the activity through create, start, resume and visible; passing the launch
        // intent lets the activity see the same action, category and flags a real launch gives it.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // Fifty passes of 20 ms give background threads about a second of real time, and each
        // idle() then runs what they posted; idle() alone only runs tasks already queued.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Started " + name);
        // peek leaves the intent queued; it only reports whether startup asked to move on, and the
        // capture still shows this activity.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("It asked to start " + next.getComponent().getClassName());
        }

        View decor = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, so the capture needs
        // layout to have run during setup().
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        // Dialogs have windows of their own: drawn centred over a dimmed screen, the consent dialog
        // (shown once the country lookup answers) last.
        List<Dialog> dialogs = new ArrayList<>();
        // The cast needs the launcher activity to be a FragmentActivity; any other Activity fails
        // here with ClassCastException.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                dialogs.add(((DialogFragment) fragment).getDialog());
            }
        }
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof android.app.DialogFragment) {
                dialogs.add(((android.app.DialogFragment) fragment).getDialog());
            }
        }
        for (Dialog dialog : dialogs) {
            // getDialog() is null for a DialogFragment shown as a plain fragment, and hidden
            // dialogs are skipped.
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                // Alpha 128 of 255 darkens everything drawn so far by half. With two dialogs, the
                // first one is dimmed again by the second's layer. Example: w360dp at xhdpi is 720
                // px wide, so a 600 px dialog is shifted right by 60.
                canvas.drawColor(Color.argb(128, 0, 0, 0));
                // save/restore scopes the translation, so each dialog is centred from the origin
                // and not from the previous dialog's offset.
                canvas.save();
                canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                        (screen.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
                canvas.restore();
            }
        }

        // The relative path resolves against the working directory, which under Maven is the
        // module root; mkdirs covers a missing target directory.
        File png = new File("target/start-app.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }
}
