/*
 * Application subclass that, at process start, lets its parent run first, makes one more startup
 * call, then configures the shared Universal Image Loader singleton. The loader gets a 10 MB disk
 * cache with MD5-named files, five maximum-priority worker threads that take the newest queued
 * task first, and one cached bitmap size per image.
 */
package io.inspace.lappsy;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orm.SugarApp;

public class LappsyApplication extends SugarApp {
    @Override
    public void onCreate() {
        super.onCreate();

        com.a.a.d_2.a(this);

        // The built configuration is applied on the next statement; its setter values only take
        // effect once passed to ImageLoader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.MAX_PRIORITY)
                .diskCacheSize(10 * 1024 * 1024) // 10 Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(5)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // This must run before any screen asks ImageLoader to display an image.
        ImageLoader.getInstance().init(config);
    }
}
