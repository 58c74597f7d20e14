/*
 * Shows a swipeable gallery of photos bundled in the app's assets, and lets the user toggle
 * captions, set a photo as wallpaper or share it. A ViewPager is fed by a
 * FragmentStatePagerAdapter that builds one PhotoViewerFragment per entry of three parallel string
 * arrays (files, titles, captions). The caption flag captionsVisible is saved and restored under
 * "CaptionState". It is pushed to live fragments on page changes and on toggles, which reach those
 * fragments through weak references kept by the adapter. Setting a wallpaper checks storage
 * permission, copies the asset into the public Pictures folder, registers it with MediaStore and
 * opens an ACTION_ATTACH_DATA chooser, with a direct WallpaperManager stream as the other route.
 * Sharing copies the asset into internal storage and hands it out through a file provider URI.
 */
package com.mivorio.dev803141.app1048016;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery221418_Content
        extends
        MivorioActivity implements
        ViewPager.OnPageChangeListener {

private PhotoViewPager pager;

private PhotoPagerAdapter pagerAdapter;

/**
 * Builds each page lazily from the photo arrays, so off-screen fragments can be destroyed and
 * later rebuilt from saved state.
 */
public final class PhotoPagerAdapter
        extends
        FragmentStatePagerAdapter {

/**
 * Maps a position to the fragment last instantiated there, so the activity can reach live
 * fragments without keeping them alive; destroyItem clears the reference but leaves the key, so
 * get() on a stored reference may return null.
 */
Map<Integer, WeakReference<Fragment>> weakFragments = new HashMap<>();

public PhotoPagerAdapter(FragmentManager fm) {
	super(fm);
}

/**
 * Titles and captions are indexed by the same position as files, so both arrays must be at least
 * as long as the files array. The caption state is only handed over at creation; later changes go
 * through updateCaptions.
 */
@Override
public Fragment getItem(int position) {
	Resources resources = getResources();
	if (resources == null) {
		return null;
	}
	String[] photoFiles = resources.getStringArray(R.array.Gallery221418_photo_files);
	String[] photoTitles = resources.getStringArray(R.array.Gallery221418_photo_titles);
	String[] photoCaptions = resources.getStringArray(R.array.Gallery221418_photo_captions);
	if (photoFiles == null
	    || photoTitles == null
	    || photoCaptions == null) {
		return null;
	}

	// This asset folder prefix must match the one in getPhotoAssetPath, because sharing and
	// wallpaper resolve the same position through that method.
	return PhotoViewerFragment.newInstance("Gallery221418/gallery_1048016_803141_221418/" +
	                                       photoFiles[position],
	        photoTitles[position], photoCaptions[position], captionsVisible, captionPreferences);
}

@Override
public int getCount() {
	// The page count is the length of the files array, read again on every call.
	return getResources().getStringArray(R.array.Gallery221418_photo_files).length;
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
	super.destroyItem(container, position, object);
	// Clearing the reference makes toggleCaptionsVisibility skip this destroyed page.
	WeakReference<Fragment> weakRef = weakFragments.get(position);
	if (weakRef != null) {
		weakRef.clear();
	}
}

@Override
public Object instantiateItem(ViewGroup container, int position) {
	// super returns the fragment already attached at this position, or calls getItem to create
	// one; the cast relies on getItem only producing PhotoViewerFragment.
	PhotoViewerFragment fragment = (PhotoViewerFragment) (super.instantiateItem(container,
	        position));
	if (fragment != null) {
		WeakReference<Fragment> weakRef = weakFragments.get(position);
		if (weakRef != null) {
			weakRef.clear();
		}
		// Replacing the reference on every call keeps the map pointing at the instance the pager
		// currently holds, not one from before a state restore.
		weakFragments.put(position, new WeakReference<Fragment>(fragment));
	}
	return fragment;
}
}

/**
 * Receives ACTION_WALLPAPER_CHANGED. It only shows a toast while wallpaperSetPending is set, which
 * only setWallpaperWithFileStream does, so changes made through the chooser or by other apps stay
 * silent. Resetting the flag limits it to one toast per stream set.
 */
private final class WallpaperResultReceiver
        extends
        BroadcastReceiver {

@Override
public void onReceive(Context context, Intent intent) {
	if (wallpaperSetPending) {
		Toast
		     .makeText(context, R.string.wallpaper_set_successfully,
		        Toast.LENGTH_LONG)
		     .show();
		wallpaperSetPending = false;
	}
}
}

/**
 * Shared by all instances of this activity, and only used for the parent reachability check.
 */
private static MivorioActivity.NavigationHelper navHelper = new MivorioActivity.NavigationHelper();

int selectedPosition = -1;

/**
 * When true, onCreate opens the page given by the "index_position" extra.
 */
private boolean useIntentIndex = true;

/**
 * Evaluated once when the activity is constructed; it gates the wallpaper menu items and
 * setWallpaper.
 */
private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

private boolean shareEnabled = true;

/**
 * Serves as the caption state when there is no saved state, and also decides whether the captions
 * menu item is kept.
 */
private boolean captionsByDefault = true;

private final WallpaperResultReceiver wallpaperReceiver = new WallpaperResultReceiver();

/**
 * Set to 2 before any permission request, matching the literal 2 that onRequestPermissionsResult
 * switches on.
 */
private int storagePermissionRequestCode;

private boolean wallpaperSetPending = false;

/**
 * Controls the visibility of captions
 */
private boolean captionsVisible = captionsByDefault;

/**
 * Caption preferences handed to each photo fragment
 */
private CaptionPreferences captionPreferences = null;

@Override
protected String getActivityTypeForAnalytics() {
	return "Photo";
}

@Override
protected String getActivityTitleForAnalytics() {
	return getString(R.string.Gallery221418_activity_title);
}

@Override
protected boolean isParentReachable() {
	// Parent reachability is decided by the shared helper under the "material" key.
	return navHelper.isParentReachable(this, "material");
}

@Override
public String[] getParentClassNamesArray() {
	return getResources().getStringArray(R.array.activity_000_classes);
}

@Override
protected void setContentView() {
	setContentView(R.layout.photo_main);
}

@Override
protected boolean isToolbarEnabled() {
	return true;
}

@Override
protected boolean isDetailActivity() {
	return true;
}

@Override
protected boolean getHandleCustomWindowColor() {
	return false;
}

/**
 * Swaps the two unpinned detail styles for their pinned counterparts, so UnpinnedNoImage becomes
 * PinnedNoImage; any other style is returned unchanged.
 */
@Override
protected int getDetailOverridesResId() {
	int detailOverrides = super.getDetailOverridesResId();
	switch (detailOverrides) {
		case R.style.DetailOverrides_UnpinnedNoImage:
			return R.style.DetailOverrides_PinnedNoImage;

		case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
	}
	return detailOverrides;
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setToolbarTitle(R.string.Gallery221418_activity_title);

	// Reload the caption state
	if (savedInstanceState != null) {
		// A saved bundle without the key falls back to true, not to captionsByDefault.
		captionsVisible = savedInstanceState.getBoolean("CaptionState",
		        true);
	} else {
		captionsVisible = captionsByDefault;
	}

	captionPreferences = CaptionPreferences.getInstance(this);

	// register for wallpaper changes
	IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	// Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the activity.
	registerReceiver(wallpaperReceiver, wallpaperFilter);

	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

	pager = findViewById(R.id.pager);

	// set the margin between the adjacent photos
	pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	        16,
	        getResources().getDisplayMetrics()));
	// The adapter has to be attached before setCurrentItem below, because ViewPager ignores
	// setCurrentItem while it has no adapter or no items.
	pager.setAdapter(pagerAdapter);
	// From here on, scrolling and selection start pushing the caption state into the fragments.
	pager.setOnPageChangeListener(this);
	if (useIntentIndex) {
		// Get our pager and choose which item should be initially
		// displayed from the index passed along in the Intent
		Bundle bundle = getIntent().getExtras();
		int photoToBeDisplayed = -1;
		if (bundle != null) {
			photoToBeDisplayed = bundle.getInt("index_position",
			        -1);
		}

		// -1 means the extra is absent, and the pager stays on page 0. ViewPager clamps a
		// too-large index, so index 7 with 5 photos opens page 4.
		if (photoToBeDisplayed != -1) {
			pager.setCurrentItem(photoToBeDisplayed, false);
		}
	}

	// Ad
	LinearLayout adLayout = findViewById(R.id.contentAdLayout);
	// The same ad slot is loaded again into this layout by onDelayedAdLoad.
	AdLoader.loadAd(this, adLayout, AdConfig.Slot.CONTENT);
}

