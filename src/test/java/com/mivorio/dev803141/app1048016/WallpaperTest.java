/*
 * Robolectric tests for "Set as wallpaper" on the index and the viewer. With write permission, the
 * photo is copied into an album folder under public Pictures and recorded through
 * MediaStoreStandIn. It is then offered in an ACTION_ATTACH_DATA chooser with read and write
 * grants. A repeated copy takes the next free name (wallpaper.jpg, then wallpaper1.jpg). When no
 * app takes the chooser, the system picker opens if one resolves, else WallpaperManager sets the
 * bitmap and the app's own change shows one toast. Without permission, both screens request it
 * with code 2, after a rationale dialog where one is due.
 */
package com.mivorio.dev803141.app1048016;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivorio.dev803141.app1048016.host.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The album folder under public Pictures where the copies are written; the tests compare it as
     * given.
     */
    private static final String ALBUM = "سعيد اليوم الوطني الاماراتي";
    private static final String PHOTOS = "Gallery221418/gallery_1048016_803141_221418/";
    private static final String REQUEST = PackageManager.ACTION_REQUEST_PERMISSIONS;

    private Application app;
    private MediaStoreStandIn mediaStore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new empty provider is installed for each test, so its row numbers, and the URIs built
        // from them, start again at 1.
        mediaStore = MediaStoreStandIn.install(app);
    }

    /**
     * The position is among the grid's laid-out children; child i shows photo_(i+1).jpg in these
     * tests.
     */
    private static View thumbnail(Gallery221418 index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** The activity started the ACTION_ATTACH_DATA chooser for the copy of photo named copyName. */
    private void assertChooserForCopy(android.app.Activity screen, String photo, String copyName, int row)
            throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The provider's insert returns EXTERNAL_CONTENT_URI with the new row count appended, so
        // the Nth copy in a test gets row N.
        assertEquals(Uri.parse("content://media/external/images/media/" + row), attach.getData());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking keeps only the two grant bits: other flags may be set, but both grants must be
        // present.
        assertEquals(grants, attach.getFlags() & grants);
        // A row count equal to the expected row shows that each offer inserted exactly one media
        // row.
        assertEquals(row, mediaStore.rowCount());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ALBUM + "/" + copyName);
        assertArrayEquals(app.getAssets().open(PHOTOS + photo).readAllBytes(), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void indexLongPressOffersTheCopiedPhotoToTheChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery221418 index = Screens.startIndex().get();

        Screens.chooseFromContextMenu(thumbnail(index, 1), "Set as wallpaper");

        assertChooserForCopy(index, "photo_2.jpg", "wallpaper.jpg", 1);
        // The first broadcast must be a media scan of the new copy.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith(ALBUM + "/wallpaper.jpg"));
    }

    @Test
    public void viewerMenuAndPhotoContextMenuOfferTheCurrentPhotoUnderFreeNames() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery221418_Content viewer = PhotoViewerTest.openFromIndex(2).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertChooserForCopy(viewer, "photo_3.jpg", "wallpaper.jpg", 1);

        View photo = PhotoViewerTest.page(viewer, "Blue triangle").findViewById(R.id.photo);
        Screens.chooseFromContextMenu(photo, "Set as wallpaper");
        // wallpaper.jpg already exists from the menu item above, so this second copy of the same
        // photo is written as wallpaper1.jpg and becomes row 2.
        assertChooserForCopy(viewer, "photo_3.jpg", "wallpaper1.jpg", 2);
    }

    @Test
    public void ownWallpaperChangeShowsOneToastAndAFailedStreamAnother() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // chooser cannot be taken and the fallback path runs.
        shadowOf(app).checkActivities(true);
        Gallery221418_Content viewer = Robolectric.buildActivity(Gallery221418_Content.class).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A change broadcast that arrives before the app sets a wallpaper shows no toast.
        assertNull("a change made elsewhere", ShadowToast.getLatestToast());

        // No app takes the chooser and there is no wallpaper picker: the photo goes to WallpaperManager
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // A bitmap under FLAG_SYSTEM shows that WallpaperManager was used, because no picker is
        // registered yet.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts after one set yield a single toast, so only one change per set
        // counts as the app's own.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // The method takes an asset path; an asset that does not exist ends in the failure toast.
        viewer.setWallpaperWithFileStream(PHOTOS + "missing.jpg");
        assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAChooserAppThePickerOpensElseWallpaperManagerSetsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Gallery221418 index = Screens.startIndex().get();

        Screens.chooseFromContextMenu(thumbnail(index, 0), "Set as wallpaper");
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Registering an activity for ACTION_SET_WALLPAPER makes the picker resolvable, so the
        // next offer opens it instead of calling WallpaperManager.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = shadowOf(app.getPackageManager())
                .addActivityIfNotPresent(new ComponentName("android", "WallpaperPicker"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Screens.chooseFromContextMenu(thumbnail(index, 0), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    private static void clickDialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutPermissionBothScreensRequestItAndAGrantSetsTheWallpaper() throws Exception {
        Gallery221418 index = Screens.startIndex().get();
        Screens.chooseFromContextMenu(thumbnail(index, 2), "Set as wallpaper");
        // Both screens use request code 2 for the write permission.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(REQUEST, shadowOf(index).getNextStartedActivity().getAction());

        // Delivering a grant for code 2 resumes the pending offer for thumbnail 2, that is
        // photo_3.jpg, as the first copy (row 1).
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertChooserForCopy(index, "photo_3.jpg", "wallpaper.jpg", 1);

        // Where a rationale is due, the dialog asks first: Cancel drops the request, OK makes it
        Gallery221418_Content viewer = PhotoViewerTest.openFromIndex(1).get();
        // With a rationale due, the menu item shows the dialog instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(REQUEST, shadowOf(viewer).getNextStartedActivity().getAction());

        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The viewer opened at position 1 shows photo_2.jpg. wallpaper.jpg already exists from the
        // index above, so this copy becomes wallpaper1.jpg, row 2.
        assertChooserForCopy(viewer, "photo_2.jpg", "wallpaper1.jpg", 2);
    }

    @Test
    public void deviceThatDisallowsWallpapersIsOfferedNone() {
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery221418_Content viewer = Robolectric.buildActivity(Gallery221418_Content.class).setup().get();

        RoboMenu menu = new RoboMenu(viewer);
        // Filling a RoboMenu directly shows which items onCreateOptionsMenu leaves when wallpapers
        // are disallowed: no wallpaper item, but share remains.
        viewer.onCreateOptionsMenu(menu);

        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
    }
}
