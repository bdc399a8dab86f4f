package com.sollerex.app_australia.mvvm;

import com.android.basiclib.rx.RxResultCompat;

/**
 * Backs the fifth Perth additional-info page (tax file number, tax answers, bank, super fund):
 * loads the profile and saves the page to bank/info. The super fund itself is sent by the super
 * fund screens.
 */
public class AustraliaPerthAdditionalInfoFiveViewModel extends AustraliaPerthPageViewModel {
    public String mSuperannuationOptionStr = "";
    public String mTaxResidentStr = "";
    public String mTaxFreeStr = "";
    public String mEducationLoanStr = "";
    public String mStudySupportStr = "";

    public void saveBankInfo(String taxFileNumber, String bankName, String bsb, String bankAccount) {
        mUserModel.saveBankInfo(taxFileNumber, mTaxResidentStr, mTaxFreeStr, mEducationLoanStr, mStudySupportStr,
                        bankName, bsb, bankAccount, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(submitSubscriber());
    }
}
