package com.galravo.actions;

/**
 * Called by CallBackDelayAction each time its delay runs out.
 */
public interface ActionCallBack {
    void onCallBack();
}
