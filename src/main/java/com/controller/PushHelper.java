/*
 * Sets up JPush and its analytics, and keeps the device's push alias and tags in line with a
 * server reply. queryPushInfo posts to a URL and reads a JSON map of string lists: the "aliases"
 * list goes to bindAlias and the "labels" list to subscribe. Any other key is ignored. Every JPush
 * call is wrapped in a TaskManager.QueueTask with a random UUID and MIN_TIME. The lists last
 * applied are saved in shared preferences under UNIQUE_ALIAS and UNIQUE_LABEL, so the next bind or
 * subscribe first queues removal of the previous ones. Every method catches Throwable and prints
 * it, so no failure reaches a caller.
 */
package com.controller;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.ev123.activity.MainApplication;
import com.ev123.util.SharePreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import xt.crm.mobi.c.base.Ctrler;

public final class PushHelper {

    public static final String TAG = "PushHelper";
    /**
     * Milliseconds, passed as the third argument of every QueueTask built here.
     */
    private static final int MIN_TIME = 3000; // 毫秒
    private static final int DEFAULT_TIME = MIN_TIME; // 毫秒
    /**
     * Shared-preference keys holding the label and alias lists last requested.
     */
    public static final String UNIQUE_LABEL = "unique_label";
    public static final String UNIQUE_ALIAS = "unique_alias";

    private PushHelper() {
    }

