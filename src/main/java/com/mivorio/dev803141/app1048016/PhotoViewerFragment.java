/*
 * Builds a viewer page from its arguments bundle, which holds the asset path, title, caption and
 * caption visibility and outlives the fragment's views. The picture comes from the shared loader.
 * The ImageView's tag carries the path while a load task is pending, so that the task fills in
 * only a view still waiting for that path. updateCaptions writes the visibility back into the
 * arguments, so a view created later starts in the latest state.
 */
package com.mivorio.dev803141.app1048016;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. A long-press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Keys of the arguments bundle, which is kept when the fragment is re-created.
     */
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Set only by newInstance; the fields are not in the arguments, so a re-created fragment
     * starts with null here.
     */
    private CaptionPreferences captionPreferences;

    /**
     * Null until onCreateView runs; updateCaptions checks it before touching either view.
     */
    private TextView titleView;

    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, CaptionPreferences captionPreferences) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.captionPreferences = captionPreferences;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        titleView = page.findViewById(R.id.title);
        titleView.setText(args.getString(TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // onScreen is false here.
        updateCaptions(args.getBoolean(CAPTIONS_VISIBLE), false);

        // A page re-created by the pager's state has no loader handed to it
        if (captionPreferences == null) {
            captionPreferences = CaptionPreferences.getInstance(inflater.getContext());
        }
        String path = args.getString(ASSET_PATH);
        ImageView photo = page.findViewById(R.id.photo);
        // The tag marks the view as waiting for this path; ThumbnailLoadTask sets the picture only
        // while the tag still equals it.
        photo.setTag(path);
        // Null when the picture is not held yet; the task is then started and fills in the view
        // later.
        BitmapDrawable drawable = captionPreferences.loadDrawable(path, new ThumbnailLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A held picture is shown at once, and the tag is cleared so the view no longer counts
            // as waiting.
            photo.setTag(null);
        }
        getActivity().registerForContextMenu(photo);
        return page;
    }

    /**
     * Shows or hides the title and the caption. onScreen is true for the page on screen only.
     */
    public void updateCaptions(boolean show, boolean onScreen) {
        // Stored even when the views are gone, so the next onCreateView applies the latest choice.
        getArguments().putBoolean(CAPTIONS_VISIBLE, show);
        if (titleView != null) {
            titleView.setVisibility(show ? View.VISIBLE : View.GONE);
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
