/*
 * Checks the common request headers HeaderHandler builds, first with nobody signed in and then
 * after a user id and token are stored, and how addHeader merges them into a request.
 */
package com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ev123.activity.MainApplication;
import com.ev123.util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HeaderHandlerTest {

    @Test
    public void commonHeadersFollowTheSessionAndAddToARequest() {
        Map<String, String> headers = HeaderHandler.buildCommonHeader();
        assertEquals("a57d8c3b9b257331", headers.get("signature"));
        assertEquals("12", headers.get("app-version-code"));
        assertEquals("v1.0.5_200804", headers.get("app-version-name"));
        assertEquals("Android", headers.get("device-os"));
        // With no session stored, the user id and token headers are empty strings.
        assertEquals("", headers.get("user_id"));
        assertEquals("", headers.get("token"));
        // The device id is never empty and is the same between buildCommonHeader and buildHeader.
        assertFalse(headers.get("device-id").isEmpty());
        assertEquals(headers.get("device-id"), HeaderHandler.buildHeader().get("device-id"));

        // Writes the session where MainApplication's getters read it, so the next headers carry
        // it.
        SharePreferenceUtils.setValue(MainApplication.USER_ID, "u-1");
        SharePreferenceUtils.setValue(MainApplication.TOKEN, "t-1");
        Request request = HeaderHandler.addHeader(new Request.Builder().url("http://localhost/").header("token", "old")).build();
        assertEquals("u-1", request.header("user_id"));
        // addHeader adds rather than replaces: a token already on the builder stays, and the
        // stored one follows it.
        assertEquals(Arrays.asList("old", "t-1"), request.headers("token"));
        // One more than the common set, because the token header now appears twice.
        assertEquals(headers.size() + 1, request.headers().size());
    }
}
