package com.sollerex.component_parttime.mvvm.view;

import com.calderio.componentservice.mvvm.view.IUserProfileView;

/**
 * The part-time "Me" tab: the user profile callbacks of IUserProfileView.
 */
public interface IPartTimeMeView extends IUserProfileView {
}
