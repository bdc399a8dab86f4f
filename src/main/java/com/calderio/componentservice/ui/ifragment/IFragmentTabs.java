package com.calderio.componentservice.ui.ifragment;

/**
 * A tab page of a main screen. Tapping the tab of the page that is already shown asks it to
 * refresh.
 */
public interface IFragmentTabs {
    void onRefreshPage();
}