@Override
protected void onStart() {
	super.onStart();
}

@Override
protected void onResume() {
	super.onResume();
}

@Override
protected void onPause() {
	super.onPause();
}

@Override
protected void onStop() {
	super.onStop();
}

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
	// Reload the caption state
	if (savedInstanceState != null) {
		// Applies the same key and default as onCreate, before the base class restores view state.
		captionsVisible = savedInstanceState.getBoolean("CaptionState",
		        true);
	}

	super.onRestoreInstanceState(savedInstanceState);
}

@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);

	// Save the caption state
	if (outState != null) {
		// The key must match the one read in onCreate and onRestoreInstanceState.
		outState.putBoolean("CaptionState", captionsVisible);
	}
}

@Override
public void onDelayedAdLoad() {
	super.onDelayedAdLoad();
	LinearLayout adLayout = findViewById(R.id.contentAdLayout);
	AdLoader.loadAd(this, adLayout, AdConfig.Slot.CONTENT);
}

@Override
public void onDestroy() {
	super.onDestroy();

	// Balances the registerReceiver call in onCreate.
	unregisterReceiver(wallpaperReceiver);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater menuInflater = getMenuInflater();

	menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

	// Modify the inflated menu
	if (menu != null) {
		// Remove captions item if captions are disabled
		if (!captionsByDefault) {
			// Captions are toggled from this item only, so removing it fixes captions at their
			// current state.
			menu.removeItem(R.id.captions);
		}

		// Remove set as wallpaper item if wallpapers are disabled
		if (!wallpaperEnabled) {
			menu.removeItem(R.id.set_as_wallpaper);
		}
	}

	// Share item
	if (shareEnabled) {
		// The share item is added in code under R.id.share, so onOptionsItemSelected handles it
		// like an inflated item.
		MenuItem shareItem = menu.add(Menu.NONE,
		        R.id.share,
		        Menu.NONE,
		        R.string.options_menu_share);
		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
	}

	return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {

		case R.id.captions:
			// Display or hide in sync with the controls
			toggleCaptionsVisibility();
			return true;

		case R.id.set_as_wallpaper:
			setWallpaperWithPermission();
			return true;

		case R.id.share:
			// Shares whichever page is showing at the moment of the tap.
			Intent shareChooser = createShareChooser(pager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
			return true;
	}
	return super.onOptionsItemSelected(item);
}

@Override
public void onCreateContextMenu(ContextMenu menu, View view,
        ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, view, menuInfo);

	menu.setHeaderTitle(R.string.photo_context_menu_title);

	if (wallpaperEnabled) {
		// The context items are told apart only by group id (1 for wallpaper, 3 for share); every
		// item id is 0.
		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	}
	if (shareEnabled) {
		menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
}

@Override
public boolean onContextItemSelected(MenuItem item) {
	// The image the menu is displayed for is the current one
	int position = pager.getCurrentItem();
	if (position == -1) {
		return super.onContextItemSelected(item);
	}

	// Group 2 is consumed without any action; unknown groups go to the base class.
	switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				setWallpaperWithPermission();
			}
			return true;
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				Intent shareChooser = createShareChooser(position);
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
			}
			return true;
		default:
			return super.onContextItemSelected(item);
	}
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
	switch (requestCode) {
		// The request code 2 comes from setWallpaperWithPermission. On grant, the wallpaper is
		// taken from the page current when the result arrives. A denial does nothing.
		case 2:
			if (grantResults.length > 0
			    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Request granted.  Set the wallpaper.
				setWallpaper(pager.getCurrentItem());
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}

/**
 * Controls the visibility of the caption using both ActionBar and PhotoViewFragement
 */
void toggleCaptionsVisibility() {
	// Flip the caption visibility
	captionsVisible = !captionsVisible;

	// Update custom controls for the current photo
	int currentPosition = pager.getCurrentItem();
	// Only the visible page gets true as the second argument of updateCaptions; other live pages
	// are updated below with false.
	updatePhotoFragment(currentPosition, captionsVisible, true);
	// Other photos
	for (int i = 0; i < pagerAdapter.getCount(); ++i) {
		// A position may have no entry, or an entry whose fragment has been cleared or collected;
		// both cases are skipped.
		WeakReference<Fragment> weakRef = pagerAdapter.weakFragments.get(i);
		PhotoViewerFragment frag = (PhotoViewerFragment) (weakRef != null ? weakRef.get() : null);
		if (i != currentPosition && frag != null) {
			frag.updateCaptions(captionsVisible, false);
		}
	}
}

/**
 * Scroll state changes need no caption update.
 */
@Override
public final void onPageScrollStateChanged(int state) {
}

/**
 * During a drag both this page and the next one are on screen. For the last page, position + 1
 * equals the count, so updatePhotoFragment drops it; with 5 photos, position 4 updates only page
 * 4.
 */
@Override
public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	updatePhotoFragment(position, captionsVisible, false); // Might be at visual
	                                                       // boundary, so
	                                                       // increase the range
	                                                       // in case
	updatePhotoFragment(position + 1, captionsVisible, false);
}

