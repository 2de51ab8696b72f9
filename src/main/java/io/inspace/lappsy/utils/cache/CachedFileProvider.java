/*
 * Opens files in the app's cache directory as read-only descriptors for a content URI of this
 * authority. onCreate registers one pattern. openFile matches the URI, joins its last segment to
 * the cache directory, and refuses any result whose canonical path falls outside that directory.
 * Every row operation is a no-op.
 */
package io.inspace.lappsy.utils.cache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CachedFileProvider extends ContentProvider {

    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The "*" pattern matches any single path segment under this authority; longer paths get
        // NO_MATCH and are refused.
        uriMatcher.addURI("io.inspace.lappsy.provider", "*", 1);
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        switch (uriMatcher.match(uri)) {
            case 1:
                File cacheDir = getContext().getCacheDir();
                String path = cacheDir + File.separator + uri.getLastPathSegment();
                File file = new File(path);
                // The decoded segment may contain "..", e.g. "../files/a" would resolve beside the
                // cache directory, so the canonical check refuses it.
                if (!isInDirectory(cacheDir, file)) {
                    throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                }
                // Opened read-only whatever mode the caller asked for.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            default:
                throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }
    }

    private static boolean isInDirectory(File dir, File file) {
        try {
            // The trailing separator keeps a sibling such as cache2 from passing the prefix test;
            // a failure to resolve counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only file reads are served; updates and deletes report zero rows, and insert, type and query
     * return null.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
