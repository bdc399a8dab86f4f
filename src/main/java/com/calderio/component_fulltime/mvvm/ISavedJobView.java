package com.calderio.component_fulltime.mvvm;

import com.android.basiclib.base.IBasicView;
import com.calderio.component_fulltime.bean.response.SavedJobResponseListData;

import java.util.List;

/**
 * The saved-jobs list: results of the first page (get) and of later pages (load).
 */
public interface ISavedJobView extends IBasicView {

    void getSavedJobListSuccess(List<SavedJobResponseListData> datas);

    void getSavedJobListFailed(String message);

    void loadSavedJobListSuccess(List<SavedJobResponseListData> datas);

    void loadSavedJobListFailed(String message);
}