@Override
public final void onPageSelected(int position) {
	// The pager's currentPageState is cleared each time a new page is selected, before that page's
	// captions are updated.
	pager.currentPageState = null;
	updatePhotoFragment(position, captionsVisible, false);
}

/**
 * Positions outside 0..count-1 are ignored. Otherwise instantiateItem returns the attached
 * fragment, or creates one through getItem, and the fragment receives the caption state.
 */
private void updatePhotoFragment(int position, boolean showCaption,
        boolean setWatermark) {
	// Ignore if invalid
	if (position < 0 || position >= pagerAdapter.getCount()) {
		return;
	}

	PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager,
	        position);
	if (frag != null) {
		frag.updateCaptions(showCaption, setWatermark);
	}
}

/**
 * There are three routes: permission already granted sets the wallpaper at once; if a rationale is
 * due, a dialog is shown first; otherwise permission is requested directly. The requests finish in
 * onRequestPermissionsResult.
 */
private void setWallpaperWithPermission() {
	// Request code passed back to the asynchronous permission callback
	storagePermissionRequestCode = 2;

	if (ContextCompat.checkSelfPermission(this,
	        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		// Should we show an explanation?
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Show an expanation to the user *asynchronously* -- don't block
			// this thread waiting for the user's response! After the user
			// sees the explanation, try again to request the permission.
			String permissionDescription = getString(R.string.file_save_permission_request);
			// Both dialog buttons share this listener; only the positive button requests
			// permission, and cancel just closes the dialog.
			DialogInterface.OnClickListener onAcceptButtonClicked = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat
							     .requestPermissions(Gallery221418_Content.this,
							        new String[] {
							                Manifest.permission.WRITE_EXTERNAL_STORAGE },
							        storagePermissionRequestCode);
							break;
					}
				}
			};

			android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this)
			     .setMessage(permissionDescription)
			     .setPositiveButton(android.R.string.ok, onAcceptButtonClicked)
			     .setNegativeButton(android.R.string.cancel, onAcceptButtonClicked);

			dialogBuilder.create().show();
		} else {

			// No explanation needed, we can request the permission.
			ActivityCompat.requestPermissions(this,
			        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
			        2);
		}
	} else {
		// permission has been granted
		setWallpaper(pager.getCurrentItem());
	}
}

