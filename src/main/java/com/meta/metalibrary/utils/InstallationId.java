/*
 * Returns an id that stays fixed for this installation. The first call writes a random UUID string
 * to a file named INSTALLATION in the app's files directory, then reads that file back into a
 * static cache, and later calls return the cache. The method is synchronized, so two first calls
 * cannot both create the file.
 */
package com.meta.metalibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * A random id made on first use and kept in the app's files, so it names this installation.
 */
public class InstallationId {

    private static String id;

    public static synchronized String id(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // The id is written only when the file is absent; when it exists, the stored text
                // is read unchanged.
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes());
                    out.close();
                }
                RandomAccessFile in = new RandomAccessFile(file, "r");
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                in.close();
                id = new String(bytes);
            } catch (IOException e) {
                // On an I/O failure the cache stays null, so the next call tries the file again.
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}
