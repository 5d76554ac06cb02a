/*
 * Checks that ToastHelper shows a string resource's text and plain text with the asked duration,
 * read back through Robolectric's toast shadow.
 */
package com.controller;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.norritec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void showsAStringResourceOrText() {
        ToastHelper.show(R.string.tips);
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        ToastHelper.show("已保存", Toast.LENGTH_SHORT);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