/**
 * Before Gingerbread, when ActivityHelper reports no chooser, the asset is streamed straight into
 * WallpaperManager. Otherwise the photo is exported to Pictures, found in or added to MediaStore,
 * and offered through an ACTION_ATTACH_DATA chooser.
 */
private void setWallpaper(int pos) {
	if (wallpaperEnabled) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
		    !ActivityHelper.useChooser()) {
			// Older devices set the wallpaper directly from the asset stream
			setWallpaperWithFileStream(getPhotoAssetPath(pos));
			return;
		}
		if (wallpaperEnabled) {
			String filePath = getPhotoAssetPath(pos);
			// An empty path means the position is out of range or its file name is empty, and
			// nothing is done.
			if (!filePath.equals("")) {
				// Copy the photo to the Pictures folder as a file
				Uri fileUri = exportPhotoToPictures(pos, wallpaperEnabled);

				// See if the image is already on the content store
				File file = new File(fileUri.getPath());
				String filePathName = file.getAbsolutePath();
				ContentResolver resolver = getContentResolver();
				// Looking the file up by its absolute path reuses an existing MediaStore row
				// instead of inserting a second one.
				Cursor cursor = resolver
				     .query(
				        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				        new String[] { MediaStore.Images.Media._ID },
				        MediaStore.Images.Media.DATA + "=? ",
				        new String[] { filePathName },
				        null);

				Uri uri = null;
				// A new row is inserted only when the exported file actually exists on disk.
				if (cursor != null && cursor.moveToFirst()) {
					int id = cursor.getInt(cursor
					     .getColumnIndex(MediaStore.MediaColumns._ID));
					// Found the image - set the content URI
					uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else if (file.exists()) {
					// add a new content item
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, filePathName);
					uri = resolver
					     .insert(
					        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					        values);
				}
				if (cursor != null) {
					cursor.close();
				}

				// When no content URI could be obtained, the method ends without any message.
				if (uri != null) {
					// Fire the set as wallpaper intent (which gives us the crop interface)
					Intent set_wallpaper_intent = new Intent(Intent.ACTION_ATTACH_DATA);
					set_wallpaper_intent.setDataAndType(uri, "image/*");
					set_wallpaper_intent.putExtra("mimeType", "image/*");
					set_wallpaper_intent
					     .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
					               Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent
					     .createChooser(
					        set_wallpaper_intent,
					        getString(R.string.set_as_chooser_title));
					// The chooser is started with FLAG_ACTIVITY_NEW_TASK.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						// If nothing can handle the chooser, ActivityHelper's fallback is tried
						// first, and the direct stream is used only when there is no fallback.
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// No activity can handle the chooser, try the other way
						if (ActivityHelper.hasFallback()) {
							ActivityHelper.openFallback(this);
						} else {
							try {
								setWallpaperWithFileStream(filePath);
							} catch (NullPointerException npe) {
								// Give up silently
							}
						}
					}
				}
			}
		}
	}
}

