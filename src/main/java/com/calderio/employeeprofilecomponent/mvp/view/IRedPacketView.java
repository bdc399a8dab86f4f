package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.employeeprofilecomponent.bean.response.RedPacketResponseDataList;

import java.util.List;

/**
 * Red packet list: the first page (also after a refresh) and the further pages.
 */
public interface IRedPacketView extends IBasicView {

    void getRedPacketListSuccess(List<RedPacketResponseDataList> data);

    void getRedPacketListFailed(String error);

    void loadRedPacketListSuccess(List<RedPacketResponseDataList> data);

    void loadRedPacketListFailed(String error);
}
