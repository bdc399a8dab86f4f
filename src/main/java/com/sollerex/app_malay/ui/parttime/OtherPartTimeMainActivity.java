/*
 * Launches the part-time main screen and fills in the hooks of PartTimeJobMainActivity, which
 * decide which training and Me fragments the screen hosts and the text of the Training tab. The
 * choice of fragment depends on BaseApplication.APP_COUNTRY. There are two ways to start the
 * screen: one passes the entry and area flags and always opens at position 0, and the other passes
 * only a position.
 */
package com.sollerex.app_malay.ui.parttime;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.app_hk.ui.parttime.HKPartTimeVideoTrainingFragment;
import com.sollerex.app_uae.ui.fragment.UaeHomeMeFragment;
import com.sollerex.component_parttime.mvvm.PartTimeJobMainViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeJobMainActivity;
import com.sollerex.component_parttime.ui.fragment.PartTimeMeFragment;
import com.sollerex.component_parttime.ui.fragment.PartTimeTrainingFragment;
import com.sollerex.component_parttime.ui.fragment.video.PartTimeVideoTrainingFragment;

import java.util.ArrayList;

/**
 * Other 主入口界面-Activity
 */
public class OtherPartTimeMainActivity extends PartTimeJobMainActivity {

    public static void startInstance(ArrayList<String> fbIdLists, boolean isSafeEntry, boolean isSentosaArea, boolean isDowntown) {
        // Both launchers start from CommUtils.getContext() instead of a calling Activity.
        // FLAG_ACTIVITY_NEW_TASK is added so the start does not depend on that context being an
        // Activity.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, OtherPartTimeMainActivity.class);
        // This entry point always opens at position 0 and passes the id list and the three flags
        // as extras under the keys written here.
        intent.putExtra("position", 0);
        intent.putExtra("fbIds",  fbIdLists);
        intent.putExtra("isSafeEntry", isSafeEntry);
        intent.putExtra("isSentosaArea", isSentosaArea);
        intent.putExtra("isDowntown", isDowntown);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void startInstance(int currentPosition) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, OtherPartTimeMainActivity.class);
        // This launcher passes only the position, with none of the other extras.
        intent.putExtra("position", currentPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void requestVipJob() {
    }

    /**
     * 重写方法，Malay 需要
     */
    @Override
    public Fragment provideTrainFragment() {
        YYLogUtils.w("马来独有的");
        // APP_COUNTRY 1 gets the plain training fragment and 2 Hong Kong's video training. Any other
        // value gets the video training fragment.
        if (BaseApplication.APP_COUNTRY == 1){
            return PartTimeTrainingFragment.newInstance();
        }else if (BaseApplication.APP_COUNTRY == 2){
            // Hong Kong has its own video training page.
            return HKPartTimeVideoTrainingFragment.newInstance();
        }else{
            return PartTimeVideoTrainingFragment.newInstance();
        }
    }

    /**
     * 重写方法，提供Me页面
     */
    @Override
    public Fragment providePartMeFragment() {
        // The United Arab Emirates (7) has its own Me page.
        if (BaseApplication.APP_COUNTRY == 7) {
            return UaeHomeMeFragment.newInstance();
        }
        return PartTimeMeFragment.newInstance();
    }

    /**
     * 重写方法，设置Training文本
     */
    @Override
    public String setupTrainingText() {
        // The string comes from the componentservice R imported above, not from the app_malay
        // resources.
        return getString(R.string.training);
    }

    /**
     * 重写方法，拿到ViewModel
     */
    @Override
    public PartTimeJobMainViewModel createViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity. Fragments that
        // request PartTimeJobMainViewModel from the same activity get the same instance.
        return ViewModelProviders.of(this).get(PartTimeJobMainViewModel.class);
    }
}
