package com.calderio.router.parttimeComponent;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the part-time module, reached through
 * YYRouterService.partTimeComponentService.
 */
public interface IPartTimeComponentService extends IProvider {

    void startFaceVerficationStrartPage();

    /**
     * The face verification failed page; faceUrl is the rejected face photo.
     */
    void startFaceVerficationFailedPage(int type, String faceUrl);

    void startIncentiveProgramActivity();

    void startTyphoidVaccinePage(String vaccineUrl, String expirationDate);

    void startClothingSizeActivity(String clothingSize);

    void startMyAvailabilityActivity();

    void startConfirmBankInfoEditPage(String bankId, String bankName, String bankCode);

    /**
     * Signs in to a job with the content of a scanned QR code.
     */
    void startScanSignActivity(String scanResult);

    /**
     * The Thailand experience picker; experienceIds are the chosen ids, comma separated.
     */
    void showThailandExperiencePopupView(Context context, String experienceIds);
}
