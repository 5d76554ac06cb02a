/*
 * Empty abstract Activity base that adds nothing to Activity.
 */
package xt.crm.mobi.c.base;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
