/*
 * Hosts the Korea main screen's four tabs in one container and keeps each tab fragment alive,
 * switching between them by hiding and showing. startInstance puts the starting tab in the
 * "position" extra, getDataFromIntent reads it into mCurPosition, and init then wires the tab
 * views, takes back any fragments the fragment manager restored, shows the chosen tab, starts the
 * balance refresh and caches the profile. The fragment array is the shared state: obtainFragment
 * fills a slot lazily, and the tag from tabTag has to equal the tag switchFragment adds with, so
 * that restored fragments are found again.
 */
package com.sollerex.app_korea.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.sollerex.app_korea.R;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.app_malay.ui.newsfeed.MalayNewsFeedHomeFragment;
import com.sollerex.app_malay.ui.profile.OthersProfileMeFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.app_malay.mvvm.presenter.MalayMainPresenter;

/**
 * Korea main screen: bottom tabs 0 home (KoreaHomeFragment), 1 wallet, 2 news feed, 3 me (the others' profile page).
 * KoreaHomeFragment switches the tabs through switchFragment.
 */
public class KoreaMainActivity extends BasicSupportActivity {

    /**
     * One slot per tab, where the index is the tab position; a slot stays null until init finds a
     * restored fragment for it or obtainFragment creates one.
     */
    private final Fragment[] mFragments = new Fragment[4];
    private View[] mTabs;
    private int mCurPosition;

    /**
     * Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed; an
     * out-of-range position is mapped to the home tab later, in switchFragment.
     */
    public static void startInstance(int position) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, KoreaMainActivity.class);
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mCurPosition = intent.getIntExtra("position", 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_korea_main;
    }

    @Override
    public void init() {
        // The country is chosen: the next start goes straight to this screen.
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("is_first_guild_v8", false);
        mTabs = new View[]{findViewById(R.id.group_tab_home), findViewById(R.id.group_tab_wallet),
                findViewById(R.id.group_tab_newsfeed), findViewById(R.id.group_tab_me)};
        for (int i = 0; i < mTabs.length; i++) {
            int position = i;
            // The index is copied into position because the lambda needs an effectively final
            // value, while i keeps changing after the listener is set.
            mTabs[i].setOnClickListener(v -> switchFragment(position));
        }
        // After the process is restored the manager already holds the old tab fragments; finding
        // them by tag keeps switchFragment from adding a second copy of a tab over them.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = getSupportFragmentManager().findFragmentByTag(tabTag(i));
        }
        switchFragment(mCurPosition);
        // 刷新余额和积分: now and whenever a page asks (2052: the home screens on LiveEventBus, the pay pages on
        // the EventBus); the home screen shows them.
        LiveEventBus.get("2052", Boolean.class).observe(this, b -> getAllMoney());
        // Pay pages post on the greenrobot EventBus rather than LiveEventBus; this registration is
        // dropped when the activity is destroyed.
        MalayMainPresenter.onEventMessage2052(this, this::getAllMoney);
        // First load; tourists and users with no stored token get no request, so the home screen
        // keeps whatever it showed.
        getAllMoney();
        // 缓存用户资料, as UKMainActivity does at its start and on "2005"
        MalayMainPresenter.cacheUserProfile(this);
    }

    private void getAllMoney() {
        // The cast holds because slot 0 only ever gets a KoreaHomeFragment, whether from init's
        // tag lookup or from obtainFragment, which also creates the home fragment if it has not
        // been shown yet.
        MalayMainPresenter.getAllMoney((yypay, salary, points) ->
                ((KoreaHomeFragment) obtainFragment(0)).setUserProfile(yypay, salary, points));
    }

    /**
     * Any position other than 1, 2 or 3 falls through to the home fragment, so it and tabTag have
     * to map positions the same way.
     */
    private Fragment obtainFragment(int position) {
        if (mFragments[position] == null) {
            if (position == 1) {
                mFragments[position] = MalaySalaryBalanceFragment.newInstance(true, false);
            } else if (position == 2) {
                mFragments[position] = MalayNewsFeedHomeFragment.newInstance(true);
            } else if (position == 3) {
                mFragments[position] = new OthersProfileMeFragment();
            } else {
                mFragments[position] = new KoreaHomeFragment();
            }
        }
        return mFragments[position];
    }

    /**
     * Must return the fragment class's simple name, the tag switchFragment adds with, or init will
     * not find restored fragments.
     */
    private static String tabTag(int position) {
        if (position == 1) return MalaySalaryBalanceFragment.class.getSimpleName();
        if (position == 2) return MalayNewsFeedHomeFragment.class.getSimpleName();
        if (position == 3) return OthersProfileMeFragment.class.getSimpleName();
        return KoreaHomeFragment.class.getSimpleName();
    }

    /**
     * Shows tab position (0 home, 1 wallet, 2 news feed, 3 me); the others stay alive hidden.
     */
    public void switchFragment(int position) {
        // Bad input shows home: for example position 7 or -1 becomes 0.
        if (position < 0 || position >= mFragments.length) position = 0;
        Fragment fragment = obtainFragment(position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : mFragments) {
            // Every other added tab is hidden, not removed, so its views and state survive until
            // the user comes back to it.
            if (f != null && f != fragment && f.isAdded()) ft.hide(f);
        }
        if (!fragment.isAdded()) {
            ft.add(R.id.main_fragment_container, fragment, fragment.getClass().getSimpleName());
        }
        // commitAllowingStateLoss lets a switch that comes after onSaveInstanceState go through
        // instead of throwing; that switch may then be missing from the saved state.
        ft.show(fragment).commitAllowingStateLoss();
        mCurPosition = position;
        for (int i = 0; i < mTabs.length; i++) {
            // Exactly one tab view ends up selected, the one matching the shown fragment.
            mTabs[i].setSelected(i == position);
        }
    }
}
