/*
 * Callback for a share dialog's extra actions, told which one by an int type.
 */
package com.ev123.share;

public interface ShareDialogClickListener {

	void otherAction(int type);

}
