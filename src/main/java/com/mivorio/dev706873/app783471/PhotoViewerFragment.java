/*
 * Each page reads its file, title, caption and starting caption state from arguments set by
 * newInstance, and takes its ImageCache directly, falling back to the app-wide one when the system
 * recreates the fragment. onCreateView fills the texts, opens or closes the panel without
 * animation and asks the cache for the photo; on a miss the ImageLoadTask shows the image later
 * only if the view's tag still holds that file. The screen toggles captions through
 * setCaptionVisible, and the flag is saved so a recreated page keeps it.
 */
package com.mivorio.dev706873.app783471;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, and its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; CAPTION_VISIBLE is also the saved-state key, so saved state and arguments are
     * read the same way.
     */
    private static final String FILE = "file";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /**
     * Not put in the arguments, so it is lost when the system recreates the fragment; onCreate
     * then fetches the shared one.
     */
    private ImageCache imageCache;
    private SlidingPanel captionPanel;
    /**
     * The wanted panel state, kept even while no view exists.
     */
    private boolean captionVisible;

    public static PhotoViewerFragment newInstance(String file, String title, String caption,
                                                  boolean captionsShown, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(FILE, file);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionsShown);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a toggle made after creation survives recreation; on
        // first creation this is the captionsShown value passed in.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionVisible = state.getBoolean(CAPTION_VISIBLE);
        // A fragment that the system recreates was not handed a cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        // A long press opens the screen's context menu (share, set as wallpaper).
        registerForContextMenu(view);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation here, as the page is still being built.
        captionPanel.setPanelOpen(captionVisible, false);

        String file = args.getString(FILE);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before get, since a miss starts the task whose result is applied
        // only while the tag still equals this file.
        photo.setTag(file);
        BitmapDrawable drawable = imageCache.get(file, new ImageLoadTask(photo, file));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag matches what ImageLoadTask does after showing an image, marking the
            // view as no longer waiting.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel dropped, setCaptionVisible only records the state until the next view is
        // built.
        captionPanel = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current flag, including toggles made while the page had no view.
        outState.putBoolean(CAPTION_VISIBLE, captionVisible);
    }

    /**
     * Shows or hides the caption panel; before the view exists the state is kept for it.
     */
    public void setCaptionVisible(boolean visible, boolean animated) {
        captionVisible = visible;
        if (captionPanel != null) {
            captionPanel.setPanelOpen(visible, animated);
        }
    }
}
