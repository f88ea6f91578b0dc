package com.dorvevo.marketmob.install;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Checks that a file is an apk: a zip archive holding an AndroidManifest.xml. Returns null for
 * anything else. The manifest's icon and label are not decoded (ApkDetail's fields stay unset).
 */
class ApkParser {
    static Object parse(File apk) throws Exception {
        // A file that is not a zip makes ZipFile throw, so callers see an exception, not null, for
        // it.
        ZipFile zip=new ZipFile(apk);
        try {
            return zip.getEntry("AndroidManifest.xml")==null ? null : new ApkDetail();
        } finally {
            zip.close();
        }
    }
}
