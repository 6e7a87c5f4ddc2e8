/*
 * Shows the photos bundled as app assets in a swipeable pager and lets the user toggle captions,
 * share the current photo or set it as the wallpaper. The photos are listed in parallel
 * string-array resources of files, titles and captions. The pager adapter builds one viewer
 * fragment per page from those arrays and keeps weak references to the live fragments, so a
 * caption toggle can reach every page still in memory. Setting a wallpaper first checks
 * write-storage permission, then copies the asset to a pictures folder, finds or inserts its
 * media-store row and offers an attach-data chooser; older API levels instead write the asset
 * straight to WallpaperManager. captionsShown is shared by the menu, the page-change callbacks and
 * saved state, and wallpaperPending links setAsWallpaperImpl to the receiver that confirms the
 * change.
 */
package com.mivorio.dev706873.app783471;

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
import android.content.res.AssetManager;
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
import android.support.v7.app.AlertDialog;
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

public class Gallery146008_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created in onCreate and set on the pager; updateFragment and the caption toggle read its
     * count and its fragmentCache.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * index_position extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu and context items are
     * not added and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperBlocked();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
     * unregisterReceiver throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * setAsWallpaperImpl sets this just before writing the wallpaper. The receiver clears it after
     * its toast, and the IOException path clears it too, so a success message appears for a change
     * this screen started with setAsWallpaperImpl.
     */
    private boolean wallpaperPending = false;
    /**
     * Whether captions are currently visible; onCreate overwrites this start value from saved
     * state or captionsEnabled, and new or updated page fragments take it.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Null until onCreate sets it; getItem passes it to every page fragment, and the adapter is
     * created only after it is set.
     */
    private ImageCache imageCache = null;
    /**
     * checkPermissionThenSet stores 2 here and uses it as the permission request code, which
     * onRequestPermissionsResult matches in its case 2.
     */
    private int pendingRequestCode;

    /**
     * Static, so a single helper instance answers shouldShowInterstitial for every instance of
     * this screen.
     */
    private static MivorioActivity.AdsHelper adGate = new MivorioActivity.AdsHelper();

    //region Internal Methods
    private Uri exportImage(int position, boolean isWallpaper) {
        String fileName = getPhotoPath(position);
        Uri destUri = null;
        if (fileName != "") {
            Uri sourceUri = Uri.parse(fileName);
            if (sourceUri != null) {
                String sourceName = sourceUri.getLastPathSegment();
                // The extension is taken from the last dot and keeps the dot, e.g. photo.png gives
                // .png.
                String fileType = sourceName.substring(sourceName.lastIndexOf("."));
                String baseName;
                // Wallpaper copies are named wallpaper plus the source extension, so photo.png is
                // stored as wallpaper.png, or as wallpaper1.png if that file already exists.
                if (isWallpaper) {
                    if (sourceName != null && !"".equals(sourceName)) {
                        fileType = sourceName.substring(sourceName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        fileType = ".jpg";
                    }
                } else {
                    if (sourceName != null && !"".equals(sourceName)) {
                        baseName = sourceName;
                    } else {
                        baseName = "image";
                        fileType = ".jpg";
                    }
                }
                File folder;
                // getExternalStoragePublicDirectory exists from API 8; below that, the same
                // Pictures subfolder is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Naruto Best Wallpaper HD");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "Naruto Best Wallpaper HD");
                }
                // mkdirs result is not checked; a failed create shows up later as an IOException
                // from copyStream, and the catch below removes the partial file and shows it.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String fileUri = folder.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, baseName, fileType);
                }
                if (fileUri != null) {
                    destUri = Uri.parse(fileUri);
                }
                File file = null;
                if (destUri != null) {
                    file = new File(destUri.getPath());
                }
                if (file != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd takes the asset-relative path from getPhotoPath and needs the
                        // asset stored uncompressed; otherwise it throws an IOException and the
                        // catch below runs.
                        AssetFileDescriptor fd = assetManager.openFd(fileName);
                        copyStream(fd, file);
                        // Lets the media scanner index the new file; setAsWallpaper queries the
                        // media store right afterwards and inserts a row itself if the scan has
                        // not added one yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return destUri;
    }

    private static String uniqueFileUri(String folderPath, String baseName, String fileType) {
        String fileName = baseName + fileType;
        int index = 0;
        File tempFile = new File(folderPath, fileName);
        while (tempFile.exists()) {
            fileName = baseName + ++index + fileType;
            tempFile = new File(folderPath, fileName);
        }
        return "file://" + folderPath + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes into dstFile in 8 KB chunks, creating or truncating the file. Any
     * read or write error is logged and rethrown, so exportImage's catch can delete the partial
     * file. The finally block closes both streams on success and on failure.
     */
    private static void copyStream(AssetFileDescriptor fd, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int len;
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds an ACTION_SEND for the photo wrapped in a chooser titled from share_using. It returns
     * null when sharing is disabled or the index has no photo.
     */
    private Intent createShareIntent(int photoIndex) {
        if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                String fileName = getPhotoPath(photoIndex);
                if (fileName != "") {
                    // The asset path is appended to the app's own provider authority, so the
                    // receiving app reads the bytes through that provider and needs no exported
                    // file.
                    Uri data = Uri.parse("content://com.mivorio.dev706873.app783471.provider.FileAssetProvider/" + fileName);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, data);
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            return shareIntent;
        }
        return null;
    }

    /**
     * Maps a page index to its asset path under the gallery folder; an index out of range or a
     * blank array entry gives "", which every caller tests for. The array is read from resources
     * again on each call.
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String[] fileNames = res.getStringArray(R.array.Gallery146008_photo_files);
        if (index >= 0 && index < fileNames.length && !"".equals(fileNames[index])) {
            return "Gallery146008/gallery_783471_706873_146008/" + fileNames[index];
        } else {
            return "";
        }
    }

    /**
     * On API 9 and up, or whenever WallpaperHelper.forceChooser() is true, this exports the asset,
     * resolves a media-store content Uri for the copy and launches an ACTION_ATTACH_DATA chooser
     * so another app applies the wallpaper. Below API 9, it sets the wallpaper directly from the
     * asset.
     */
    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            final int minApiAttachData = Build.VERSION_CODES.GINGERBREAD;
            if (!(Build.VERSION.SDK_INT < minApiAttachData)
                    || (WallpaperHelper.forceChooser())) {
                if (wallpaperEnabled) {
                    String fileName = getPhotoPath(photoIndex);
                    if (fileName != "") {
                        Uri docUri = null;
                        // exportImage receives wallpaperEnabled, which is true on this path, so
                        // the copy is named after wallpaper.
                        File file = new File(exportImage(photoIndex, wallpaperEnabled).getPath());
                        String filePath = file.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks up the exported file's media-store row by its absolute path in the
                        // DATA column, so the chooser gets a content Uri rather than a file path.
                        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.MediaColumns._ID},
                                MediaStore.MediaColumns.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (c != null && c.moveToFirst()) {
                            int imageId = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                            docUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else {
                            // With no row yet, one is inserted for the file if the copy exists;
                            // insert returns the new content Uri. Otherwise docUri stays null and
                            // nothing is launched.
                            if (file.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, filePath);
                                docUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (c != null) {
                            c.close();
                        }
                        if (docUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(docUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            // Grants the app picked in the chooser read and write access to the
                            // media Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Reached when no activity can take the chooser; WallpaperHelper's
                                // fallback is tried first, then writing the asset straight to
                                // WallpaperManager.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.openFallback(this);
                                } else {
                                    try {
                                        setAsWallpaperImpl(fileName);
                                    } catch (NullPointerException ex) {
                                        // Do nothing
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Below API 9, unless forceChooser returned true, the asset is written directly,
                // with no export or chooser.
                setAsWallpaperImpl(getPhotoPath(photoIndex));
            }
        }
    }

    /**
     * When WRITE_EXTERNAL_STORAGE is already granted, this sets the current page as the wallpaper
     * at once. Otherwise it requests the permission, after a rationale dialog when the platform
     * asks for one, and onRequestPermissionsResult sets the wallpaper later under request code 2.
     */
    private void checkPermissionThenSet() {
        this.pendingRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an AlertDialog explaining why we need the permission
                // Then after the user taps the button we'll prompt for the permission
                String dialogMsg = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button requests the permission; cancel just dismisses
                        // the dialog and no wallpaper is set.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery146008_Content.this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        Gallery146008_Content.this.pendingRequestCode);
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(dialogMsg)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener);
                builder.create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        this.pendingRequestCode);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * instantiateItem returns the fragment already held for that page or creates one. The bounds
     * check skips indexes outside the pager, such as -1 or a page past the last.
     */
    private void updateFragment(int index, boolean captionsVisible, boolean animated) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animated);
            }
        }
    }


    //endregion

    //region OnPageChangeListener Members
    @Override
    public final void onPageScrolled(int i, float v, int px) {
        // The page being left (i) and the page coming into view (i + 1) both get the current
        // caption state without animation, so a neighbour dragged in already matches. On the last
        // page, i + 1 equals the count and updateFragment skips it.
        updateFragment(i, captionsShown, false);
        updateFragment(i + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int i) {
        pager.selectionCallback = null;
        // The settled page gets the caption state again, without animation.
        updateFragment(i, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
    //endregion

    //region MivorioActivity Members
    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean hasNavigationDrawer() {
        return true;
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        return adGate.shouldShow(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery146008_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeResource() {
        // Unpinned detail themes are swapped for their pinned versions; any other theme is
        // returned as the base class gives it.
        int result = super.getThemeResource();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.BannerPosition.CONTENT);
    }
    //endregion

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references to page fragments by index. instantiateItem refreshes them and
         * destroyItem clears them, so the caption toggle can reach live pages without keeping
         * destroyed fragments alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //region FragmentPagerAdapter Members

        @Override
        public final void destroyItem(ViewGroup container, int i, Object itemObject) {
            super.destroyItem(container, i, itemObject);
            // The reference is cleared but stays in the map; the caption loop then reads null from
            // it and skips that page.
            WeakReference<Fragment> fragmentRef = fragmentCache.get(i);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Fragment getItem(int i) {
            Resources res = getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery146008_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery146008_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery146008_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // files, titles and captions are parallel arrays: titles and captions need at
                    // least as many entries as files, or index i throws.
                    String file = "Gallery146008/gallery_783471_706873_146008/" + files[i];
                    String title = titles[i];
                    String caption = captions[i];
                    // New pages start with the current captionsShown, so pages created after a
                    // toggle match it.
                    return PhotoViewerFragment.newInstance(file, title, caption, captionsShown, imageCache);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array, read from resources on each call.
            return getResources().getStringArray(R.array.Gallery146008_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // The base class returns the fragment the FragmentManager still holds for this page,
            // or builds one through getItem. Either way the weak reference is replaced, so
            // fragmentCache tracks the live instance.
            Object obj = super.instantiateItem(viewGroup, i);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragmentRef = fragmentCache.get(i);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentCache.put(i, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
        //endregion
    }

    //region Activity Overrides
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions :
                // The current page fades its caption with animation; the loop below updates the
                // other live pages instantly.
                captionsShown = !captionsShown;
                int currentIndex = pager.getCurrentItem();
                updateFragment(currentIndex, captionsShown, true);
                // Pages whose reference has been cleared or collected are skipped; they pick up
                // captionsShown from getItem when rebuilt.
                for (int itemIndex = 0; itemIndex < pagerAdapter.getCount(); itemIndex++) {
                    Fragment cached = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentCache.get(itemIndex);
                    if (fragmentRef != null) {
                        cached = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (itemIndex != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.share :
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            case R.id.set_as_wallpaper :
                checkPermissionThenSet();
                return true;
            default :
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // The captions and wallpaper items come from the menu resource and are removed when
        // disabled; the share item is added in code below.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Manually add the share menu item
        if (shareEnabled) {
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Actions are told apart by group id, 1 for wallpaper and 3 for share. Every item has
            // item id 0, so onContextItemSelected switches on getGroupId.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentIndex = pager.getCurrentItem();
        if (currentIndex != -1) {
            switch (menuItem.getGroupId()) {
                case 1 :
                    if (wallpaperEnabled) {
                        checkPermissionThenSet();
                    }
                    break;
                case 2 :
                    // Group 2 is consumed without any action.
                    break;
                case 3 :
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(currentIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Defaults to true when the key is missing; onCreate has already read the same key, so
            // this re-applies the value.
            captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under CaptionState, the key that onCreate and onRestoreInstanceState read.
            bundle.putBoolean("CaptionState", captionsShown);
        }
    }
    //endregion

    private void setAsWallpaperImpl(String fileName) {
        // Sets the wallpaper straight from the asset stream. wallpaperPending goes true before
        // setStream, so the ACTION_WALLPAPER_CHANGED broadcast that follows makes the receiver
        // show the success toast. On IOException the flag is reset and a failure toast is shown.
        if(fileName != "") {
            try {
                wallpaperPending = true;
                InputStream ins = getResources().getAssets().open(fileName);
                WallpaperManager.getInstance(this).setStream(ins);
                ins.close();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    //region Activity Lifecycle Overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivity();
        if (savedInstanceState != null) {
            // The saved caption state is read here as well as in onRestoreInstanceState, which
            // runs after onStart, so the pager's first fragments already get the restored value.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }
        imageCache = ImageCache.getInstance(this);
        // Listen for wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // 16 dp is converted to pixels for the screen density and used as the gap between pages;
        // at density 2.0 this is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        int photoIndex = -1;
        if (useIntentIndex) {
            Intent intent = getIntent();
            Bundle intentExtra = intent.getExtras();
            if (intentExtra != null) {
                // Without extras, or without index_position, photoIndex stays -1 and the pager
                // stays on page 0.
                photoIndex = intentExtra.getInt("index_position", -1);
            }
            if (photoIndex != -1) {
                // Passing false jumps to the page without a scroll animation, so the chosen photo
                // appears directly.
                pager.setCurrentItem(photoIndex, false);
            }
        }
        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.BannerPosition.CONTENT);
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    //endregion

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When granted, the wallpaper is set for whichever page is current at that
                    // moment; when denied, nothing happens and no message is shown.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default : {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED while the activity is alive, including changes made
     * by other apps. It toasts only while wallpaperPending is set, which the chooser path never
     * sets, so only setAsWallpaperImpl's writes are confirmed.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
