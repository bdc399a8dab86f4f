package com.sollerex.app_australia.mvvm;

import com.android.basiclib.rx.RxResultCompat;

/**
 * Backs the fourth Perth additional-info page (right to work, medical condition, criminal record):
 * loads the profile and saves the page to criminal/info.
 */
public class AustraliaPerthAdditionalInfoFourViewModel extends AustraliaPerthPageViewModel {

    /**
     * "none" stands for No in either field.
     */
    public void saveCriminalInfo(String criminalRecord, String medication) {
        mUserModel.saveCriminalInfo(criminalRecord, medication, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(submitSubscriber());
    }
}
