/*
 * A ContentProvider that serves files from the app's asset folder, using the URI path without its
 * leading slash as the asset name. onCreate stores the AssetManager that the open and query
 * methods use. Both open methods return the asset's descriptor or throw FileNotFoundException with
 * a localized message. query returns one row with the name, the size when known, a fixed
 * image/jpeg type and a data column. delete and update return 0 and insert returns null.
 */
package com.mivorio.dev803141.app1048016;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assets;

    private static String notFoundMessage(Uri uri)
    {
        // The URI fills the format argument of the string resource; the application singleton is
        // used because this method is static.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // unsupported
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Every URI reports this type, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

    @Override
    public boolean onCreate()
    {
        // Runs at provider startup, so assets is set before the other methods use it.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
    	// Drops the leading slash, so path "/a/b.jpg" becomes asset name "a/b.jpg".
    	String filename = uri.getPath().substring(1);
    	
    	if(filename == null)
    		throw new FileNotFoundException(notFoundMessage(uri));
    	
    	try {
    		// openFd fails for assets stored compressed in the package; that IOException surfaces
    		// as FileNotFoundException below.
    		return assets.openFd(filename);
    	}
    	catch (IOException e) {
			throw new FileNotFoundException(notFoundMessage(uri));
		}
    }

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // The MIME filter and options are ignored; lookup is the same as in openAssetFile.
        String filename = uri.getPath().substring(1);

        if (filename == null) {
            throw new FileNotFoundException(notFoundMessage(uri));
        }

		try {
			return assets.openFd(filename);    		
		} catch (IOException e) {
			throw new FileNotFoundException(notFoundMessage(uri));
		}
	}

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
    	String filename = uri.getPath().substring(1);
    	
    	// Stays 0 when the asset cannot be opened, which drops the SIZE column below.
    	long length = 0;
    	if(filename != null) {
    		try {
    			AssetFileDescriptor fileDesc = assets.openFd(filename);
    			if(fileDesc != null) {
    				length = fileDesc.getLength();
    				// The descriptor is opened only to read its length, so it is closed at once.
    				fileDesc.close();
    			}
    		}
    		catch (IOException e){
    			// size stays unknown
    		}
    	}
    	
    	String[] projectionList;
    	// Columns and values must keep the same order; with unknown size SIZE is omitted rather
    	// than reported as 0.
    	if(length == 0)
    		projectionList = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
    	else
	        projectionList = new String[] {
	    			OpenableColumns.DISPLAY_NAME,
	    			OpenableColumns.SIZE,
	    			MediaStore.MediaColumns.MIME_TYPE,
	    			MediaStore.MediaColumns.DATA
	        };
    	
        MatrixCursor cursor = new MatrixCursor(projectionList);
        
        Object values[];
        // Example: for asset "a/b.jpg" the row is ("b.jpg", "image/jpeg", "b.jpg"), using the last
        // path segment for both name and data.
        if(length == 0)
        	values = new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() };
        else 
        	values = new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() };
            
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // unsupported
        return 0;
    }
}
