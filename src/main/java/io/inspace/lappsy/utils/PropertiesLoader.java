/*
 * Reads a java.util.Properties file from the app's assets.
 */
package io.inspace.lappsy.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesLoader {
    private Context context;
    private AssetManager assets;
    
    public PropertiesLoader(Context context) {
        this.context = context;
        this.assets = context.getResources().getAssets();
    }
    
    /**
     * Never returns null: an asset that cannot be opened gives an empty set, and a read failure
     * returns whatever was loaded before it.
     */
    public Properties loadProperties(String assetFileName) {
        Properties properties = new Properties();
        try {
            InputStream in = assets.open(assetFileName);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
