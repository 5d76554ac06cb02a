package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush client, which no registry here serves and whose service can't be had:
 * it keeps what the service would hold for this device (a registration id made at init, the
 * alias, the tags) in the preferences file PREFS.
 */
public final class JPushInterface {

    public static final String PREFS = "jpush";
    public static final String REGISTRATION_ID = "registration_id";
    public static final String ALIAS = "alias";
    public static final String TAGS = "tags";
    private static final String TAG = "JPush";
    private static boolean debug;

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * JPush gets the registration id from its server after init. This stub makes one at once and
     * keeps it.
     */
    public static void init(Context context) {
        if (!prefs(context).contains(REGISTRATION_ID)) {
            prefs(context).edit().putString(REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(REGISTRATION_ID, "");
    }

    public static void getAllTags(Context context, int sequence) {
        if (debug) {
            Log.d(TAG, sequence + " tags " + getTags(context));
        }
    }

    /**
     * The sequence is ignored and no result is sent back, whereas JPush reports each alias or tag
     * call to the app's receiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(ALIAS, alias).commit();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(ALIAS).commit();
    }

    /**
     * Replaces all the device's tags.
     */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet(TAGS, new HashSet<>(tags)).commit();
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<>(getTags(context));
        kept.removeAll(tags);
        prefs(context).edit().putStringSet(TAGS, kept).commit();
    }

    private static Set<String> getTags(Context context) {
        return prefs(context).getStringSet(TAGS, Collections.<String>emptySet());
    }
}
