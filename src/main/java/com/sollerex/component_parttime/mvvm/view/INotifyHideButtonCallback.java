package com.sollerex.component_parttime.mvvm.view;

/**
 * Implemented by the job detail screen: its detail tab hides the bottom buttons while the user
 * scrolls down the header and shows them again.
 */
public interface INotifyHideButtonCallback {

    void notifyHideButtons();

    void notifyShowButtons();
}
