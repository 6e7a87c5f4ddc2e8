/*
 * Shows a grid of thumbnails of bundled asset photos and lets the user open a photo, set it as
 * wallpaper or share it. onCreate sizes square thumbnails from the display and hands them to
 * PhotoAdapter. Its view holders report taps to onPhotoClick and build a long-press menu whose
 * group id names the action and whose item id carries the position. Setting a wallpaper first
 * checks the storage permission, then copies the asset into the public Pictures folder, registers
 * it with MediaStore and offers a "set as" chooser, using WallpaperManager directly on old
 * platforms or when no handler exists. The wallpaperPending flag links the direct WallpaperManager
 * path to WallpaperSetReceiver, which confirms success when the system broadcasts the change.
 */
package com.mivorio.dev706873.app783471;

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
import android.support.v4.content.ContextCompat;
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

/**
 * Implements OnPhotoClickListener so PhotoAdapter's view holders can send taps back to this
 * activity.
 */
public class Gallery146008 extends MivorioActivity implements OnPhotoClickListener 
{
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Both are computed in onCreate from the display size and stay 0 if the layout has no recycler
	 * view.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * Value 1 selects a grid with spacing; 0 or any other value selects a single-column list.
	 */
	private int layoutMode = 1;
	int columnCount = -1;
	
	PhotoAdapter photoAdapter;
	private static boolean shareSupported = true;
	/**
	 * Evaluated once when the class loads and shared by every instance and by the static view
	 * holder; when false, no wallpaper menu entry is added and the wallpaper handlers return
	 * early.
	 */
	private static boolean wallpaperSupported = !DeviceUtils.isWallpaperBlocked();
	private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();

