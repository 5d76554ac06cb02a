package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the JAnalytics client, which no registry here serves and whose service can't be
 * had: it keeps the channel and the report period it is given in the preferences file PREFS.
 */
public final class JAnalyticsInterface {

    public static final String PREFS = "janalytics";
    public static final String CHANNEL = "channel";
    public static final String PERIOD = "period";

    private JAnalyticsInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Does nothing here, whereas JAnalytics starts its SDK in init.
     */
    public static void init(Context context) {
    }

    public static void initCrashHandler(Context context) {
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString(CHANNEL, channel).commit();
    }

    public static void setAnalyticsReportPeriod(Context context, int period) {
        prefs(context).edit().putInt(PERIOD, period).commit();
    }
}
