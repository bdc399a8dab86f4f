/*
 * Callback that receives group detail records to show.
 */
package com.calderio.imcomponent.mvp.view;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

public interface GroupInfoView {
    void showGroupInfo(List<TIMGroupDetailInfo> list);
}
