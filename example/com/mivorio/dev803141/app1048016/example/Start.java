/*
 * Runs the start test in-process through JUnitCore from main, with Robolectric's native graphics,
 * and exits with a status that reflects the result. The test resolves the launcher activity, polls
 * the main looper until the grid's thumbnails have drawables, then renders the decor view at the
 * display size into a bitmap for the PNG.
 */
package com.mivorio.dev803141.app1048016.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mivorio.dev803141.app1048016.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands in for the phone. It opens the activity that the manifest names as
 * launcher, with the app's own Application, lets the thumbnails load, saves the screen as
 * target/start.png and prints the screen's title and how many thumbnails it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Set before JUnitCore starts the runner, so Robolectric reads it when it loads the
        // Android classes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Only the failures' stack traces are printed, to stderr; the exit code then carries
        // success as 0 and failure as 1.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves a thread running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null launch intent, from a package with no launcher activity, throws
        // NullPointerException on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so its views exist for the
        // lookups below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        int shown = 0;
        // At most 100 rounds of 20 ms, about two seconds. It stops early only once every adapter
        // item counts as shown, so with fewer children attached than items it runs to the limit.
        for (int wait = 0; wait < 100 && shown < grid.getAdapter().getItemCount(); wait++) {
            Thread.sleep(20);
            // Runs the work posted to the main looper, which includes the decoded pictures that
            // load tasks deliver there.
            shadowOf(Looper.getMainLooper()).idle();
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Each grid child must hold a view with the thumbnail id, or the next line throws
                // NullPointerException.
                ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
                shown += thumbnail.getDrawable() != null ? 1 : 0;
            }
        }

        View screen = activity.getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Exact specs at the display size give the decor view real dimensions before drawing;
        // unmeasured, it would draw at zero size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        OutputStream out = new FileOutputStream("target/start.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The cast assumes the launcher activity is an AppCompatActivity with a support action bar
        // set.
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + shown);
        System.out.println("Screen saved: target/start.png");
    }
}
