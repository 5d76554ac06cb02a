/*
 * Template for dialog fragments. onCreateView inflates the subclass's layout, then calls its view,
 * data and event hooks in that order. onStart places and sizes the dialog's window, and subclasses
 * reach the inflated root through getmView once onCreateView has run.
 */
package com.ev123.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog made from getLayoutId(), placed by setGravity() and getDialogWidth() in px.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        // mView is assigned first, so the three hooks can find children through getmView.
        initView();
        initData();
        initEvent();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(setGravity());
        // The float width is cut to whole pixels and the height follows the content; a width of
        // 180.0 becomes 180 px.
        window.setLayout((int) getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public View getmView() {
        return mView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * Returns a Gravity value for the window, despite the name.
     */
    protected abstract int setGravity();

    protected abstract float getDialogWidth();

}
