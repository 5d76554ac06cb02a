/*
 * Runs PushHelper against a local MockWebServer on the port of the configured pushUrl, reading the
 * effects from JPush's preferences and from log lines under PushHelper.TAG. Answers arrive off the
 * main thread, so the helpers wait for the main looper to receive them. Then they either run only
 * what is due or drain every queued task, which lets one test move the clock itself to check the
 * spacing TaskManager keeps.
 */
package com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import xt.crm.mobi.c.base.Ctrler;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * JPush keeps the current alias and tags here, and the assertions read them from it.
     */
    private final SharedPreferences jpush = app.getSharedPreferences(JPushInterface.PREFS, 0);
    /**
     * The app's server, where the settings' pushUrl points.
     */
    private final MockWebServer server = new MockWebServer();
    private String pushUrl;

    @Before
    public void setUp() throws Exception {
        // The port must match pushUrl's, so requests the app sends to its configured address reach
        // this server.
        pushUrl = Ctrler.getInstance(app).getSystemProperty("pushUrl");
        server.start(HttpUrl.get(pushUrl).port());
        // Drains whatever is already queued and clears the log, so each test sees only the tasks
        // and lines it causes.
        runTasks();
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Runs every task on the main looper, including those the tasks queue, advancing its clock.
     */
    private void runTasks() {
        // Tasks can queue more delayed tasks, so one pass is not enough; the loop ends only when
        // nothing at all is scheduled.
        while (!looper.getNextScheduledTaskTime().isZero()) {
            looper.runToEndOfTasks();
        }
    }

    /**
     * Answers the next request with body and hands the answer to the app on the main looper.
     */
    private RecordedRequest deliver(String body, Runnable query) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        query.run();
        // Waits up to five seconds for the app to send its request, and gives null if it never
        // arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The answer is posted to the main looper from another thread; polling at most 500 times
        // every 10 ms gives it about five seconds to arrive.
        for (int i = 0; i < 500 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        // idle runs only what is due now, so tasks TaskManager delays stay queued for the caller
        // to step through.
        looper.idle();
        return request;
    }

    /**
     * As deliver, then runs every task that the answer queues.
     */
    private RecordedRequest answer(String body, Runnable query) throws Exception {
        RecordedRequest request = deliver(body, query);
        runTasks();
        return request;
    }

    private List<String> pushLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PushHelper.TAG)) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void startSetsUpAnalyticsAndPush() {
        SharedPreferences analytics = app.getSharedPreferences(JAnalyticsInterface.PREFS, 0);
        assertEquals("developer-default", analytics.getString(JAnalyticsInterface.CHANNEL, null));
        assertEquals(60, analytics.getInt(JAnalyticsInterface.PERIOD, 0));
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());

        PushHelper.initialize(app);
        runTasks();
        // The first line logged after initialize must be the AllTags query.
        assertTrue(pushLogs().get(0).startsWith("AllTags -> "));
    }

    @Test
    public void queryPushInfoBindsAliasesAndReplacesTags() throws Exception {
        String url = server.url("/push/other").toString();
        // With two aliases only the last stays bound, and a repeated label shows once in the
        // stored tag set.
        RecordedRequest request = answer("{\"aliases\":[\"a1\",\"a2\"],\"labels\":[\"t1\",\"t1\",\"t2\"]}",
                () -> PushHelper.queryPushInfo(url));
        assertEquals("POST", request.getMethod());
        assertEquals("a2", jpush.getString(JPushInterface.ALIAS, null));
        assertEquals(new HashSet<>(Arrays.asList("t1", "t2")), jpush.getStringSet(JPushInterface.TAGS, null));

        // The form with no argument posts to pushUrl's path, and the new alias and tags replace
        // the old ones rather than add to them.
        request = answer("{\"aliases\":[\"b1\"],\"labels\":[\"t3\"]}", PushHelper::queryPushInfo);
        assertEquals(HttpUrl.get(pushUrl).encodedPath(), request.getPath());
        assertEquals("b1", jpush.getString(JPushInterface.ALIAS, null));
        assertEquals(new HashSet<>(Arrays.asList("t3")), jpush.getStringSet(JPushInterface.TAGS, null));
    }

    /**
     * Every JPush call is its own task, in the order queued, each MIN_TIME after the one before.
     */
    @Test
    public void pushCallsRunInOrderSpacedByMinTime() throws Exception {
        answer("{\"aliases\":[\"a1\"],\"labels\":[\"t1\"]}", () -> PushHelper.queryPushInfo(pushUrl));
        ShadowLog.clear();
        // deliver, not answer, so the queued calls wait and the loop below can move the clock by
        // hand.
        deliver("{\"aliases\":[\"b1\",\"b2\"],\"labels\":[\"t2\"]}", () -> PushHelper.queryPushInfo(pushUrl));
        // Each call appears exactly 3000 ms after the one before: no new line at 2999 ms, one more
        // at 3000 ms, five times over.
        for (int i = 0; i < 5; i++) {
            looper.idleFor(2999, TimeUnit.MILLISECONDS);
            assertEquals(i, pushLogs().size());
            looper.idleFor(1, TimeUnit.MILLISECONDS);
            assertEquals(i + 1, pushLogs().size());
        }
        List<String> logs = pushLogs();
        // The old alias is unbound first, then each new alias is bound, then the old tags are
        // dropped and the new ones subscribed.
        String[] order = {"UnbindAlias", "Alias", "Alias", "Unsubscribe", "Subscribe"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], logs.get(i).split(" -> ")[0]);
        }
    }

    @Test
    public void resetDeletesTheRecordedAliasAndTags() throws Exception {
        answer("{\"aliases\":[\"a1\"],\"labels\":[\"t1\",\"t2\"]}", () -> PushHelper.queryPushInfo(pushUrl));
        PushHelper.unbindAlias();
        PushHelper.unsubscribe();
        runTasks();
        assertNull(jpush.getString(JPushInterface.ALIAS, null));
        // Unsubscribing leaves an empty tag set rather than none at all.
        assertTrue(jpush.getStringSet(JPushInterface.TAGS, null).isEmpty());
    }

    @Test
    public void emptyUrlsBadBodiesAndEmptyListsChangeNothing() throws Exception {
        answer("{\"aliases\":[\"a1\"],\"labels\":[\"t1\"]}", () -> PushHelper.queryPushInfo(pushUrl));
        ShadowLog.clear();
        PushHelper.queryPushInfo(null);
        PushHelper.queryPushInfo("");
        // A null or empty URL sends nothing, so the count still holds only the setup answer.
        assertEquals(1, server.getRequestCount());

        // Text that isn't JSON, a JSON array, an object without the lists, and empty lists each
        // still send a request but lead to no push call.
        for (String body : new String[]{"not json", "[\"a\"]", "{}", "{\"aliases\":[],\"labels\":[],\"other\":[\"x\"]}"}) {
            answer(body, () -> PushHelper.queryPushInfo(pushUrl));
        }
        assertEquals(5, server.getRequestCount());
        // No push call was logged, and the alias and tags from the first answer are untouched.
        assertTrue(pushLogs().isEmpty());
        assertEquals("a1", jpush.getString(JPushInterface.ALIAS, null));
        assertEquals(new HashSet<>(Arrays.asList("t1")), jpush.getStringSet(JPushInterface.TAGS, null));
    }
}
