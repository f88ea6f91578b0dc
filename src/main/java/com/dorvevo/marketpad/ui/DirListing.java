package com.dorvevo.marketpad.ui;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * One opened level of a DirBrowser: the sub-directories of a directory, sorted by name.
 */
class DirListing {
    final File dir;
    private File[] files;

    DirListing(File dir) {
        this.dir = dir;
    }

    File[] getFiles() {
        // Listed once on first use and then cached; later changes on disk are not seen.
        if (files == null) {
            files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    return f.isDirectory();
                }
            });
            // listFiles returns null for a missing or unreadable directory; that becomes an empty
            // array, so the level shows no rows.
            if (files == null) {
                files = new File[0];
            }
            Arrays.sort(files);
        }
        return files;
    }
}
