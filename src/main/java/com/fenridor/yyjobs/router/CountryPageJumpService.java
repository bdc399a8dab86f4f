/*
 * Routes each navigation request from other modules to the page that fits the country code in
 * BaseApplication.APP_COUNTRY. The code is read again on every call, and this class holds no state
 * of its own, so a country switch applies from the next jump. The main-screen jump chains into the
 * part-time main jump for codes without a dedicated main activity. Other modules reach the class
 * through its ARouter path and ICountryPageJump, and init does nothing, so no setup call is needed
 * first.
 */
package com.fenridor.yyjobs.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.imcomponent.mvp.presenter.IMLoginPresenter;
import com.calderio.employeeprofilecomponent.ui.activity.EditAdditionalInfoActivity;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedMainFragment;
import com.calderio.router.ARouterPath;
import com.calderio.router.app.ICountryPageJump;
import com.sollerex.app_australia.ui.AustraliaMainActivity;
import com.sollerex.app_australia.ui.parttime.AustraliaPartTimeJobMainActivity;
import com.sollerex.app_britain.ui.UKMainActivity;
import com.sollerex.app_hk.ui.main.HKMainActivity;
import com.sollerex.app_hk.ui.parttime.HKPartTimeJobDetailActivity;
import com.sollerex.app_indonesia.ui.main.IndonesiaMainActivity;
import com.sollerex.app_indonesia.ui.parttime.IndonesiaPartTimeMainActivity;
import com.sollerex.app_korea.ui.main.KoreaMainActivity;
import com.sollerex.app_malay.ui.parttime.MalayPartTimeJobDetailActivity;
import com.sollerex.app_malay.ui.parttime.MalayPartTimeMainActivity;
import com.sollerex.app_malay.ui.parttime.OtherPartTimeMainActivity;
import com.sollerex.app_thailand.ui.main.ThailandMainActivity;
import com.sollerex.app_vietnam.ui.main.VietnamMainActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeJobDetailActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.e_angbao.PartJobEAngbaoHistoryFragment;
import com.sollerex.component_parttime.ui.fragment.e_angbao.SingaporePartJobEAngbaoHistoryFragment;

import java.util.ArrayList;

/**
 * Opens the page of the chosen country (BaseApplication.APP_COUNTRY) for each jump that differs per
 * country: 0 SG, 1 MY, 2 HK, 3 TH, 4 ID, 6/20 AU, 8 VN, 10 KR, 17 UK; the other countries share the
 * "other countries" part-time pages.
 */
@Route(path = ARouterPath.PAGE_COUNTRY_JUMP, name = "国家页面跳转")
public class CountryPageJumpService implements ICountryPageJump {

    @Override
    public void init(Context context) {

    }

    /**
     * Britain has its own main screen; every other country's main screen is its part-time main shell.
     */
    @Override
    public void startMainActivity() {
        // A signed-in user's chat account logs in as the main screen opens (after the sign-in or at the start).
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        // The chat login runs only when the application reports no chat login yet and a non-empty
        // "im_user_sign" is stored. The stored id and sign are then passed as they are, and a
        // missing "im_user_id" is sent as an empty string.
        if (!BaseApplication.baseApplication.isIMLogin() && !sp.getString("im_user_sign", "").isEmpty()) {
            new IMLoginPresenter(null, null).imLogin(sp.getString("im_user_id", ""), sp.getString("im_user_sign", ""));
        }
        // Every main activity opens on tab 0. Codes 0 and 1 and any code not listed here fall to
        // the default.
        switch (BaseApplication.APP_COUNTRY) {
            case 2:
                HKMainActivity.startInstance(0);
                break;
            case 3:
                ThailandMainActivity.startInstance(0);
                break;
            case 4:
                IndonesiaMainActivity.startInstance(0);
                break;
            case 6:
            case 20:
                AustraliaMainActivity.startInstance(0);
                break;
            case 8:
                VietnamMainActivity.startInstance(0);
                break;
            case 10:
                KoreaMainActivity.startInstance(0);
                break;
            case 17:
                UKMainActivity.startInstance(0);
                break;
            default:
                // For example, code 5 matches no case here, reaches startPartJobMainActivity(0),
                // falls to that switch's default and opens OtherPartTimeMainActivity at position
                // 0. Code 1 follows the same path to MalayPartTimeMainActivity.
                startPartJobMainActivity(0);
                break;
        }
    }