	private int selectedPosition = -1;
	/**
	 * Set only by the direct WallpaperManager path, so the chooser path never produces the success
	 * toast.
	 */
	private boolean wallpaperPending = false;
	int permissionRequestCode;
	/**
	 * Saved before asking for storage permission, so onRequestPermissionsResult can finish the
	 * same request after the user grants it.
	 */
	private int pendingPosition;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	@Override
	public String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getScreenName()
	{
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Gallery146008_activity_title);
	}

	@Override
	protected boolean hasNavigationDrawer() 
	{
		return false;
	}

	@Override
	protected boolean shouldShowInterstitial()
	{
		return adsHelper.shouldShow(this, "none");
	}
	
	@Override
	protected void initLayout() 
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void loadAds()
	{
		super.loadAds();
		AdHelper.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}
	
	private Uri prepareWallpaperUri(int position, boolean setAsWallpaper)
    {
    	String photoPath = getPhotoPath(position);
    	Uri sourceUri = null;
    	File targetFile = null;
    	
    	if (photoPath != "")
    	{
    		sourceUri = Uri.parse(photoPath);
    	}

    	if (sourceUri == null)
    		return null;
    	
    	String sourceFileName = sourceUri.getLastPathSegment();
    	String fileSuffix = sourceFileName.substring(sourceFileName.lastIndexOf("."));
    	String fileName = null;
	
    	if (setAsWallpaper)
    	{
    		if (sourceFileName != null && !"".equals(sourceFileName))
    		{
    			fileSuffix = sourceFileName.substring(sourceFileName.lastIndexOf("."));
    			fileName = "wallpaper";
    		}
    		else
    		{
    			fileSuffix = ".jpg";
    			fileName = "wallpaper";
    		}
    	}
    	else
    	{
    		if (sourceFileName != null && !"".equals(sourceFileName))
    		{
    			fileName = sourceFileName;
    		}
    		else
    		{
    			fileSuffix = ".jpg";
    			fileName = "image";
    		}
    	}

    	File root;
    	// getExternalStoragePublicDirectory exists only from API 8, so older builds compose the
    	// same Pictures path by hand.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    		root = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), File.separator +"Naruto Best Wallpaper HD");
    	else
    		root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Naruto Best Wallpaper HD");

        if (!root.exists())
        	root.mkdirs();
        
        String rootPath = root.getAbsolutePath();
        String fileUrl = null;
        if (rootPath != null)
        	fileUrl = uniqueFileUrl(rootPath, fileName, fileSuffix);
        
        Uri fileUri = null;
        if (fileUrl != null)
        	fileUri = Uri.parse(fileUrl);
        
        if (fileUri != null)
        {
        	targetFile = new File(fileUri.getPath());
        }
           	
    	if (targetFile != null)
    	{
    		try	
    		{
    			// The asset is read through a file descriptor. On a copy failure the partial file
    			// is removed and the failure shown; the URI is still returned.
    			copyAsset(getResources().getAssets().openFd(photoPath), targetFile);
    			// Asks the media scanner to index the new file. The broadcast is asynchronous,
    			// which is why setWallpaper inserts a MediaStore row itself when its query finds
    			// none.
    			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,fileUri));
    		}
    		catch (IOException e) 
    		{
			    e.printStackTrace();
			    targetFile.delete();
			    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    		  }
    	}
    	
    	return fileUri;
    }
    
    private static String uniqueFileUrl (String dirPath, String fileName, String fileSuffix)
    {
        String currentCandidate = fileName + fileSuffix;
        File file = new File (dirPath, currentCandidate);
        int idx = 0;
        
        while (file.exists())
        {
            idx++;
            currentCandidate = fileName + idx + fileSuffix;
            file = new File (dirPath, currentCandidate);
        }
        
        return "file://" + dirPath + File.separator + currentCandidate;
    }

    /**
     * Streams the asset into targetFile in 8 KB chunks and rethrows any IOException after logging
     * it; the caller deletes a partial target.
     */
    private static void copyAsset(AssetFileDescriptor sourceFile, File targetFile) throws IOException 
    {
    	InputStream in = null;
    	OutputStream out = null;
    	
    	try 
    	{
    		byte[] buffer = new byte[8192];
    		int bytesRead = 0;
    		in = new BufferedInputStream(sourceFile.createInputStream());
    		out = new BufferedOutputStream(new FileOutputStream(targetFile));

    		// read returns -1 at end of stream and may fill less than the buffer, so only
    		// bytesRead bytes are written each pass.
    		while ((bytesRead = in.read(buffer))!= -1)
    		{
    			out.write(buffer, 0, bytesRead);
    		}
    	} 
    	catch (IOException e) 
    	{
    		e.printStackTrace();
    		throw e;
    	} 
    	finally 
    	{
    		// Closing the buffered output flushes it, so a write error can first appear here; it
    		// is rethrown like copy errors.
    		try 
    		{
    			if (in != null) 
    			{
    				in.close();
    			}

    			if (out != null) 
    			{
    				out.close();
    			}
    		} 
    		catch (IOException e) 
    		{
    			e.printStackTrace();
    			throw e;
    		}
    	}
    }
    
    /**
     * Maps a position to an asset path under the gallery folder, using the full-size name list; an
     * empty entry yields "". Position must be within the array, and this array must line up index
     * for index with the thumbnail array PhotoAdapter shows, because menu positions come from the
     * grid.
     */
    private String getPhotoPath(int position)
    {
    	String[] photoNames = getResources().getStringArray(R.array.Gallery146008_photo_files);
    	if (!"".equals(photoNames[position]))
    	{
    		return "Gallery146008/gallery_783471_706873_146008/" + photoNames[position];
    	}
    	
    	return "";
    }
    
    /**
     * Before Gingerbread, unless WallpaperHelper forces a chooser, the asset goes straight to
     * WallpaperManager. Otherwise the asset is copied out, given a MediaStore content URI, and
     * offered to other apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setWallpaper(int position)
    {
    	if (!wallpaperSupported)
    		return;
    	
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.forceChooser())
    	{
    		setWallpaperApi5(position);
    	}
    	else
    	{
    		if (wallpaperSupported)
    		{
    			String photoPath = getPhotoPath(position);
    			if (photoPath != "")
        	{
        		// wallpaperSupported is true at this point, so the copy is named "wallpaper" plus
        		// the asset's suffix.
        		Uri contentUri = prepareWallpaperUri(position, wallpaperSupported);
            Uri imageUri = null;
            File f = new File(contentUri.getPath());
            
           String path = f.getAbsolutePath();

           // Looks for an existing MediaStore image row whose DATA column equals the copy's
           // absolute path, so that repeated uses reuse its id.
           Cursor cursor = getContentResolver().query(
                   MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                           MediaStore.Images.Media._ID }, 
                           MediaStore.Images.Media.DATA + "=? ",
                   new String[] { path }, null);

           if (cursor != null && cursor.moveToFirst())
           {
               int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
               imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
           }
           else if (f.exists())
           {
               // If the scanner has not indexed the copy yet, a row is inserted directly, giving
               // the chooser a content URI.
               ContentValues values = new ContentValues();
               values.put(MediaStore.Images.Media.DATA, path);
               imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
           }
           if (cursor != null)
               cursor.close();

           if (imageUri != null)
           {
        	   Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            	setAsIntent.setDataAndType(imageUri, "image/*");
            	setAsIntent.putExtra("mimeType", "image/*");
            
            	// The grant flags let the app chosen in the chooser read the content URI; NEW_TASK
            	// is added to the chooser intent itself.
            	setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                	| Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 

            	Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
            	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            	try
            	{
                	startActivity(chooserIntent);
                	// Returning here means the fallbacks below run only when no activity can
                	// handle the chooser.
                	return;
            	}
            	catch (ActivityNotFoundException ex)
            	{
            		// When WallpaperHelper offers a fallback it takes over; otherwise the
            		// wallpaper is set directly through WallpaperManager.
            		if (WallpaperHelper.hasFallback())
            		{
            			WallpaperHelper.openFallback(this);
            		}
            		else
            		{
            			// no "set as" handler available, set the wallpaper directly
            			try
            			{
            				setWallpaperApi5(position);
            			}
            			catch (NullPointerException npe)
            			{
            			}
            		}
            	}
           }   			
        	}
    		}
    	}
    }
    
    /**
     * Streams the asset straight into WallpaperManager without a file copy. wallpaperPending is
     * set before setStream so the wallpaper-changed broadcast finds it true; on IOException the
     * flag is cleared and a failure toast is shown.
     */
    private void setWallpaperApi5(int position)
    {
    	String photoPath = getPhotoPath(position);
    	if (photoPath != "")
    	{
    	try 
    	{
    		wallpaperPending = true;
    		InputStream input = getResources().getAssets().open(photoPath);
    		WallpaperManager.getInstance(this).setStream(input);
    		input.close();
    	} 
    	catch (IOException e) 
    	{
    		wallpaperPending = false;
    		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    	}
    	}
    }
    
	/**
	 * Opens the detail activity, loaded by class name, with the tapped position in the
	 * "index_position" extra; CLEAR_TOP reuses an existing instance in the back stack. Navigator
	 * performs the actual navigation.
	 */
	@Override
	public void onPhotoClick(final int position)
	{
		try
		{
			@SuppressWarnings("rawtypes")
			Class photoDetailActivity = Class.forName("com.mivorio.dev706873.app783471.Gallery146008_Content");
			Intent intent = new Intent(Gallery146008.this, photoDetailActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			intent.putExtra("index_position", position);
			Navigator.navigate(this, intent);
			return;
		}
		catch (ClassNotFoundException ex)
		{
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	/**
	 * The item id is the adapter position and the group id is the action: 1 sets the wallpaper, 2
	 * does nothing and 3 shares. Position -1, the value getAdapterPosition gives when the holder
	 * has no position, goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		Intent shareIntent = null;
		final int position = item.getItemId();
        if (position == -1)
        	return super.onContextItemSelected(item);

		switch (item.getGroupId())
		{
		case 1:
			if (!wallpaperSupported)
        		return true;
        
			permissionRequestCode = 2;
			pendingPosition = position;
      
      // With permission already granted, the wallpaper is set at once. Otherwise a rationale
      // dialog whose OK button requests the permission is shown if the platform asks for one, or
      // the permission is requested directly. Both requests use code 2, which
      // onRequestPermissionsResult matches.
      if (ContextCompat.checkSelfPermission(this,
      								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
      {
        	  if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        	  {
        		  	String showMsg = getString(R.string.file_save_permission_request);
        	        
        	        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        	             @Override
        	             public void onClick(DialogInterface dialog, int which) 
        	             {
        	                 switch (which) 
        	                 {
        	                     case DialogInterface.BUTTON_POSITIVE:
        	                    	 ActivityCompat.requestPermissions(Gallery146008.this, 
        	                    			 new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        	                    	 break;
        	                     case DialogInterface.BUTTON_NEGATIVE:
        	                         // Do nothing
        	                         break;
        	                 }
        	             }
        	         };
        	         new android.support.v7.app.AlertDialog.Builder(this)
        	             .setMessage(showMsg)
        	              .setPositiveButton(android.R.string.ok, listener)
        	              .setNegativeButton(android.R.string.cancel, listener)
        	              .create()
        	              .show();
        	  }
        	  else
        	  {
        		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        	  }
      }
      else
      {
    	  setWallpaper(position);
      }
     	  
			return true;
		case 2:
		    return true;
		case 3:
			if (!shareSupported)
				return true;

			if (shareSupported)
			{
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/jpeg"); 
				final String assetPath = getPhotoPath(position);
				if (assetPath != "")
				{
					// Points at the app's content provider by asset path, so nothing is written to
					// storage when sharing; the MIME type is declared as JPEG whatever the asset's
					// format.
					final String shareUri = "content://com.mivorio.dev706873.app783471.provider.FileAssetProvider/" + assetPath;
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUri));
					shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
			    }
			}
		    
		    if (shareIntent != null)
		    {
		    	startActivity(shareIntent);
		    	return true;
			}
		    return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * The receiver is registered before the layout is set up. The recycler view's layout manager,
	 * adapter and spacing are configured only when the layout contains that view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		// Computed only while still at its initial -1.
		if (columnCount == -1)
			columnCount = ColumnHelper.computeColumns(this);

		setUpActivity();
		
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Sizing example: on a 1000x2000 display, min(333, 666) = 333; 1000 / 333 = 3, but
			// 1000 / 333.0 is about 3.003, so spanCount rounds up to 4 and thumbnails become 1000
			// / 4 = 250 px.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		
			spanCount = display.getWidth() / thumbnailSize;
			// Integer division truncates; this comparison rounds the column count up whenever a
			// fraction remains.
			if (spanCount < ((double)display.getWidth() / thumbnailSize))
				spanCount++;
			
			// Recomputing from the final column count makes the columns fill the width; at most
			// spanCount - 1 pixels are lost to integer division.
			thumbnailSize = display.getWidth() / spanCount;
			
			recyclerView.setHasFixedSize(true);
			switch (layoutMode)
			{
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutMode == 1)
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
			
			recyclerView.setAdapter(photoAdapter);
		}
		AdHelper.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	/**
	 * Code 2 resumes the wallpaper request saved in pendingPosition when the first result is
	 * granted; a denial does nothing. Any other code goes to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 2)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
			{
				setWallpaper(pendingPosition);
			}
		}
		else
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	/**
	 * Binds thumbnail assets to grid cells through the shared ImageCache. Each cell is sized to
	 * the square thumbnailSize computed by the activity.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
	    private ImageCache imageCache = null;
	    String[] photoNames;
	    Resources resources;
		private final LayoutInflater inflater;
	    private int thumbnailSize;
	    private OnPhotoClickListener clickListener;
	    /**
	     * Thumbnail name list; it is separate from the full-size list in getPhotoPath but is
	     * indexed by the same positions.
	     */
	    int photoIndexArrayId = R.array.Gallery146008_photo_index_files;
	
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener 
	    {
	    	private OnPhotoClickListener clickListener;
	    	ImageView thumbnail = null;
	    	
	        public PhotoViewHolder(View view, final int thumbnailSize, OnPhotoClickListener listener)
	        {
	            super(view);
	            this.clickListener = listener;
	            view.setOnClickListener(this);

	            // The long-press menu is attached only when at least one of its two entries would
	            // appear.
	            if (wallpaperSupported || shareSupported)
	            	view.setOnCreateContextMenuListener(this);
	            
	            thumbnail = view.findViewById(R.id.thumbnail);
		        if (thumbnail != null)
		        {
		        	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
		        }
	        }

	        @Override
	        public void onClick(View view) 
	        {
	            if (clickListener != null) 
	            {
	                int position = getAdapterPosition();
	                clickListener.onPhotoClick(position);
	            }
	        }

	        @Override
	        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	        {
	        	// The position becomes each entry's item id and the group id selects the action
	        	// that onContextItemSelected decodes.
	        	int position = getAdapterPosition();
	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            if (wallpaperSupported)
	            	menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	            if (shareSupported)
	            	menu.add(3, position, 0, R.string.photo_context_menu_share);
	        }
	    }

	    @Override
	    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	    {
	        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view, thumbnailSize, clickListener);
	    }

	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) 
	    {
	        PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;

	        if (photoViewHolder == null || photoViewHolder.thumbnail == null)
	        	return;
	        
	        // The view's tag is set to the path before the cache lookup and cleared when the cache
	        // returns a drawable at once. On a miss, the tag keeps the path and the task is passed
	        // to the cache.
	        String photoPath = "Gallery146008/gallery_783471_706873_146008/" + photoNames[position];        
	        ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, photoPath);
	        photoViewHolder.thumbnail.setTag(photoPath);
	        
	        BitmapDrawable drawable = imageCache.get(photoPath, task);
		    if (drawable != null)
		    {
		    	photoViewHolder.thumbnail.setImageDrawable(drawable);
		    	photoViewHolder.thumbnail.setTag(null);
		    }
	    }

	    @Override
	    public int getItemCount() 
	    {
	        return photoNames.length;
	    }

	    public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) 
	    {
	        inflater = LayoutInflater.from(context);
	        imageCache = ImageCache.getInstance(context);
	        resources = context.getResources();
	        photoNames = resources.getStringArray(photoIndexArrayId);
	        this.thumbnailSize = thumbnailSize;
	        this.clickListener = clickListener;
	    }
	}

	/**
	 * Shows the success toast only for a change started by setWallpaperApi5, then clears the flag
	 * so later wallpaper changes stay silent.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
    {
    	@Override
    	public void onReceive(Context context, Intent i)
    	{
    		if (wallpaperPending)
    		{
    			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
    			wallpaperPending = false;
    		}
    	}
    }
}
