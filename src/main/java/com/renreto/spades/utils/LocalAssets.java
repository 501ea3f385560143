/*
 * Copies bundled internal files into a writable local assets folder, overwriting any earlier copy
 * on each call, and can delete that folder wholesale. copyAssetToLocal creates missing folders
 * first, and if any step fails it prints the error and returns null.
 */
package com.renreto.spades.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class LocalAssets {

    public static void clearAssets() {
        Gdx.files.local("assets").deleteDirectory();
    }

    public static FileHandle copyAssetToLocal(String asset) {
        try {
            FileHandle f = Gdx.files.local("assets");
            if (!f.exists()) {
                f.mkdirs();
            }
            f = Gdx.files.local("assets/" + asset);
            if (!f.exists()) {
                f.parent().mkdirs();
                f.file().createNewFile();
            }
            f.writeBytes(Gdx.files.internal(asset).readBytes(), false);
            return f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
