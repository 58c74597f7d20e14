/*
 * Checks parts of the app apart from its screens. A ColumnGridLayoutManager sets its span count
 * from its RecyclerView's width both when the view is attached after layout and after a later
 * layout pass. Glide is built with ARGB_8888 as its preferred decode format. An AudioItem survives
 * a write to a Parcel and a read back.
 */
package com.mivorio.dev803141.app1048016;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /** The screen's shorter side, 600 px, is the row width at which 3 columns are 200 px wide. */
    @Test
    @Config(qualifiers = "w600dp-h1000dp")
    public void columnGridFitsItsSpanCountToItsWidthTheSameEachTime() {
        // A bare activity only hosts the views; it adds no layout of its own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        RecyclerView laidOut = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        laidOut.setLayoutManager(manager);
        // Laid out 1080 px wide before attaching, so the span count is already known when the view
        // is attached.
        laidOut.layout(0, 0, 1080, 500);
        root.addView(laidOut);
        assertEquals(5, manager.getSpanCount());
        // Detaching and attaching again must give 5 again, not recompute it from a different base.
        root.removeView(laidOut);
        root.addView(laidOut);
        assertEquals(5, manager.getSpanCount());

        RecyclerView notLaidOut = new RecyclerView(activity);
        ColumnGridLayoutManager later = new ColumnGridLayoutManager(activity, 3);
        notLaidOut.setLayoutManager(later);
        root.addView(notLaidOut, new FrameLayout.LayoutParams(1080, 500));
        // Not laid out yet, so it keeps the 3 columns it was built with.
        assertEquals(3, later.getSpanCount());
        // Running the main looper lets the layout pass happen, after which the 1080 px width gives
        // 5.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, later.getSpanCount());
    }

    @Test
    public void glideStartsWithTheAppsDecodeFormat() throws Exception {
        // getDecodeFormat is not public, so it is reached by reflection with its access check
        // turned off.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);

        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void audioItemRoundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // The item is read from a freshly obtained, empty parcel and written back into the same
        // parcel.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);

        AudioItem read = parcel.readParcelable(AudioItem.class.getClassLoader());

        assertNotNull(read);
        // The read must consume every byte written, no more and no fewer.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
