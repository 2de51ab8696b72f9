/*
 * Reads image file paths from the device media store on a background thread and hands them to the
 * loader framework, newest first. loadInBackground runs queryPictures, while deliverResult and
 * onCanceled forward to storeResult and handleCanceled. The last list is cached in loadedPictures,
 * so a restart with a non-empty cache redelivers it without querying again. Stopping cancels
 * pending work, and reset drops the cache.
 */
package io.inspace.lappsy.gallery.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import io.inspace.lappsy.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class PictureLoader extends AsyncTaskLoader<List<Picture>> {

    private Context context;
    private List<Picture> loadedPictures;

    @Override
    public void deliverResult(List<Picture> data) {
        storeResult(data);
    }

    @Override
    public List<Picture> loadInBackground() {
        return queryPictures();
    }

    @Override
    public void onCanceled(List<Picture> data) {
        handleCanceled(data);
    }

    public PictureLoader(Context context) {
        super(context);
        this.context = context;
    }

    public List<Picture> queryPictures() {
        String[] imgProjection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
        };
        // Only the file path and date-added columns are fetched, sorted by date added descending,
        // so the newest image comes first.
        Cursor imgCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgProjection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        );

        // Built apart from loadedPictures, which only the main thread sets, in storeResult.
        List<Picture> pictures = new ArrayList<>();
        imgCursor.moveToFirst();
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped and
        // an empty list is returned.
        while (!imgCursor.isAfterLast()) {
            int dataColumnIndex = imgCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Every Picture starts unpicked.
            pictures.add(new Picture(imgCursor.getString(dataColumnIndex), false));
            imgCursor.moveToNext();
        }
        imgCursor.close();

        return pictures;
    }

    public void storeResult(List<Picture> pictures) {

        if(isReset()) {
            if(pictures != null) {
                releaseResult(pictures);
            }
        }

        List<Picture> oldPictures = loadedPictures;
        loadedPictures = pictures;

        // Results reach the callbacks only while the loader is started; otherwise they are only
        // kept in loadedPictures.
        if(isStarted()) {
            super.deliverResult(pictures);
        }

        if (oldPictures != null) {
            releaseResult(oldPictures);
        }
    }

    @Override
    protected void onStartLoading() {
        // An empty cached list counts as no result, so a device with no images is queried again on
        // every start.
        if(loadedPictures != null && loadedPictures.size() > 0) {
            storeResult(loadedPictures);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public void handleCanceled(List<Picture> pictures) {
        super.onCanceled(pictures);
        releaseResult(pictures);
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Cancels any load in progress before the cache is cleared.
        onStopLoading();

        if(loadedPictures != null) {
            releaseResult(loadedPictures);
            loadedPictures = null;
        }
    }

    protected void releaseResult(List<Picture> pictures) { }

}