    /**
     * Reads the "pushUrl" system property from Ctrler; a null or empty value makes the overload do
     * nothing.
     */
    public static void queryPushInfo() {
        try {
            Ctrler ctrler = Ctrler.getInstance(MainApplication.getInstance());
            String pushUrl = ctrler.getSystemProperty("pushUrl");
            queryPushInfo(pushUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void queryPushInfo(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Asynchronous POST with no body set here; the result is handled only in
                // onSuccess.
                OkGo.<String>post(url)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    String body = response.body();
                                    // A body such as {"aliases":["a1"],"labels":["t1","t2"]} leads
                                    // to bindAlias(["a1"]) and subscribe(["t1","t2"]). A null or
                                    // empty map does nothing, and malformed JSON throws and is
                                    // caught below.
                                    Map<String, List<String>> map = new Gson().fromJson(body, new TypeToken<Map<String, List<String>>>() {
                                    }.getType());
                                    if (map != null && !map.isEmpty()) {
                                        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                                            // Caught per entry, so a failure with aliases does not
                                            // stop labels, or the reverse.
                                            try {
                                                switch (entry.getKey()) {
                                                    case "aliases":
                                                        bindAlias(entry.getValue());
                                                        break;
                                                    case "labels":
                                                        subscribe(entry.getValue());
                                                        break;
                                                }
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Analytics is initialised before JPush. The tag query is queued only if a registration ID
     * already exists when this runs; otherwise nothing further happens here.
     */
    public static void initialize(Context context) {
        try {
            analyticsInitialize(context);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(context);
            String registerId = JPushInterface.getRegistrationID(context);
            if (!TextUtils.isEmpty(registerId)) {
                TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                    @Override
                    public void call(String taskUniqueId, long timestamp) {
                        try {
                            JPushInterface.getAllTags(context, 0);
                            android.util.Log.e(TAG, String.format("AllTags -> %s -> %s", taskUniqueId, timestamp));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, UUID.randomUUID().toString(), MIN_TIME));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void analyticsInitialize(Context context) {
        try {
            JAnalyticsInterface.setDebugMode(true);
            JAnalyticsInterface.init(context);
            JAnalyticsInterface.initCrashHandler(context);
            try {
                // Channel and report period come from the app meta-data keys JPUSH_CHANNEL and
                // JPUSH_TIME. Each is applied only when non-null and sits in its own try, so a
                // failure reading one does not skip the other.
                String channel = DeviceHelper.getAppMetaData(context, "JPUSH_CHANNEL", new String[0]);
                if (channel != null) {
                    JAnalyticsInterface.setChannel(context, channel);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                Integer period = DeviceHelper.getAppMetaData(context, "JPUSH_TIME", new Integer[0]);
                if (period != null) {
                    JAnalyticsInterface.setAnalyticsReportPeriod(context, period);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues removal of the previously stored aliases first, then one setAlias task per alias.
     * Example: stored ["old"] and new ["a","b"] give a deleteAlias task, then setAlias "a", then
     * setAlias "b", and ["a","b"] is saved. An empty or null list changes nothing, not even the
     * stored value.
     */
    private static void bindAlias(List<String> aliases) {
        try {
            if (aliases != null && !aliases.isEmpty()) {
                unbindAlias();
                Context context = MainApplication.getInstance();
                for (String alias : aliases) {
                    TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                        @Override
                        public void call(String taskUniqueId, long timestamp) {
                            try {
                                JPushInterface.setAlias(context, -1, alias);
                                android.util.Log.e(TAG, String.format("Alias -> %s -> %s", taskUniqueId, timestamp));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }, UUID.randomUUID().toString(), MIN_TIME));
                }
                // Saved once the tasks are queued, not after they run, so the stored list records
                // what was requested.
                SharePreferenceUtils.setValue(UNIQUE_ALIAS, aliases);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not clear UNIQUE_ALIAS, so a later bindAlias or unbindAlias queues deleteAlias again.
     */
    public static void unbindAlias() {
        try {
            // The aliases that bindAlias recorded only decide whether deletion happens. deleteAlias
            // removes the current alias whatever the entries are, and a missing or empty list skips it.
            List<String> aliases = SharePreferenceUtils.getValue(UNIQUE_ALIAS, Collections.<String>emptyList());
            unbindAlias(aliases);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one deleteAlias task whatever the list holds; the aliases use sequence -1 and the
     * tags use sequence 0.
     */
    private static void unbindAlias(List<String> aliases) {
        try {
            if (aliases != null && !aliases.isEmpty()) {
                final Context context = MainApplication.getInstance();
                TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                    @Override
                    public void call(String taskUniqueId, long timestamp) {
                        try {
                            JPushInterface.deleteAlias(context, -1);
                            android.util.Log.e(TAG, String.format("UnbindAlias -> %s -> %s", taskUniqueId, timestamp));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, UUID.randomUUID().toString(), MIN_TIME));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the recorded labels, then sets the new ones in one task. Example: stored ["t1"] and
     * new ["t1","t2","t2"] queue deleteTags {t1} and then setTags {t1,t2}, because the HashSet
     * merges duplicates.
     */
    private static void subscribe(List<String> labels) {
        try {
            if (labels != null && !labels.isEmpty()) {
                unsubscribe();
                final Context context = MainApplication.getInstance();
                TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                    @Override
                    public void call(String taskUniqueId, long timestamp) {
                        try {
                            JPushInterface.setTags(context, 0, new HashSet<>(labels));
                            android.util.Log.e(TAG, String.format("Subscribe -> %s -> %s", taskUniqueId, timestamp));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, UUID.randomUUID().toString(), MIN_TIME));
                // Stored as received, duplicates included; the next unsubscribe deletes exactly
                // these.
                SharePreferenceUtils.setValue(UNIQUE_LABEL, labels);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void unsubscribe() {
        try {
            // Only the labels that subscribe recorded are deleted. Tags not recorded under this key
            // stay subscribed.
            List<String> labels = SharePreferenceUtils.getValue(UNIQUE_LABEL, Collections.<String>emptyList());
            unsubscribe(labels);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A single deleteTags task covers the whole list, built into a set when the task runs.
     */
    private static void unsubscribe(List<String> labels) {
        try {
            if (labels != null && !labels.isEmpty()) {
                final Context context = MainApplication.getInstance();
                TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                    @Override
                    public void call(String taskUniqueId, long timestamp) {
                        try {
                            JPushInterface.deleteTags(context, 0, new HashSet<>(labels));
                            android.util.Log.e(TAG, String.format("Unsubscribe -> %s -> %s", taskUniqueId, timestamp));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, UUID.randomUUID().toString(), MIN_TIME));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
