/*
 * Shows a LoadingDialog on a running activity and checks its window's gravity and pixel width, and
 * that its tips text follows setTips before and after showing.
 */
package com.ev123.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.ev123.activity.EV123Activity;
import com.norritec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LoadingDialogTest {

    @Test
    public void showsCentredNinetyDpWideWithItsTips() {
        EV123Activity activity = Robolectric.buildActivity(EV123Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog();
        // Set before show, so the tips must still reach the view once it is made.
        dialog.setTips("加载中");
        dialog.show(activity.getFragmentManager(), "loading");
        // Runs the show transaction now, so the dialog and its view exist before the checks.
        activity.getFragmentManager().executePendingTransactions();
        // Runs anything the show posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(180, params.width);
        TextView tips = dialog.getmView().findViewById(R.id.loading_speed);
        assertEquals("加载中", tips.getText().toString());
        // After show, setTips changes the shown view directly.
        dialog.setTips("50%");
        assertEquals("50%", tips.getText().toString());
    }
}
