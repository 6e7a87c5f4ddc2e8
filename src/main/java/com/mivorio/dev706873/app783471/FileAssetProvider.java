/*
 * Content provider that serves app assets by URI. The URI path without its leading slash is the
 * asset name. Both open methods use AssetManager.openFd and turn any IOException into a
 * FileNotFoundException with a localized message. query returns one row of file metadata. Write
 * operations do nothing, and every URI reports the MIME type image/jpeg.
 */
package com.mivorio.dev706873.app783471;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Assigned in onCreate, which the platform calls before any other provider method.
     */
    private AssetManager assetManager;

    private static String getUnableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    /**
     * Asset reads go through the overridden openAssetFile, which does not call this method.
     */
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: a URI path of /photos/a.jpg becomes the asset name photos/a.jpg.
        String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
        try {
            // openFd throws IOException for assets that are stored compressed or are missing.
            return this.assetManager.openFd(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
        try {
            return this.assetManager.openFd(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AssetFileDescriptor fd;
        String filePath = uri.getPath().substring(1);
        // The size stays 0 when the asset cannot be opened or is empty.
        long size = 0;
        if (filePath != null) {
            try {
                fd = this.assetManager.openFd(filePath);
                if (fd != null) {
                    size = fd.getLength();
                }
                if (fd != null) {
                    fd.close();
                }
            } catch (IOException e) {
                // the size is left out when the asset cannot be read
            }
        }
        String type = "mime_type";
        String data = "_data";
        // A size of 0 leaves the _size column out, so a zero-byte asset is reported without a
        // size.
        if (size == 0) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_display_name", type, data});
            // Both the display name and the _data column hold the last segment of the URI path.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
            return matrixCursor;
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_display_name", "_size", type, data});
        matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        return matrixCursor;
    }

    /**
     * Like delete and insert, update changes nothing and reports no rows affected.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