    @Override
    public void startPartJobDetailActivity(String jobId) {
        // Only Malaysia and Hong Kong have their own detail screens. Every other code, Singapore
        // included, shares PartTimeJobDetailActivity with the same job id.
        switch (BaseApplication.APP_COUNTRY) {
            case 1:
                MalayPartTimeJobDetailActivity.startInstance(jobId);
                break;
            case 2:
                HKPartTimeJobDetailActivity.startInstance(jobId);
                break;
            default:
                PartTimeJobDetailActivity.startInstance(jobId);
                break;
        }
    }

    @Override
    public void startPartJobMainActivity(int position) {
        // Here position is passed to each activity unchanged. Code 17 opens the UK main screen
        // instead of a part-time shell, and codes 2, 3, 8 and 10 land on the shared
        // other-countries shell.
        switch (BaseApplication.APP_COUNTRY) {
            case 0:
                PartTimeJobMainActivity.startInstance(position);
                break;
            case 1:
                MalayPartTimeMainActivity.startInstance(position);
                break;
            case 4:
                IndonesiaPartTimeMainActivity.startInstance(position);
                break;
            case 6:
            case 20:
                AustraliaPartTimeJobMainActivity.startInstance(position);
                break;
            case 17:
                UKMainActivity.startInstance(position);
                break;
            default:
                OtherPartTimeMainActivity.startInstance(position);
                break;
        }
    }

    @Override
    public void startPartJobMainActivity(ArrayList<String> industryIds, boolean isSafeEntryAmbassador, boolean isDowntown, boolean isPopular) {
        // The filtered variant has no case for 17, so code 17 goes to OtherPartTimeMainActivity
        // with the filters. The list and flags are handed on unchanged, and no null check is made
        // here.
        switch (BaseApplication.APP_COUNTRY) {
            case 0:
                PartTimeJobMainActivity.startInstance(industryIds, isSafeEntryAmbassador, isDowntown, isPopular);
                break;
            case 1:
                MalayPartTimeMainActivity.startInstance(industryIds, isSafeEntryAmbassador, isDowntown, isPopular);
                break;
            case 4:
                IndonesiaPartTimeMainActivity.startInstance(industryIds, isSafeEntryAmbassador, isDowntown, isPopular);
                break;
            case 6:
            case 20:
                AustraliaPartTimeJobMainActivity.startInstance(industryIds, isSafeEntryAmbassador, isDowntown, isPopular);
                break;
            default:
                OtherPartTimeMainActivity.startInstance(industryIds, isSafeEntryAmbassador, isDowntown, isPopular);
                break;
        }
    }

    /**
     * EditAdditionalInfoActivity loads the chosen country's page itself.
     */
    @Override
    public void startEditAdditionalActivity() {
        EditAdditionalInfoActivity.startInstance();
    }

    @Override
    public void startPartTimeJobRedPacketHistoryList() {
        // Only code 0 gets its own history fragment. Every other code shows the shared one inside
        // the same PartTimeSuperActivity host.
        if (BaseApplication.APP_COUNTRY == 0) {
            PartTimeSuperActivity.startInstance(SingaporePartJobEAngbaoHistoryFragment.class);
        } else {
            PartTimeSuperActivity.startInstance(PartJobEAngbaoHistoryFragment.class);
        }
    }

    @Override
    public void startNewsFeedMainActivity() {
        NewsFeedParentActivity.startInstance(NewsFeedMainFragment.class, null);
    }
}
