/*
 * Stores each cache item as a file of raw bytes, named by its cid, in a directory named by the
 * cache mark inside the app's cache directory. onInit creates that directory, loadEntries rebuilds
 * the index from its file names, and store, load and remove write, read and delete the file for a
 * cid.
 */
package com.dorvevo.marketmob.cache;

import android.app.Application;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class LocCache extends ACache {
    private String cacheDir;

    public LocCache(Application context, String mark, CacheConfig config) {
        super(context, mark, config);
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks; any exception is printed and null is
     * returned.
     */
    private byte[] readFile(File file) {
        BufferedInputStream bufferedReader = null;
        byte[] bytes = null;
        try {
            bufferedReader = new BufferedInputStream(new FileInputStream(file), 8192);
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream(16384);
            byte[] buffer = new byte[4096];
            while (true) {
                int byteOfNum = bufferedReader.read(buffer);
                if (byteOfNum == -1) {
                    break;
                }
                byteOutput.write(buffer, 0, byteOfNum);
            }
            bytes = byteOutput.toByteArray();
            try {
                bufferedReader.close();
            } catch (IOException e2) {
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            return bytes;
        } finally {
            try {
                if (bufferedReader != null) bufferedReader.close();
            } catch (IOException e4) {
            }
        }
        return bytes;
    }

    @Override
    protected void loadEntries(Map wraperInfoList) {
        // A null listing, such as for a missing directory, leaves the index empty. Every file name
        // must parse as a long; a name that doesn't throws NumberFormatException out of init. The
        // file's last-modified time is passed along with the cid.
        File[] files = new File(this.cacheDir).listFiles();
        if (files != null) {
            for (File file : files) {
                long cid = Long.parseLong(file.getName());
                CacheEntry wraper = new CacheEntry(cid, file.lastModified());
                wraperInfoList.put(Long.valueOf(cid), wraper);
            }
        }
    }

    /**
     * Overwrites the file for the cid, for example <cacheDir>/42 for cid 42, and returns true only
     * when the write and flush finish. Null data or any exception returns false, so writeData
     * records no entry.
     */
    public boolean writeFile(long cid, byte[] data) {
        if (data == null) {
            return false;
        }
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(new StringBuilder(String.valueOf(this.cacheDir)).append(File.separator).append(cid).toString()), 8192);
            os.write(data);
            os.flush();
            try {
                os.close();
            } catch (IOException e2) {
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            try {
                if (os != null) os.close();
                return false;
            } catch (IOException e4) {
                return false;
            }
        } finally {
            try {
                if (os != null) os.close();
            } catch (IOException e5) {
            }
        }
        return true;
    }

    @Override
    protected void onInit() {
        // Built from the context's cache directory plus the mark, so each mark gets its own
        // folder.
        this.cacheDir = new StringBuilder(String.valueOf(this.context.getCacheDir().getAbsolutePath())).append(File.separator).append(this.mark).toString();
        File file = new File(this.cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public boolean store(long cid, Object data) {
        // The data must be a byte array; any other object makes the cast throw, which writeData
        // catches, leaving no entry.
        return writeFile(cid, (byte[]) data);
    }

    @Override
    protected byte[] remove(long cid) {
        new File(new StringBuilder(String.valueOf(this.cacheDir)).append(File.separator).append(cid).toString()).delete();
        return null;
    }

    @Override
    protected byte[] load(long cid) {
        // Returns null when the file is gone, so a file deleted outside the cache reads as a miss
        // even though its cid is still indexed.
        File file = new File(new StringBuilder(String.valueOf(this.cacheDir)).append(File.separator).append(cid).toString());
        return file.exists() ? readFile(file) : null;
    }
}
