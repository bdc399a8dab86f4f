package com.sollerex.app_australia.mvvm;

import com.android.basiclib.rx.RxResultCompat;

/**
 * Backs the first Perth additional-info page (title, names, gender, birthday, email): loads the
 * profile and saves the page to basic/info.
 */
public class AustraliaPerthAdditionalInfoOneViewModel extends AustraliaPerthPageViewModel {
    public String titleValue = "";
    public String genderValue = "";
    public String selectedDOB = "";
    public String mMobileNumStr = "";
    public String mFirstNameStr = "";
    public String mMiddleNameStr = "";
    public String mSurnameStr = "";
    public String mPreferredNameStr = "";
    public String mEmailStr = "";

    /**
     * Saves the fields the page has copied in; the birthday goes as yyyy-MM-dd, the model turns it
     * into seconds.
     */
    public void saveInfo() {
        mUserModel.saveBasicInfo(titleValue, mFirstNameStr, mMiddleNameStr, mSurnameStr, mPreferredNameStr,
                        genderValue, selectedDOB, mEmailStr, mMobileNumStr, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(submitSubscriber());
    }
}
