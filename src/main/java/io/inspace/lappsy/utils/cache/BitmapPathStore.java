/*
 * Mirrors the image cache's list of file names into database rows, one row per name, through the
 * DAO's list, save and delete-all calls.
 */
package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.database.orm.BitmapPathDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BitmapPathStore {

    public static List<String> loadPaths() {
        List<BitmapPathDao> daos = BitmapPathDao.listAll(BitmapPathDao.class);
        List<String> paths = new ArrayList<String>();
        Iterator<BitmapPathDao> itr = daos.iterator();

        while (itr.hasNext()) paths.add(itr.next().getPath());

        return paths;
    }

    /**
     * Appends rows without checking for existing ones, so callers clear first to replace the
     * stored list.
     */
    public static void savePaths(List<String> paths) {
        for (String path : paths) new BitmapPathDao(path).save();
    }

    public static void clearPaths() {
        BitmapPathDao.deleteAll(BitmapPathDao.class);
    }
}
