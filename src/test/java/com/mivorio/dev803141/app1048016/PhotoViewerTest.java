/*
 * Checks the photo viewer through Robolectric: which page a thumbnail tap opens, its caption and
 * the theme's primary colour, the captions menu item on live, newly made and re-created pages, and
 * Up from the viewer to the index. It also checks how AspectRatioImageView measures itself.
 * openFromIndex reproduces a tap on the index screen and starts the viewer with the intent that
 * the tap produced. page finds a live page by its title among the fragment manager's fragments.
 */
package com.mivorio.dev803141.app1048016;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** The viewer as a tap on thumbnail index opens it. */
    static ActivityController<Gallery221418_Content> openFromIndex(int index) throws Exception {
        // Starts the index screen and taps one of its thumbnails.
        Gallery221418 screen = Screens.startIndex().get();
        ((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(index).performClick();
        Intent tap = shadowOf(screen).getNextStartedActivity();
        // The viewer is built from the exact intent the tap started, extras and flags included.
        return Robolectric.buildActivity(Gallery221418_Content.class, tap).setup();
    }

    /** The live page of the viewer whose title is the given one. */
    static View page(Gallery221418_Content viewer, String title) {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            // Fragments without a view, such as pages not created yet, are skipped; null is
            // returned when no title matches.
            View page = fragment.getView();
            if (page != null && title.equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void tappedThumbnailOpensItsPageInThePinnedDetailStyle() throws Exception {
        Gallery221418_Content viewer = openFromIndex(1).get();
        View page = page(viewer, "Green square");

        // The pager opens on the tapped index, 1.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("A placeholder: a green square on grey.",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        // The photo is decoded off the main thread, so the test waits until the page's view has a
        // drawable.
        Screens.idleUntil(() -> photo.getDrawable() != null);
        TypedValue primary = new TypedValue();
        // The theme is resolved after onCreate has applied the detail overrides over it;
        // colorPrimary must come out as 0xFF212121.
        viewer.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF212121, primary.data);
    }

    @Test
    public void captionsMenuHidesLivePagesAndTheStateSurvivesRecreation() throws Exception {
        // Built with no intent, so the viewer starts on page 0.
        ActivityController<Gallery221418_Content> controller =
                Robolectric.buildActivity(Gallery221418_Content.class).setup();
        Gallery221418_Content viewer = controller.get();
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The pages at 0 and 1 exist, since ViewPager keeps one page on each side of the current
        // one by default, and both must hide.
        assertEquals(View.GONE, page(viewer, "Red circle").findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(viewer, "Green square").findViewById(R.id.title).getVisibility());
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2, false);
        assertEquals(View.GONE, page(viewer, "Blue triangle").findViewById(R.id.title).getVisibility());

        // After re-creation, the new Blue triangle page must still come up hidden.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, page(viewer, "Blue triangle").findViewById(R.id.title).getVisibility());
        // A second click turns the captions back on.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, "Blue triangle").findViewById(R.id.title).getVisibility());
    }

    @Test
    public void upLeadsFromTheViewerToTheIndexWhichHasNone() throws Exception {
        Gallery221418_Content viewer = openFromIndex(0).get();
        Gallery221418 index = Robolectric.buildActivity(Gallery221418.class).setup().get();
        // The index has no parent screen, so its Up arrow is off, while the viewer's is on.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // In MivorioActivity.onOptionsItemSelected the home item starts the parent class with
        // FLAG_ACTIVITY_CLEAR_TOP.
        shadowOf(viewer).clickMenuItem(android.R.id.home);

        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery221418.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Measures an AspectRatioImageView with the given fit mode around a drawable of the given size. */
    private static View measure(String fitMode, int drawableWidth, int drawableHeight, int widthSpec, int heightSpec,
            int padding, FrameLayout ancestor) {
        // Both ratios are 0.5, and the cap is taken from the ancestor whose id is pager.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fitMode, fitMode)
                .addAttribute(R.attr.limitAncestor, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .addAttribute(R.attr.heightRatio, "0.5")
                .build();
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        view.setPadding(padding, padding, padding, padding);
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888)));
        // With no ancestor the view stands alone, so there is no ancestor whose size can cap it.
        if (ancestor != null) {
            ancestor.addView(view);
        }
        view.measure(widthSpec, heightSpec);
        return view;
    }

    /**
     * An exact measure spec of the given size in px.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void aspectRatioImageViewFitsItsDrawable() {
        // The height is fixed at 470, leaving 450 for content after 10 px of padding on each side.
        // A 400x300 drawable scaled to height 450 is 600 wide, and adding 20 for the padding gives
        // 620.
        View both = measure("width|height", 400, 300, exactly(820), exactly(470), 10, null);
        assertEquals(620, both.getMeasuredWidth());
        assertEquals(470, both.getMeasuredHeight());

        // The width is fixed at 300, so the 2:1 drawable gives a height of 150.
        View widthOnly = measure("width", 200, 100, exactly(300), exactly(1000), 0, null);
        assertEquals(150, widthOnly.getMeasuredHeight());

        // The height is fixed at 150, so the 2:1 drawable gives a width of 300.
        View heightOnly = measure("height", 200, 100, exactly(1000), exactly(150), 0, null);
        assertEquals(300, heightOnly.getMeasuredWidth());

        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(1000, 1000));
        // The spec offers 2000, but the 1000 px pager ancestor at a ratio of 0.5 caps the view at
        // 500: 480 for the square content plus 20 for the padding.
        View capped = measure("width|height", 100, 100, exactly(2000), exactly(2000), 10, ancestor);
        assertEquals(480 + 20, capped.getMeasuredWidth());
    }
}
