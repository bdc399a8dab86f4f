/*
 * Indonesian part-time main screen built on PartTimeJobMainActivity: it supplies the tab
 * fragments, the view model and the training tab label that the parent screen asks for. Two static
 * launchers build the intent from the shared application context.
 */
package com.sollerex.app_indonesia.ui.parttime;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.component_parttime.mvvm.PartTimeJobMainViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity;
import com.sollerex.component_parttime.ui.fragment.PartTimeMeFragment;
import com.sollerex.component_parttime.ui.fragment.PartTimeTrainingFragment;
import com.sollerex.component_parttime.ui.fragment.video.PartTimeVideoTrainingFragment;

import java.util.ArrayList;

/**
 * 印尼兼职主页
 */
public class IndonesiaPartTimeMainActivity extends PartTimeJobMainActivity {

    /**
     * The context from CommUtils.getContext() need not be an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is added; Android refuses to start an activity from a non-Activity context without it.
     */
    public static void startInstance(int position) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, IndonesiaPartTimeMainActivity.class);
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Always opens at position 0 and passes the id list and three flags under keys matching the
     * parameter names.
     */
    public static void startInstance(ArrayList<String> fbIds, boolean isSafeEntry, boolean isSentosaArea, boolean isDowntown) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, IndonesiaPartTimeMainActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("fbIds", fbIds);
        intent.putExtra("isSafeEntry", isSafeEntry);
        intent.putExtra("isSentosaArea", isSentosaArea);
        intent.putExtra("isDowntown", isDowntown);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Left empty, so this screen makes no VIP job request.
     */
    @Override
    public void requestVipJob() {
    }

    @Override
    public Fragment providePartMeFragment() {
        return PartTimeMeFragment.newInstance();
    }

    @Override
    public Fragment provideEWalletFragment() {
        return MalaySalaryBalanceFragment.newInstance(true,true);
    }

    @Override
    public Fragment provideTrainFragment() {
        YYLogUtils.w("马来独有的");
        // Only an APP_COUNTRY of 1 gets the plain training fragment; every other value gets the
        // video training fragment.
        if (1 == BaseApplication.APP_COUNTRY) {
            return PartTimeTrainingFragment.newInstance();
        } else {
            return PartTimeVideoTrainingFragment.newInstance();
        }
    }

    @Override
    public PartTimeJobMainViewModel createViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so it outlives
        // configuration changes and fragments can share it.
        return ViewModelProviders.of(this).get(PartTimeJobMainViewModel.class);
    }

    @Override
    public String setupTrainingText() {
        return getString(R.string.training);
    }
}
