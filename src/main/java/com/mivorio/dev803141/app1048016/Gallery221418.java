/*
 * Shows a grid of photo thumbnails taken from the app's assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. PhotoAdapter
 * builds the grid from a string array of file names and reports taps back through
 * PhotoClickListener. Its context menu encodes the grid position and the action into each menu
 * item, which onContextItemSelected decodes. Setting a wallpaper may first wait for a storage
 * permission, so the position is kept in selectedPosition and used again in
 * onRequestPermissionsResult. The wallpaper is then set either straight from the asset stream or
 * by copying the asset to the Pictures album and handing a MediaStore URI to another app. The
 * static canShare and canSetWallpaper flags are shared by the activity and the view holders.
 */
package com.mivorio.dev803141.app1048016;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery221418 extends MivorioActivity implements PhotoClickListener {

    /**
     * Holds -1 until onCreate resolves it through ConfigHelper, so it is looked up only once for
     * each instance.
     */
    int configId = -1;
    /**
     * Set to 2 before a permission prompt; the rationale dialog passes it to requestPermissions,
     * and onRequestPermissionsResult only acts on request code 2.
     */
    int permissionRequestCode;
    /**
     * The permission answer arrives in a later callback, so the chosen grid position is stored
     * here and read again in onRequestPermissionsResult.
     */
    private int selectedPosition;
    private int pendingIndex = -1;
    private static boolean canShare = true;
    /**
     * Computed once when the class loads, as the negation of
     * DeviceCapabilities.isWallpaperDisabled(); it controls both the menu entry and every
     * wallpaper path below.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered on failure, so that
     * WallpaperReceiver shows its success toast only for a change this activity started.
     */
    private boolean wallpaperSetInProgress = false;
    private static MivorioActivity.NavigationHelper parentHelper = new MivorioActivity.NavigationHelper();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
     * receiver is leaked or unregistering it throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * thumbnailSize and spanCount are filled from the display in onCreate; layoutType 1 selects
     * the square grid and 0 a plain list.
     */
    private int thumbnailSize = 0, spanCount = 0, layoutType = 1;
    PhotoAdapter adapter;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and confirms a wallpaper set by the direct setStream
     * path of this activity.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is cleared after the first toast, so later wallpaper changes made elsewhere
            // show nothing.
            if (Gallery221418.this.wallpaperSetInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery221418.this.wallpaperSetInProgress = false;
            }
        }

    }

    /**
     * Copies the asset at position into the public Pictures album under a free name and returns
     * its file URI. Returns null when the asset path is empty. When the copy throws, the partial
     * file is deleted and a failure toast shows, but the URI is still returned, so callers check
     * that the file exists. Wallpaper copies are named "wallpaper"
     * plus the asset's extension, so "rose.png" becomes "wallpaper.png". In this class it is only
     * called with isWallpaper true.
     */
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        Uri returnValue = null;
        File f = null;
        String assetFilePath = getPhotoPath(position);

        if (assetFilePath != "") {
            Uri imageUri = Uri.parse(assetFilePath);
            if (imageUri != null) {
                String baseFileName = "image";
                String extension = ".jpg";

                String fName = imageUri.getLastPathSegment();
                // The extension is taken from the last dot of the asset's file name, so "rose.png"
                // gives ".png".
                extension = fName.substring(fName.lastIndexOf("."));

                if (isWallpaper) {
                    baseFileName = "wallpaper";
                    if (!(fName == null || "".equals(fName))) {
                        extension = (fName.substring(fName.lastIndexOf(".")));
                        baseFileName = "wallpaper";
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (!(fName == null || "".equals(fName))) {
                        baseFileName = fName;
                    } else {
                        extension = ".jpg";
                    }
                }

                File dir = null;
                // From FROYO on, the public Pictures directory comes from the platform; older
                // builds join the external storage root and "Pictures" by hand. Both lead to the
                // same fixed album folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "سعيد اليوم الوطني الاماراتي");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "سعيد اليوم الوطني الاماراتي");
                }

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String path = dir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileUri(path, baseFileName, extension);
                }
                if (path != null) {
                    returnValue = Uri.parse(path);
                    if (returnValue != null) {
                        f = new File(returnValue.getPath());
                    }
                }

                if (f != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws, and the catch below runs.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetFilePath);
                        copyStream(afd, f);

                        // scan the file so it is indexed in the media store
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnValue);
                        // The media scanner broadcast asks for the new file to be indexed;
                        // setAsWallpaper still queries and, if needed, inserts the MediaStore row
                        // itself, because the scan may not have finished.
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so that it is never offered as the wallpaper.
                        f.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return returnValue;
    }

    private static String uniqueFileUri(String path, String name, String extension) {
        String fileName = name + extension;
        File file = new File(path, fileName);
        int i = 0;
        while (file.exists()) {
            fileName = name + (++i) + extension;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies all data of the asset into a file and closes both streams afterwards.
     *
     * @param afd        the {@link AssetFileDescriptor} to be read
     * @param targetFile the target {@link File} to be written to
     * @throws java.io.IOException if reading, writing or closing fails
     */
    private static void copyStream(AssetFileDescriptor afd, File targetFile) throws IOException {
        // The copy is done in chunks of 8 KB rather than reading the whole asset into memory.
        final int BUFFER_SIZE = 8192;
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int read = 0;
            // read returns -1 only at end of stream; each chunk writes just the bytes read, so a
            // short last chunk copies no stale buffer data.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown so that copyAssetToPictures deletes the partial file and
            // shows its failure toast.
            throw e;
        } finally {
            // Closing the buffered output writes its last buffered bytes, so a failure while
            // closing is rethrown too, and the caller treats the copy as failed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by indexing Gallery221418_photo_files and adding the
     * gallery's asset folder. Positions come from the adapter, which reads
     * Gallery221418_photo_index_files, so both arrays must list the photos in the same order; a
     * position past the end of this array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int id) {
        String photoPath = "";
        String filesRoot = "Gallery221418/gallery_1048016_803141_221418/";
        String photoFiles[] = getResources().getStringArray(R.array.Gallery221418_photo_files);
        if (photoFiles[id] != "") {
            photoPath = filesRoot + photoFiles[id];
        }
        return photoPath;
    }

    private void setAsWallpaper(int position) {
        String photoPath = "";

        if (canSetWallpaper) {
            // Before GINGERBREAD, and when ActivityHelper says no chooser is used, the wallpaper
            // is written directly. All other cases copy the file and let the user pick a "set as"
            // app.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !ActivityHelper.useChooser()) {
                // Set the wallpaper directly from the asset
                if (canSetWallpaper) {
                    photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        try {
                            // The flag is raised before setStream so that the
                            // ACTION_WALLPAPER_CHANGED broadcast this causes produces the success
                            // toast.
                            wallpaperSetInProgress = true;
                            // try-with-resources closes the asset stream even when setStream
                            // throws.
                            try (InputStream imageStream = getResources().getAssets().open(photoPath)) {
                                WallpaperManager.getInstance(this).setStream(imageStream);
                            }
                            getActivityTitleForAnalytics();
                        } catch (IOException e) {
                            // Lowered again on failure so that an unrelated later wallpaper change
                            // does not show a success toast.
                            wallpaperSetInProgress = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else { // Let an external app set the wallpaper
                if (canSetWallpaper) {
                    photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // Copy the asset to the pictures folder first
                        Uri imageUri = copyAssetToPictures(position, canSetWallpaper);
                        File imageFile = new File(imageUri.getPath());
                        String absolutePath = imageFile.getAbsolutePath();
                        // Looks up a MediaStore image row whose DATA column equals the copied
                        // file's absolute path, because receiving apps are given a content URI
                        // rather than a file path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{absolutePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // The file is already in the MediaStore
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // A row was found, so its _ID is appended to the images content URI,
                            // for example .../images/media/42.
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            // There is no comparable MediaStore entry (perhaps because the
                            // MediaScanner has not indexed it yet - so create one).
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                            // The file exists but is not indexed yet, so a row holding only its
                            // path is inserted, and the URI returned by insert is used instead.
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            // The file is missing, for example because the copy failed and was
                            // deleted, so no chooser is started.
                            imageUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        // There is a MediaStore entry, ask user to set this as pictures wallpaper
                        if (imageUri != null) {
                            // ACTION_ATTACH_DATA with an image type lists the apps that can use
                            // the picture, such as wallpaper or contact-photo setters; the extra
                            // "mimeType" repeats the type for receivers that read it there.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser and the chosen app run in their own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                if (ActivityHelper.hasFallback()) {
                                    ActivityHelper.openFallback(this);
                                } else {
                                    // Fall back to setting the wallpaper directly from the asset
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperSetInProgress = true;
                                                try (InputStream imageStream = getResources().getAssets().open(photoPath)) {
                                                    WallpaperManager.getInstance(this).setStream(imageStream);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperSetInProgress = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to handle photo click events
     */
    @Override
    public final void onPhotoClick(int index) {
        // The detail activity is found by class name at runtime; if it cannot be loaded, the tap
        // is ignored without any message.
        Class<?> cls = null;
        try {
            cls = Class.forName("com.mivorio.dev803141.app1048016.Gallery221418_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing instance of the detail screen in the back stack instead
            // of stacking a new one on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped grid position under "index_position".
            intent.putExtra("index_position", index);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery221418_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Candidate parent activities are read from the activity_000_classes resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Whether navigation up to a parent is possible is answered by the shared static
        // NavigationHelper for the "material" style.
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position;
        Intent shareIntent = null;
        boolean result = false;

        // The item id carries the adapter position and the group id carries the action, both set
        // in onCreateContextMenu: 1 is wallpaper, 3 is share. Items made for
        // RecyclerView.NO_POSITION go to the default handler.
        position = item.getItemId();
        // NO_POSITION is -1, which an item gets when its holder was not bound to a row when the
        // menu was built.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (canSetWallpaper) {
                        // Check if we have storage permission
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery221418.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {  // We should prompt for permission
                            // Shows an explanation first when Android says a rationale is due;
                            // only the OK button goes on to request the permission, and Cancel
                            // drops the action.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery221418.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();
                            } else { // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                            // Returns early: the wallpaper is set later, in
                            // onRequestPermissionsResult, from selectedPosition, and only if the
                            // user grants access.
                            return true;
                        } else {
                            // We already have write permission and can perform the necessary
                            // action.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    result = true;
                    break;
                // Group 2 is never added by onCreateContextMenu; it is consumed without any
                // action.
                case 2:
                    result = true;
                    break;
                case 3:
                    // Share
                    if (canShare) {
                        if (canShare) {
                            // The photo is shared as a content URI under the app's
                            // FileAssetProvider authority with the asset path appended, so
                            // receiving apps read it through that provider rather than from
                            // storage.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev803141.app1048016.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // Without an asset path nothing is started, yet the item still
                                // counts as handled.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register broadcast listener to wallpaper events
        IntentFilter wallpaperChangedBroadcastFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for wallpaper changes for the whole life of the activity; the receiver only
        // reacts while wallpaperSetInProgress is true.
        registerReceiver(wallpaperReceiver, wallpaperChangedBroadcastFilter);

        // Resolve the config id for this activity
        if (configId == -1) {
            configId = ConfigHelper.getConfigId(this);
        }

        setToolbarTitle(R.string.Gallery221418_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Determine the thumbnail size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The thumbnail edge starts at a third of the shorter screen side, kept exact while
            // the columns are counted: width / (side / 3) is width * 3 / side. spanCount is then
            // rounded up so the columns fill the width, and the edge is recomputed from it. For
            // 1000x1800, 3000/1000 is exactly 3, giving 3 columns of 333. For 1800x1000,
            // 5400/1000 is 5.4, so spanCount becomes 6 and the edge 300.
            int shorterSide = Math.min(display.getWidth(), display.getHeight());
            spanCount = display.getWidth() * 3 / shorterSide;
            if (spanCount * shorterSide < display.getWidth() * 3) {
                spanCount += 1;
            }
            // Integer division drops the remainder, so a few pixels may stay unused: 1000 / 3
            // gives 333, leaving 1 pixel.
            thumbnailSize = display.getWidth() / spanCount;

            // Lay out the list
            recyclerView.setHasFixedSize(true);
            // layoutType starts at 1, so the square grid with spanCount columns is the layout
            // used.
            switch (layoutType) {
                case 0: // Linear layout
                    layoutManager =  new LinearLayoutManager(this);
                    break;
                case 1: // Grid layout for square thumbnails
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default: // Just go with a linear layout
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Set the adapter and use it to populate the UI
            adapter = new PhotoAdapter(Gallery221418.this, thumbnailSize,
                    Gallery221418.this);

            // Initialize item decorations
            if (layoutType == 1) {
                // The spacing decoration is added only for the grid, where thumbnails sit next to
                // each other.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            // Set the adapter
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The content ad slot is filled once here and again from onDelayedAdLoad.
        AdLoader.loadAd(this, contentAdLayout, AdConfig.Slot.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.Slot.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults) {
        // Only request code 2, the storage request for wallpapers, is handled here; if it is
        // denied, nothing happens and no message is shown.
        switch (requestCode) {
            case 2:
                // User tried to set a wallpaper, we now have permission to complete the set
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Write permission granted, set the wallpaper
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                // Call default Activity implementation of method
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the index layout, which holds the recycler and contentAdLayout views looked up
        // in onCreate.
        setContentView(R.layout.photo_index_main);
    }

    // RecyclerView.Adapter code for populating the index
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        // ViewHolder for grid entries
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Null if the entry layout has no thumbnail view; onBindViewHolder then skips the row.
             */
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {
                super(view);

                // Set references and click listeners
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The flags are read when the holder is built, so without either action a long
                // press shows no menu at all.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both thumbnailSize, so every cell is a square sized to
                    // fill one grid column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition reflects the row's current place in the adapter, which
                    // the activity passes on as the detail index.
                    int index = getAdapterPosition();
                    clickListener.onPhotoClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The row position becomes each item's id and the group id names the action, 1 for
                // wallpaper and 3 for share, as decoded by onContextItemSelected.
                int index = getAdapterPosition();
                int groupId = 1;

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(groupId, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    groupId = 3;
                    menu.add(groupId, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Supplies cached thumbnails by asset path through loadDrawable, with a ThumbnailLoadTask
         * given for each request.
         */
        private CaptionPreferences imageLoader = null;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        private int thumbnailSize;
        Resources resources;
        /**
         * Names the thumbnail files; the item count and every bound position come from this array.
         */
        int photoFilesArrayId = R.array.Gallery221418_photo_index_files;
        String photoFiles[];

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = CaptionPreferences.getInstance(context);

            resources = context.getResources();
            // The file list is read once when the adapter is built, so the item count stays fixed
            // while it lives.
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Bind PhotoViewHolder for the thumbnail image at the position
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Define the load task
                    String rootPath = "Gallery221418/gallery_1048016_803141_221418/";
                    String photoFile = photoFiles[position];
                    String photoPath = rootPath + photoFile;
                    ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, photoPath);
                    // The tag records which path this recycled view is bound to before loading
                    // starts; when a drawable comes back at once the tag is cleared, so a tag
                    // stays only on views whose image is still pending.
                    holder.thumbnail.setTag(photoPath);

                    // Load the image into the ImageView using the image loader
                    BitmapDrawable thumbDrawable = imageLoader.loadDrawable(photoPath, task);
                    // When loadDrawable returns null, the view keeps its current image and tag.
                    if (thumbDrawable != null) { // Load thumbnail into ImageView
                        holder.thumbnail.setImageDrawable(thumbDrawable);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        // Create PhotoViewHolder for the thumbnail image at the position
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }
}
