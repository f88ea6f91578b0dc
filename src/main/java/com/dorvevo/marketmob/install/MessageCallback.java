/*
 * Receives the Message objects PackageInstaller posts with codes 900, 901 and 902.
 */
package com.dorvevo.marketmob.install;

import android.os.Message;

public interface MessageCallback {
    void post(Message msg);
}
