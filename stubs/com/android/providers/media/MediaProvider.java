// Stand-in for the device's media store provider (authority "media"), which Robolectric lacks.
// It indexes the image files really under the external storage in an in-memory SQLite table,
// answers queries on it, and serves each image's file, from which MediaStore's thumbnail call
// decodes the thumbnail. The app does not declare it: a test registers it, as a device has it.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " datetaken INTEGER, _display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Each query first drops rows whose file is gone and rescans external storage; the Android
        // provider does not rescan per query but relies on the media scanner.
        Cursor rows = db.query("images", new String[]{"_id", "_data"}, null, null, null, null, null);
        while (rows.moveToNext()) {
            if (!new File(rows.getString(1)).exists()) {
                db.delete("images", "_id = ?", new String[]{rows.getString(0)});
            }
        }
        rows.close();
        scan(Environment.getExternalStorageDirectory());
        // The uri is ignored and every query reads the images table, unlike the Android provider,
        // which picks its table from the uri.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (mimeType(file.getName()) != null && DatabaseUtils.queryNumEntries(db,
                    "images", "_data = ?", new String[]{file.getPath()}) == 0) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("datetaken", file.lastModified());
                values.put("_display_name", file.getName());
                db.insert("images", null, values);
            }
        }
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : null;
    }

    private String path(Uri uri) {
        return DatabaseUtils.stringForQuery(db, "SELECT _data FROM images WHERE _id = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(path(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes through this provider throw, whereas the Android provider accepts them.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
