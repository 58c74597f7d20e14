/*
 * Robolectric tests for sharing a photo from both screens. The index's long-press menu shares the
 * packaged asset through a FileAssetProvider URI, while the viewer shares a copy through the app's
 * other provider and adds a read grant. When that copy cannot be written, nothing starts. The
 * provider must describe, serve and refuse assets as a receiving app would see them.
 * assertSharedPhoto is the common check: it takes the next started activity, unwraps the chooser's
 * send intent and compares the bytes behind its stream with the asset.
 */
package com.mivorio.dev803141.app1048016;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String PHOTOS = "Gallery221418/gallery_1048016_803141_221418/";
    private static final String ASSETS = "content://com.mivorio.dev803141.app1048016.provider.FileAssetProvider/";

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    /** The activity started a "Share using" chooser whose stream, read as a receiving app reads it, is the photo. */
    private Intent assertSharedPhoto(Activity screen, String photo) throws Exception {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the ContentResolver goes through whichever provider owns the stream's
        // authority, which is how a receiving app would read it.
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(app.getAssets().open(PHOTOS + photo).readAllBytes(), in.readAllBytes());
        }
        return send;
    }

    @Test
    public void indexLongPressSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery221418 index = Screens.startIndex().get();

        // startIndex returns only once every laid-out thumbnail has a drawable, so child 1 exists;
        // it holds photo_2.jpg.
        Screens.chooseFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1), "Share");

        Intent send = assertSharedPhoto(index, "photo_2.jpg");
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(ASSETS + PHOTOS + "photo_2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewerSharesACopyThroughFileProviderWithAReadGrant() throws Exception {
        Gallery221418_Content viewer = PhotoViewerTest.openFromIndex(0).get();

        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = assertSharedPhoto(viewer, "photo_1.jpg");
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority differs from the FileAssetProvider one, so the stream points at the copy
        // and not at the packaged asset.
        assertEquals("com.mivorio.dev803141.app1048016.provider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The long-press menu on the page titled "Red circle" must share the same photo as the
        // toolbar item did.
        View photo = PhotoViewerTest.page(viewer, "Red circle").findViewById(R.id.photo);
        Screens.chooseFromContextMenu(photo, "Share");
        assertSharedPhoto(viewer, "photo_1.jpg");
    }

    @Test
    public void viewerShareStartsNothingWhenTheCopyCannotBeWritten() throws Exception {
        Gallery221418_Content viewer = PhotoViewerTest.openFromIndex(0).get();
        File files = viewer.getFilesDir();
        // File.delete removes a directory only when it is empty. A plain file in place of the
        // files directory then makes the copy impossible to write there.
        assertTrue(files.delete() && files.createNewFile());

        shadowOf(viewer).clickMenuItem(R.id.share);
        // A null result means neither the chooser nor anything else was started after the failed
        // copy.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void fileAssetProviderDescribesTheAssetAndRefusesAMissingOne() throws Exception {
        Uri photo = Uri.parse(ASSETS + PHOTOS + "photo_3.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));
        try (Cursor row = resolver.query(photo, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_3.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(app.getAssets().open(PHOTOS + "photo_3.jpg").readAllBytes().length,
                    row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The DATA column carries only the file name, not a filesystem path.
            assertEquals("photo_3.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()) {
            assertArrayEquals(app.getAssets().open(PHOTOS + "photo_3.jpg").readAllBytes(), in.readAllBytes());
        }

        Uri missing = Uri.parse(ASSETS + PHOTOS + "missing.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // A missing asset still yields a row, but it has only three columns and no SIZE
            // column.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertEquals(3, row.getColumnCount());
        }
        try {
            resolver.openInputStream(missing);
            fail("a missing asset opened");
        } catch (FileNotFoundException e) {
            // The refusal is a FileNotFoundException whose message embeds the full URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
