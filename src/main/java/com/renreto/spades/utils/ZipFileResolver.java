/*
 * Lets an asset loader read from one zip archive: each requested name becomes a ZipFileHandle
 * pairing the shared ZipFile with that name.
 */
package com.renreto.spades.utils;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.zip.ZipFile;

public class ZipFileResolver implements FileHandleResolver {
    private ZipFile zipFile;

    public ZipFileResolver(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    @Override
    public FileHandle resolve(String fileName) {
        return new ZipFileHandle(zipFile, fileName);
    }
}
