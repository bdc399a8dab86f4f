/*
 * Forwards to the personal-bio editor. The private constructor leaves the static method as the
 * only way in.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

/**
 * 英国: 以前工作过的地点在个人简介编辑页中填写,这里只是其入口。
 */
public final class BritainEditPreviousPlacesWorkedActivity {

    private BritainEditPreviousPlacesWorkedActivity() {
    }

    public static void startInstance() {
        BritainEditPersonalBioActivity.startInstance();
    }
}
