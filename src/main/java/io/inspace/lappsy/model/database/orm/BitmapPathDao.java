package io.inspace.lappsy.model.database.orm;

import com.j256.ormlite.field.DatabaseField;
import com.orm.SugarRecord;

/**
 * A stored ImageCache file name (Sugar record; the table is also created by the OrmLite helper).
 */
public class BitmapPathDao extends SugarRecord {

    @DatabaseField
    private String path;

    public BitmapPathDao() {
    }

    public BitmapPathDao(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
