package com.calderio.component_fulltime.mvvm.view;

import com.android.basiclib.base.IBasicView;

/**
 * The full-time home as its presenter sees it: the resolved location text, and whether the user
 * is in Singapore.
 */
public interface IFullTimeHomeView extends IBasicView {

    void getMyLocationStr(String locationStr);

    void onLocationInSingapore(boolean isInSingapore);
}
