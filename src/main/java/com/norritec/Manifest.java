/*
 * Holds custom permission names as string constants in the nested permission class, for code that
 * has to name these permissions as strings.
 */
package com.norritec;

public final class Manifest {
    public static final class permission {
        public static final String GetMessageReceiver = "com.ev123.broadcast.GetMessageReceiver";
        public static final String JPUSH_MESSAGE = "com.norritec.permission.JPUSH_MESSAGE";
        public static final String GetLocationReceiver = "com.ev123.broadcast.GetLocationReceiver";
        public static final String VersionCheckReceiver = "com.ev123.broadcast.VersionCheckReceiver";
    }
}
