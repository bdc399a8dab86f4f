/*
 * Hosts a four-tab bottom bar and swaps four child fragments inside a single container, holding
 * them in the presenter's fields. On view creation, initWithSaved reads the cached user profile
 * for a member id. It then either builds fresh child fragments or recovers them by tag from the
 * child fragment manager, and shows the current page through switchFragment. switchFragment hides
 * every child in one transaction, adds or shows the target, records mCurrentPage and updates which
 * tab looks selected. A full-screen web popup may also appear from presenter data, and its photo
 * picking is passed back to the WebView through a stored file callback.
 */
package com.calderio.newsfeedcomponent.ui.fragment.main;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.SGSingTalent;
import com.calderio.componentservice.widget.popup.WebViewFullScreenPopup;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedMainViewModel;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewsFeedMainFragment extends BasicSupportFragment<NewsFeedMainViewModel> implements View.OnClickListener {

    /**
     * Bundle keys for saved state, written in onSaveInstanceState and read back in
     * restoreFragmentInstance.
     */
    private static final String EXTRA_SAVE_INDEX = "SaveIndex";
    private static final String EXTRA_IS_HOME_ACT_DESTROY =
            "isHomeActDestroy";

    private LinearLayout mTabNewsfeedNews; //首页
    private ConstraintLayout mTabNewsfeedGroup; //小组
    private ConstraintLayout mTabNewsfeedHot; //热门
    private ConstraintLayout mTabNewsfeedProfile; //我的

    /**
     * Index of the visible tab, 0 to 3, matching the order of mTabs and the branches of
     * switchFragment.
     */
    private int mCurrentPage;
    private boolean isHomeActDestroy;
    /**
     * List order is the page index: setBottomSelected uses a position to pick the tab view.
     */
    private List<View> mTabs = new ArrayList<>();
    private UserProfile mUserProfile;
    /**
     * Stays 0 when no cached profile is found; it is passed as a string to the profile fragment.
     */
    private int memberId;
    /**
     * Kept so onBackPressedSupport can dismiss the popup while it is showing.
     */
    private WebViewFullScreenPopup mWebViewFullScreenPopup;


    /**
     * The argument bundle is empty; the fragment reads no arguments here.
     */
    public static NewsFeedMainFragment newInstance() {
        NewsFeedMainFragment fragment = new NewsFeedMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in onPickPhoto and consumed by the image picker's result or cancel callback.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Only queues hide operations on the given transaction, skipping null fragments; the caller
     * decides whether to commit.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mPresenter.mNewsFeedHomeFragment != null) {
            transaction.hide(mPresenter.mNewsFeedHomeFragment);
        }
        if (mPresenter.mNewsFeedGroupFragment != null) {
            transaction.hide(mPresenter.mNewsFeedGroupFragment);
        }
        if (mPresenter.mNewsFeedHotFragment != null) {
            transaction.hide(mPresenter.mNewsFeedHotFragment);
        }
        if (mPresenter.mNewsFeedProfileFragment != null) {
            transaction.hide(mPresenter.mNewsFeedProfileFragment);
        }
    }

    /**
     * Creates new instances for a fresh start. memberId must already be set, so a member id of 0
     * gives the profile fragment "0".
     */
    private void initFragment() {
        mPresenter.mNewsFeedHomeFragment = new NewsFeedHomeFragment();
        mPresenter.mNewsFeedGroupFragment = new NewsFeedGroupFragment();
        mPresenter.mNewsFeedHotFragment = new NewsFeedHotFragment();
        mPresenter.mNewsFeedProfileFragment =
                (NewsFeedProfilePageFragment) NewsFeedProfilePageFragment.newInstance(memberId + "");
    }

    private void initListener() {
        mTabNewsfeedNews.setOnClickListener(this);
        mTabNewsfeedGroup.setOnClickListener(this);
        mTabNewsfeedHot.setOnClickListener(this);
        mTabNewsfeedProfile.setOnClickListener(this);
    }

    /**
     * The static flag is set on the first emitted value, so later views skip registering. The
     * popup opens only when the url is non-empty and alert equals 1, with the stored user token
     * appended as a query parameter.
     */
    private void initPopupWeb() {
        if (!BaseApplication.isNewsFeedLoaded) {
            mPresenter.getSGSignTanlen().observe(this, (SGSingTalent sgSingTalent) -> {
                BaseApplication.isNewsFeedLoaded = true;
                if (sgSingTalent != null && !CheckUtil.isEmpty(sgSingTalent.url) && sgSingTalent.alert == 1) {
                    showPopupWeb(sgSingTalent.url + "?token=" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", ""), sgSingTalent.group_id);
                }
            });
        }

    }

    //恢复 Fragment 实例
    private void restoreFragmentInstance(Bundle savedInstanceState) {
        // On recreation the child manager brings back its earlier fragments, so they are looked up
        // by the simple class name tag used in switchFragment. Without this, new instances would
        // be added next to the restored ones in the same container. Any fragment not found is
        // created fresh.
        if (savedInstanceState != null) {
            int saveInt = savedInstanceState.getInt(EXTRA_SAVE_INDEX, 0);
            mCurrentPage = saveInt;
            boolean isDestroy = savedInstanceState.getBoolean(EXTRA_IS_HOME_ACT_DESTROY, false);
            isHomeActDestroy = isDestroy;

            FragmentManager fm = getChildFragmentManager();
            Fragment homeFrg = fm.findFragmentByTag(NewsFeedHomeFragment.class.getSimpleName());
            Fragment groupFrg = fm.findFragmentByTag(NewsFeedGroupFragment.class.getSimpleName());
            Fragment hotFrg = fm.findFragmentByTag(NewsFeedHotFragment.class.getSimpleName());
            Fragment proFrg = fm.findFragmentByTag(NewsFeedProfilePageFragment.class.getSimpleName());

            if (homeFrg != null) {
                mPresenter.mNewsFeedHomeFragment = (NewsFeedHomeFragment) homeFrg;
            } else {
                mPresenter.mNewsFeedHomeFragment = new NewsFeedHomeFragment();
            }

            if (groupFrg != null) {
                mPresenter.mNewsFeedGroupFragment = (NewsFeedGroupFragment) groupFrg;
            } else {
                mPresenter.mNewsFeedGroupFragment = new NewsFeedGroupFragment();
            }

            if (hotFrg != null) {
                mPresenter.mNewsFeedHotFragment = (NewsFeedHotFragment) hotFrg;
            } else {
                mPresenter.mNewsFeedHotFragment = new NewsFeedHotFragment();
            }

            if (proFrg != null) {
                mPresenter.mNewsFeedProfileFragment = (NewsFeedProfilePageFragment) proFrg;
            } else {
                mPresenter.mNewsFeedProfileFragment = (NewsFeedProfilePageFragment) NewsFeedProfilePageFragment.newInstance(memberId + "");
            }

        }
    }

    /**
     * position must lie within mTabs (0 to 3). All tabs are cleared first so exactly one ends up
     * selected.
     */
    private void setBottomSelected(int position) {
        for (View child : mTabs) {
            child.setSelected(false);
        }
        mTabs.get(position).setSelected(true);
    }

    /**
     * Positions 0, 1 and 2 map to home, group and hot; any other value falls through to profile.
     * Positions 1 to 3 send a tracker event, and position 2 also posts true on the
     * "mNewsFeedHotFragment" bus key.
     */
    private void switchFragment(int position) {
        FragmentActivity act = getActivity();
        if (act instanceof NewsFeedParentActivity) {
            NewsFeedParentActivity parentActivity = (NewsFeedParentActivity) act;
            parentActivity.mNeedHotVideoList = true;
        }
        Fragment to;
        if (position == 0) {
            to = mPresenter.mNewsFeedHomeFragment;
        } else if (position == 1) {
            to = mPresenter.mNewsFeedGroupFragment;
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Tabbar_Group");
        } else if (position == 2) {
            to = mPresenter.mNewsFeedHotFragment;
            LiveEventBus.get("mNewsFeedHotFragment").post(true);
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Tabbar_Hot");
        } else {
            to = mPresenter.mNewsFeedProfileFragment;
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Tabbar_Personal_Profile");
        }
        // A missing target returns before any transaction, so mCurrentPage and the tab selection
        // stay unchanged.
        if (to == null) return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideFragment(ft);
        // Adding with the class simple name as tag is what lets restoreFragmentInstance find the
        // fragment after recreation.
        if (!to.isAdded()) {
            ft.add(R.id.fl_container, to, to.getClass().getSimpleName());
            ft.show(to);
            ft.commit();
        } else {
            ft.show(to).commit();
        }

        // The page index and tab highlight change only after the transaction is committed.
        mCurrentPage = position;
        setBottomSelected(mCurrentPage);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_newsfeed_main;
    }

    /**
     * mTabs is cleared first so repeated calls do not duplicate entries; the add order fixes each
     * tab's index.
     */
    @Override
    public void initViews(View view) {
        mTabNewsfeedNews = view.findViewById(R.id.tab_newsfeed_news);
        mTabNewsfeedGroup = view.findViewById(R.id.tab_newsfeed_group);
        mTabNewsfeedHot = view.findViewById(R.id.tab_newsfeed_hot);
        mTabNewsfeedProfile = view.findViewById(R.id.tab_newsfeed_profile);
        mTabs.clear();
        mTabs.add(mTabNewsfeedNews);
        mTabs.add(mTabNewsfeedGroup);
        mTabs.add(mTabNewsfeedHot);
        mTabs.add(mTabNewsfeedProfile);
    }

    @Override
    public void init() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWithSaved(savedInstanceState);
    }

    /**
     * The profile is read before fragments are created because initFragment and
     * restoreFragmentInstance use memberId. With no saved state the home page (0) is shown;
     * otherwise the saved index is reused.
     */
    public void initWithSaved(Bundle savedInstanceState) {
        initPopupWeb();
        initListener();

        mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (mUserProfile != null && mUserProfile.getData() != null) {
            memberId = mUserProfile.getData().getMember_id();
        }

        if (savedInstanceState == null) {
            initFragment();
            switchFragment(0);
        } else {
            restoreFragmentInstance(savedInstanceState);
            switchFragment(mCurrentPage);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // A showing popup consumes the back press before it reaches the default handling.
        if (mWebViewFullScreenPopup != null && mWebViewFullScreenPopup.isShow()) {
            mWebViewFullScreenPopup.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }


    @Override
    public void onClick(View v) {
        // Clicking the tab that is already current does nothing, so no transaction runs and no
        // tracker event is sent again.
        if (v.getId() == R.id.tab_newsfeed_news) {
            if (mCurrentPage != 0) {
                switchFragment(0);
            }
        } else if (v.getId() == R.id.tab_newsfeed_group) {
            if (1 != mCurrentPage) {
                switchFragment(1);
            }
        } else if (v.getId() == R.id.tab_newsfeed_hot) {
            if (2 != mCurrentPage) {
                switchFragment(2);
            }
        } else if (v.getId() == R.id.tab_newsfeed_profile) {
            if (3 != mCurrentPage) {
                switchFragment(3);
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        // The current page index is saved, and the destroy flag is always written as true.
        outState.putInt(EXTRA_SAVE_INDEX, mCurrentPage);
        outState.putBoolean(EXTRA_IS_HOME_ACT_DESTROY, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * group_id is captured by the listener and used only when the popup reports submit.
     */
    public void showPopupWeb(String url, int group_id) {
        mWebViewFullScreenPopup = new WebViewFullScreenPopup(mActivity, url);
        mWebViewFullScreenPopup.setOnCloseListener(new WebViewFullScreenPopup.OnCloseListener() {
            @Override
            public void onPickPhoto(ValueCallback<Uri[]> filePathCallback) {
                // The camera permission is requested first; the image selector opens only from the
                // granted callback.
                PermissionEngine.get().requestPermission(mActivity, () -> {
                            ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    if (!CheckUtil.isEmpty(result)) {
                                        // Only the first selected item is used, taken from its
                                        // compressed file path.
                                        LocalMedia media = result.get(0);
                                        String path;
                                        path = media.getCompressPath();
                                        Uri uri = PermissionEngine.get().getFileUri(mContext, new File(path));
                                        if (uri != null) {
                                            mFilePathCallback.onReceiveValue(new Uri[]{uri});
                                        } else {
                                            // If no Uri can be built, an empty array is still
                                            // delivered so the WebView receives an answer.
                                            mFilePathCallback.onReceiveValue(new Uri[]{});
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (mFilePathCallback != null) {
                                        // Delivering null ends the WebView's pending file request,
                                        // and clearing the field stops a stale callback from being
                                        // reused.
                                        mFilePathCallback.onReceiveValue(null);
                                        mFilePathCallback = null;
                                    }
                                }
                            });
                        },
                        Manifest.permission.CAMERA);
                // Stored right after the permission request is issued; the picker result arrives
                // later and reads this field.
                NewsFeedMainFragment.this.mFilePathCallback = filePathCallback;
            }

            @Override
            public void onSubmit() {
                // Only a positive group id opens the group detail screen.
                if (group_id > 0) {
                    YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, group_id + "", null);
                }
            }
        });
        // Dragging is disabled and the status bar shadow is turned off so the web popup covers the
        // screen unmoved.
        new XPopup.Builder(mActivity)
                .enableDrag(false)
                .hasStatusBarShadow(false)
                .asCustom(mWebViewFullScreenPopup)
                .show();
    }

}
