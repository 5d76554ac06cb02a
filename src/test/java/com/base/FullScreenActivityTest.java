/*
 * Checks that an EV123Activity, through FullScreenActivity, hands an orientation request on
 * unchanged on the SDK the tests run on.
 */
package com.base;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;

import com.ev123.activity.EV123Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    @Test
    public void orientationRequestsPassThroughOutsideOreo() {
        // setup drives the activity through create, start and resume, so the request is made on a
        // running activity.
        EV123Activity activity = Robolectric.buildActivity(EV123Activity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
