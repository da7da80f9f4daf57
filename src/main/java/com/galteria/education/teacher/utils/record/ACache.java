package com.galteria.education.teacher.utils.record;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache: each value is a serialized object in its own file under the app's cache
 * directory ("ACache"), named after the key's hash code. Values stay until removed or until the
 * system clears the cache directory.
 */
public class ACache {
    private static final String TAG = "ACache";
    private static ACache mInstance;

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized ACache get(Context context) {
        if (mInstance == null) {
            mInstance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return mInstance;
    }

    /**
     * Stores value under key, replacing what was there.
     */
    public synchronized void put(String key, Serializable value) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "put " + key, e);
            fileOf(key).delete();
        } finally {
            close(out);
        }
    }

    /**
     * The value stored under key, or null when there is none or it cannot be read.
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fin = null;
        ObjectInputStream in = null;
        try {
            fin = new FileInputStream(file);
            in = new ObjectInputStream(fin);
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "getAsObject " + key, e);
            return null;
        } finally {
            close(in);
            close(fin);
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        return new File(cacheDir, key.hashCode() + "");
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
