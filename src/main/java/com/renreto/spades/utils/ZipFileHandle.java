/*
 * Reads one entry of an open ZipFile through libGDX's FileHandle interface, looking the entry up
 * once at construction by its forward-slash path. read, exists and length all go through that
 * entry. A missing entry therefore reports length 0 and exists false, and throws on read. parent,
 * child and sibling build new handles on the same ZipFile, so relative lookups stay within the
 * archive.
 */
package com.renreto.spades.utils;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One entry of a zip file, read as a FileHandle. Its relatives stay inside the same zip, so an
 * atlas finds its page images next to it.
 */
public class ZipFileHandle extends FileHandle {
    private final ZipFile zipFile;
    private final ZipEntry entry;

    public ZipFileHandle(ZipFile zipFile, String fileName) {
        // Backslashes become slashes because zip entry names use '/'. Classpath is only the type
        // tag, since reading is overridden.
        super(fileName.replace('\\', '/'), FileType.Classpath);
        this.zipFile = zipFile;
        this.entry = zipFile.getEntry(path());
    }

    @Override
    public InputStream read() {
        if (entry == null) {
            throw new GdxRuntimeException("Not in the zip file: " + path());
        }
        try {
            return zipFile.getInputStream(entry);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading " + path(), e);
        }
    }

    @Override
    public boolean exists() {
        return entry != null;
    }

    @Override
    public long length() {
        // ZipEntry.getSize returns -1 when the archive does not record the size.
        return entry == null ? 0 : entry.getSize();
    }

    @Override
    public FileHandle parent() {
        File parent = file.getParentFile();
        // A top-level entry has no parent file, so its parent is the root path "", whose child is
        // then just the bare name.
        return new ZipFileHandle(zipFile, parent == null ? "" : parent.getPath());
    }

    @Override
    public FileHandle child(String name) {
        return new ZipFileHandle(zipFile, path().isEmpty() ? name : path() + "/" + name);
    }

    @Override
    public FileHandle sibling(String name) {
        return parent().child(name);
    }
}