/**
 * An empty path does nothing. The pending flag is raised before the stream is written, so the
 * wallpaper-changed broadcast that follows produces the success toast. An IOException lowers the
 * flag and shows the failure toast instead.
 */
void setWallpaperWithFileStream(String filePath) {
	if (!filePath.equals("")) {
		try {
			wallpaperSetPending = true;

			Resources resources = getResources();
			// try-with-resources closes the asset stream once setStream returns or throws.
			try (InputStream inputStream = resources.getAssets().open(filePath)) {
				WallpaperManager.getInstance(this).setStream(inputStream);
			}

			getActivityTitleForAnalytics();

			// The broadcast receiver will announce when the process is complete

		} catch (IOException ioe) {
			// Error getting input stream
			wallpaperSetPending = false;
			Toast.makeText(
			        this,
			        R.string.failed_to_set_wallpaper,
			        Toast.LENGTH_LONG)
			     .show();
		}
	}
}

/**
 * Copies the asset into the app's internal files directory under the current time in milliseconds
 * plus the original extension (for example "<millis>.jpg"). It then exposes the copy through the
 * file provider authority "<package>.provider" with a read grant. Any failure during the copy or
 * the URI lookup returns null.
 */
private Intent buildShareIntent(int position) {
	if (shareEnabled) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		String filePath = getPhotoAssetPath(position);

		if (!filePath.equals("")) {
			// The extension is taken from the last dot, dot included: "c.jpg" gives ".jpg".
			String fileExtension = filePath.substring(filePath.lastIndexOf("."));
			String destinationFilePath = System.currentTimeMillis() +
			                             fileExtension;
			File internalFile = new File(getFilesDir(), destinationFilePath);
			try {
				byte[] buffer = new byte[1024];
				int read;
				try (InputStream inputStream = getAssets().open(filePath);
				     FileOutputStream outputStream = new FileOutputStream(internalFile)) {
					// The copy runs in 1 KB chunks and stops as soon as read returns 0 or -1.
					while ((read = inputStream.read(buffer, 0, buffer.length)) > 0) {
						outputStream.write(buffer, 0, read);
					}
				}

				Uri fileUri = FileProviderWrapper
				     .getUriForFile(getApplicationContext(),
				        getPackageName() +
				                ".provider",
				        internalFile);

				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

				return shareIntent;
			} catch (Exception e) {
				return null;
			}

		}
	}

	return null;
}

/**
 * Returns null when sharing is off or the intent could not be built, and both menu handlers then
 * skip startActivity.
 */
private Intent createShareChooser(int position) {
	if (shareEnabled) {
		Intent shareIntent = buildShareIntent(position);
		if (shareIntent != null) {
			String title = getString(R.string.share_using);
			return Intent.createChooser(shareIntent, title);
		}
	}
	return null;
}

/**
 * With files {"a.jpg","b.jpg","c.jpg"}, position 2 gives the folder prefix plus "c.jpg", while
 * position 3 or -1 gives "". Callers treat "" as "no photo".
 */
private String getPhotoAssetPath(int position) {
	// Load the arrays containing the photo file names
	Resources resources = this.getResources();
	String[] photoFilenames = resources.getStringArray(R.array.Gallery221418_photo_files);
	if (position < 0 || position >= photoFilenames.length) {
		return "";
	}
	String photoName = photoFilenames[position];
	if (photoName == "") {
		return "";
	}
	// Generate and return the path
	String parentPath = "Gallery221418/gallery_1048016_803141_221418/";
	return parentPath + photoName;
}

