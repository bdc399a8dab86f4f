/*
 * Every screen method opens PartTimeSuperActivity through startInstance, either with the fragment
 * class alone or with that class plus the Bundle from the fragment's own newInstance. That way the
 * arguments are built exactly as the fragment's factory builds them. The incentive entry picks its
 * fragment by BaseApplication.APP_COUNTRY. The Thailand experience entry shows an XPopup over the
 * given context instead of opening a screen. init does nothing.
 */
package com.sollerex.component_parttime.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.ARouterPath;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.lxj.xpopup.XPopup;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.BankInfoConfirmEditFragment;
import com.sollerex.component_parttime.ui.fragment.availablity.MyAvailabilityFragment;
import com.sollerex.component_parttime.ui.fragment.clothing_size.ClothingSizeChooseFragment;
import com.sollerex.component_parttime.ui.fragment.face.FaceVerificationScanFragment;
import com.sollerex.component_parttime.ui.fragment.incentive.IncentiveProgramFragment;
import com.sollerex.component_parttime.ui.fragment.incentive.MalayIncentiveProgramFragment;
import com.sollerex.component_parttime.ui.fragment.scan_sign.Scan2SignFragment;
import com.sollerex.component_parttime.ui.fragment.typhoid.TyphoidVaccineUploadFragment;
import com.sollerex.component_parttime.widget.dialog.ThailandExperiencePopup;

/**
 * Registered with ARouter at the part-time path: the other modules open the part-time screens
 * (face verification, incentive programme, certificates, availability, bank confirm, scan to sign)
 * through IPartTimeComponentService. The screens are fragments hosted by PartTimeSuperActivity.
 */
@Route(path = ARouterPath.PATH_SERVICE_PARTTIME, name = "兼职模块路由服务")
public class PartTimeComponentService implements IPartTimeComponentService {

    /**
     * Face verification mode 1: take a new selfie.
     */
    @Override
    public void startFaceVerficationStrartPage() {
        // The fragment made by newInstance is used only for its arguments; the instance itself is
        // discarded here, and the activity receives the class and the Bundle.
        startFragment(FaceVerificationScanFragment.class, FaceVerificationScanFragment.newInstance(1, null).getArguments());
    }

    /**
     * The rejected selfie (faceUrl) with a retake button; type is the fragment's mode.
     */
    @Override
    public void startFaceVerficationFailedPage(int type, String faceUrl) {
        startFragment(FaceVerificationScanFragment.class, FaceVerificationScanFragment.newInstance(type, faceUrl).getArguments());
    }

    @Override
    public void startIncentiveProgramActivity() {
        // APP_COUNTRY 1 opens MalayIncentiveProgramFragment; every other value opens
        // IncentiveProgramFragment. Neither gets arguments.
        if (BaseApplication.APP_COUNTRY == 1) {
            PartTimeSuperActivity.startInstance(MalayIncentiveProgramFragment.class);
        } else {
            PartTimeSuperActivity.startInstance(IncentiveProgramFragment.class);
        }
    }

    @Override
    public void startTyphoidVaccinePage(String vaccineUrl, String expirationDate) {
        startFragment(TyphoidVaccineUploadFragment.class, TyphoidVaccineUploadFragment.newInstance(vaccineUrl, expirationDate).getArguments());
    }

    @Override
    public void startClothingSizeActivity(String clothingSize) {
        startFragment(ClothingSizeChooseFragment.class, ClothingSizeChooseFragment.newInstance(clothingSize).getArguments());
    }

    @Override
    public void startMyAvailabilityActivity() {
        // Opened with no arguments, unlike the entries that go through startFragment.
        PartTimeSuperActivity.startInstance(MyAvailabilityFragment.class);
    }

    @Override
    public void startConfirmBankInfoEditPage(String bankId, String bankName, String bankCode) {
        startFragment(BankInfoConfirmEditFragment.class, BankInfoConfirmEditFragment.newInstance(bankId, bankName, bankCode).getArguments());
    }

    @Override
    public void startScanSignActivity(String scanResult) {
        startFragment(Scan2SignFragment.class, Scan2SignFragment.newInstance(scanResult).getArguments());
    }

    @Override
    public void showThailandExperiencePopupView(Context context, String experienceIds) {
        // The context is cast to Activity for the popup, so callers must pass an Activity context,
        // or the cast throws ClassCastException.
        new XPopup.Builder(context)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new ThailandExperiencePopup((Activity) context, experienceIds, new ThailandExperiencePopup.OnPartTimeAlertClickListener() {
                    // Neither button is acted on here; the listener has empty bodies.
                    @Override
                    public void onClickNo() {
                    }

                    @Override
                    public void onClickSubmit() {
                    }
                }))
                .show();
    }

    /**
     * Wraps the activity's two-argument startInstance so each entry passes a fragment class and
     * its Bundle.
     */
    private void startFragment(Class<?> clazz, Bundle arguments) {
        PartTimeSuperActivity.startInstance(clazz, arguments);
    }

    @Override
    public void init(Context context) {
    }
}
