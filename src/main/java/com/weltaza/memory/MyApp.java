/*
 * Application subclass whose static fields hold score, level and sound state only while the
 * process lives.
 */
package com.weltaza.memory;

import android.app.Application;

public class MyApp extends Application {
    static int hiscore;
    static int maxlevel = 0;
    static boolean soundOn;
}
