/*
 * Serves as the Malaysia entry of the part-time job main screen. It subclasses
 * PartTimeJobMainActivity and fills in the hooks the base class declares: the me, e-wallet and
 * training fragments, its own ViewModel, the training label and an empty VIP job request. Both
 * startInstance methods launch it from the application context. init runs the base setup before
 * caching the user profile.
 */
package com.sollerex.app_malay.ui.parttime;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.mvvm.presenter.MalayMainPresenter;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.component_parttime.mvvm.PartTimeJobMainViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity;
import com.sollerex.component_parttime.ui.fragment.PartTimeMeFragment;
import com.sollerex.component_parttime.ui.fragment.PartTimeTrainingFragment;

import java.util.ArrayList;

/**
 * @description 马来西亚的入口,需要自己new ViewModel,需要指定自己的入口文件
 */
public class MalayPartTimeMainActivity extends PartTimeJobMainActivity {

    /**
     * Opens on tab position 0.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context used here may not be an activity.
     */
    public static void startInstance(ArrayList<String> fbIds, boolean isSafeEntry, boolean isSentosaArea, boolean isDowntown) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MalayPartTimeMainActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("fbIds", fbIds);
        intent.putExtra("isSafeEntry", isSafeEntry);
        intent.putExtra("isSentosaArea", isSentosaArea);
        intent.putExtra("isDowntown", isDowntown);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets only the position extra; fbIds and the three area flags are left out, so the launched
     * screen finds them absent.
     */
    public static void startInstance(int vipPosition) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MalayPartTimeMainActivity.class);
        intent.putExtra("position", vipPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void init() {
        // Base setup runs first, so the profile cache call happens only after the parent init has
        // returned.
        super.init();
        // 缓存用户资料, as the other country mains do at their start
        MalayMainPresenter.cacheUserProfile(this);
    }

    @Override
    public Fragment providePartMeFragment() {
        return PartTimeMeFragment.newInstance();
    }

    @Override
    public Fragment provideEWalletFragment() {
        return MalaySalaryBalanceFragment.newInstance(true, true);
    }

    @Override
    public Fragment provideTrainFragment() {
        // Logs a warning each time this tab's fragment is created.
        YYLogUtils.w("马来独有的");

        return PartTimeTrainingFragment.newInstance();
    }

    @Override
    public PartTimeJobMainViewModel createViewModel() {
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so repeated calls
        // return the same instance until the activity is finished, including across configuration
        // changes.
        return ViewModelProviders.of(this).get(PartTimeJobMainViewModel.class);
    }

    /**
     * Empty body: calling this does nothing for the Malaysia entry.
     */
    @Override
    public void requestVipJob() {
    }

    @Override
    public String setupTrainingText() {
        return getString(R.string.training);
    }
}
