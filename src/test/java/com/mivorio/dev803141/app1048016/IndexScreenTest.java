/*
 * Checks the index screen through Robolectric: its title, thumbnails and spacing, the intent a tap
 * starts, and the adapter dropped on destroy. It also checks the loader and ThumbnailLoadTask on
 * their own, and the grid's span count and thumbnail width for three screen sizes.
 * Screens.startIndex and Screens.idleUntil start the screen and drive the main looper.
 */
package com.mivorio.dev803141.app1048016;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    /**
     * An asset that the loader test decodes directly, outside any screen.
     */
    private static final String PHOTO = "Gallery221418/gallery_1048016_803141_221418/photo_2.jpg";

    @Test
    public void startShowsTitleAndOneSpacedThumbnailPerPhoto() throws Exception {
        Gallery221418 index = Screens.startIndex().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        assertEquals("Wallpapers", index.getSupportActionBar().getTitle());
        // Counts three thumbnails, one per photo.
        assertEquals(3, Screens.thumbnailsShown(grid));
        // Neighbouring thumbnails are 4 px apart, measured from the first one's right edge to the
        // second one's left edge.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() throws Exception {
        Gallery221418 index = Screens.startIndex().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        // Tapping the third child asks the viewer for index 2.
        grid.getChildAt(2).performClick();

        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery221418_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void leftScreenDropsItsAdapter() throws Exception {
        ActivityController<Gallery221418> index = Screens.startIndex();
        RecyclerView grid = (RecyclerView) index.get().findViewById(R.id.recycler);

        // Drives the screen through pause, stop and destroy, in that order, before the grid is
        // checked.
        index.pause().stop().destroy();

        assertNull(grid.getAdapter());
    }

    @Test
    public void loaderReturnsHeldPicturesAndSkipsRecycledViews() throws Exception {
        CaptionPreferences loader = CaptionPreferences.getInstance(RuntimeEnvironment.getApplication());
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        // The path is set as the tag, the same way the viewer page marks a view waiting for a
        // load.
        recycled.setTag(PHOTO);
        ThumbnailLoadTask task = new ThumbnailLoadTask(recycled, PHOTO);
        // Nothing is held yet, so null comes back and the task is started.
        assertNull(loader.loadDrawable(PHOTO, task));
        // Retagging before the task finishes stands for a view recycled to another photo.
        recycled.setTag("another photo");

        Screens.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // onPostExecute found the tag changed, so the view stays empty even though the picture was
        // decoded.
        assertNull(recycled.getDrawable());

        // Held now: returned at once, starting no task (this finished one would throw if started)
        assertNotNull(loader.loadDrawable(PHOTO, task));
    }

    @Test
    public void gridStartsAtAThirdOfTheShorterSide() throws Exception {
        // Each expected pair is {span count, thumbnail width in px}. The widths are the screen
        // width split over the spans: 320 / 3 rounds down to 106, 1000 / 3 to 333, and 1800 / 6 is
        // 300.
        String[] screens = {"w320dp-h470dp", "w1000dp-h1800dp", "w1800dp-h1000dp"};
        int[][] expected = {{3, 106}, {3, 333}, {6, 300}};
        for (int i = 0; i < screens.length; i++) {
            // Changing the qualifiers before building the activity makes each round start on its
            // own screen size.
            RuntimeEnvironment.setQualifiers(screens[i]);
            Gallery221418 index = Robolectric.buildActivity(Gallery221418.class).setup().get();
            RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
            View thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);

            // The qualifier string is the assertion message, so a failure names the screen size.
            assertEquals(screens[i], expected[i][0], ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(screens[i], expected[i][1], thumbnail.getLayoutParams().width);
        }
    }
}
