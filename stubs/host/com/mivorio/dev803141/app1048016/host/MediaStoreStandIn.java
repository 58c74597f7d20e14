/*
 * Host-side stand-in for the phone's media provider (authority "media"), for the tests and the
 * start only. Robolectric's own refuses rows that carry MediaStore DATA, which a phone accepts
 * from an app with legacy storage (target SDK 28) such as this one. It keeps the inserted rows,
 * answers queries by DATA and returns content://media/external/images/media/N. Not part of the app.
 */
package com.mivorio.dev803141.app1048016.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

public final class MediaStoreStandIn extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    /** Puts a new, empty stand-in in place of the media provider and returns it. */
    public static MediaStoreStandIn install(Context context) {
        MediaStoreStandIn provider = new MediaStoreStandIn();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        provider.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        return provider;
    }

    public int rowCount() {
        return rows.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Answers "column=?" selections (and none); the columns are the projection's. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String column = selection == null ? null : selection.replace("=?", "").trim();
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            ContentValues row = rows.get(i);
            if (column != null && !selectionArgs[0].equals(row.getAsString(column))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                values[c] = MediaStore.MediaColumns._ID.equals(projection[c]) ? (Object) (i + 1L) : row.get(projection[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