/**
 * For a wallpaper, the copy is named "wallpaper" with the asset's extension; otherwise it keeps
 * the asset's own name. It lands in a subfolder of the public Pictures directory and gets a free
 * name from uniqueFileUrl. After the copy, a media-scanner broadcast makes it appear in galleries.
 */
private Uri exportPhotoToPictures(int position, boolean isWallpaper) {
	String filePath = getPhotoAssetPath(position);
	if (!filePath.equals("")) {
		Uri photoUri = Uri.parse(filePath);
		if (photoUri != null) {
			String filename = photoUri.getLastPathSegment();
			// The extension includes the dot, so "c.jpg" yields ".jpg".
			String extension = filename.substring(filename.lastIndexOf("."));
			String outputFilename = null;
			String outputFileExtension = null;

			if (isWallpaper) {
				outputFilename = "wallpaper";
				if (filename != null && !"".equals(filename)) {
					outputFileExtension = filename.substring(filename.lastIndexOf("."));
				} else {
					outputFileExtension = ".jpg";
				}
			} else {
				if (filename != null && !"".equals(filename)) {
					outputFilename = filename;
					outputFileExtension = extension;
				} else {
					outputFilename = "image";
					outputFileExtension = ".jpg";
				}
			}

			File outputFileDir = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				outputFileDir = new File(Environment
				     .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				        File.separator +
				        "سعيد اليوم الوطني الاماراتي");
			} else {
				outputFileDir = new File(Environment.getExternalStorageDirectory() +
				                         File.separator +
				                         "Pictures" +
				                         File.separator +
				                         "سعيد اليوم الوطني الاماراتي");
			}

			Uri availableUri = null;
			File availableFile = null;
			// The subfolder is created on first use; copyAssetToFile cannot create missing
			// directories.
			if (!outputFileDir.exists()) {
				outputFileDir.mkdirs();
			}

			String filenameAndPath = outputFileDir.getAbsolutePath();
			if (filenameAndPath != null) {
				filenameAndPath = uniqueFileUrl(filenameAndPath,
				        outputFilename,
				        outputFileExtension);
			}

			if (filenameAndPath != null) {
				availableUri = Uri.parse(filenameAndPath);
				if (availableUri != null) {
					availableFile = new File(availableUri.getPath());
				}
			}

			if (availableFile != null) {
				try {
					// openFd only works for assets stored uncompressed in the package; for others
					// it throws an IOException, which lands in the catch below.
					copyAssetToFile(getResources().getAssets().openFd(filePath),
					        availableFile);

					// Make the picture visible in the Gallery
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					        availableUri);
					sendBroadcast(scanIntent);

					return availableUri;
				} catch (IOException ioe) {
					ioe.printStackTrace();
					// A partial copy is removed so that it is never offered as the wallpaper.
					availableFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			// This is reached when no file could be resolved or the copy failed, so the URI
			// returned may point at a missing file.
			return availableUri;
		}
	}
	return null;
}

private static String uniqueFileUrl(String path,
        String basefilename, String fileExtension) {
	// Determine the name of the file
	String filenameExt = basefilename + fileExtension;
	File file = new File(path, filenameExt);
	int index = 0;
	while (file.exists()) {
		filenameExt = basefilename + (++index) + fileExtension;
		file = new File(path, filenameExt);
	}

	return "file://" + path + File.separator + filenameExt;
}

/**
 * Copies the given an {@link AssetFileDescriptor} to the given {@link File}
 * 
 * @param asset_fd
 */
private static void copyAssetToFile(AssetFileDescriptor asset_fd, File output_file)
        throws IOException {

	// Copy the asset file to the output file
	InputStream input = null;
	OutputStream output = null;
	try {
		// Uses an 8 KB buffer. The loop copies until read returns -1, so a zero-length read just
		// repeats.
		byte data[] = new byte[8 * 1024];
		int count;

		input = new BufferedInputStream(asset_fd.createInputStream());
		output = new BufferedOutputStream(new FileOutputStream(output_file));

		while ((count = input.read(data)) != -1) {
			output.write(data, 0, count);
		}

	} catch (IOException e) {
		e.printStackTrace();
		throw e;
	} finally { // clean up
		// The input is closed before the output. Closing the buffered output flushes its last
		// bytes, so a write failure can still surface here as an IOException for the caller.
		try {
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		}
	}
}

@Override
public void onBackPressed() {
	super.onBackPressed();
}
}
