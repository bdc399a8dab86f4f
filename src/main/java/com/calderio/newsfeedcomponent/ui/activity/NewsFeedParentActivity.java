/*
 * Hosts one newsfeed screen picked at launch. startInstance packs a fragment class and its
 * argument Bundle into an Intent. getDataFromIntent either unpacks them or, for a link launch with
 * a data URI, reads a post id. init then loads one matching root fragment into the fl_content
 * frame. A link opens the post detail only when its country query parameter matches
 * BaseApplication.APP_COUNTRY; otherwise a dialog closes the activity. Photo and video capture
 * results come back through onActivityResult and are reposted on one LiveEventBus channel.
 */
package com.calderio.newsfeedcomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.PickePhotoResult;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedParentViewModel;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailFragment;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailReportFragment;
import com.calderio.newsfeedcomponent.ui.fragment.follow.FollowMainFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupDetailsFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.CreateEditCircleGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.group.ExploreCircleGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedMainFragment;
import com.calderio.newsfeedcomponent.ui.fragment.other.NewsFeedUnReadFragment;
import com.calderio.newsfeedcomponent.ui.fragment.other.PostNewsFeedFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.ManageBlockingUsersFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.MyNewsFeedFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedEditProfileFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.PeopleJoinedGroupsFragment;
import com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchAllFragment;
import com.calderio.newsfeedcomponent.ui.fragment.search.NewsFeedSearchResultFragment;
import com.calderio.router.bean.GroupDetailResponseData;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class NewsFeedParentActivity extends BasicSupportActivity<NewsFeedParentViewModel> {

    /**
     * Static, so it is shared by all instances and outlives them; getDataFromIntent refills it
     * from the launching intent's own copy just before init reads it.
     */
    private static Bundle mBundle;
    /**
     * Post id taken from a link URI; when non-empty, init opens NewsFeedDetailFragment for it
     * ahead of any clazz-based choice.
     */
    private String mNewsFeedId;
    public boolean mNeedHotVideoList = true;

    /**
     * The class and the arguments both travel in the Intent, so a later call does not replace
     * the arguments a pending launch will read.
     */
    public static void startInstance(Class clazz, Bundle bundle) {
        NewsFeedParentActivity.mBundle = bundle;
        Context currentContext = CommUtils.getContext();
        Intent intent = new Intent(currentContext, NewsFeedParentActivity.class);
        intent.putExtra("clazz", clazz);
        intent.putExtra("bundle", bundle);
        // The context comes from CommUtils rather than from a running activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentContext.startActivity(intent);
    }

    /**
     * Fragment class requested by startInstance; null means the main feed (NewsFeedMainFragment)
     * is shown.
     */
    private Class clazz;

    @Override
    public void getDataFromIntent(Intent intent) {
        // The superclass handles the intent first; the lines below only add this activity's own
        // fields.
        super.getDataFromIntent(intent);

        YYLogUtils.w("mNewsFeedId action: " + intent.getAction() );
        // A data URI marks a link launch; in this branch clazz and mBundle are not read from the
        // intent, so clazz stays null and init can only show the detail page or the main feed.
        if(intent.getData() != null) {
            Uri uri = intent.getData();
            YYLogUtils.w("mNewsFeedId uri: " + uri);
            String new_app_country;
            // A missing or empty country parameter is treated as "singapore", so a link without
            // one only opens when APP_COUNTRY is 0.
            if(!CheckUtil.isEmpty(uri.getQueryParameter("country"))) {
                new_app_country = uri.getQueryParameter("country");
            } else {
                new_app_country = "singapore";
            }
            // Each APP_COUNTRY code from 0 to 4 accepts exactly one country string; for example,
            // APP_COUNTRY 1 with country=malaysia reads the id, while APP_COUNTRY 1 with
            // country=thailand falls through to the dialog.
            if(BaseApplication.APP_COUNTRY == 0 && new_app_country.equals("singapore")) {
                mNewsFeedId= uri.getQueryParameter("id");
                YYLogUtils.w("mNewsFeedId : " + mNewsFeedId);
            } else if(BaseApplication.APP_COUNTRY == 1 && new_app_country.equals("malaysia")) {
                mNewsFeedId= uri.getQueryParameter("id");
                YYLogUtils.w( "mNewsFeedId : " + mNewsFeedId);
            } else if(BaseApplication.APP_COUNTRY == 2 && new_app_country.equals("hongkong")) {
                mNewsFeedId= uri.getQueryParameter("id");
                YYLogUtils.w( "mNewsFeedId : " + mNewsFeedId);
            } else if(BaseApplication.APP_COUNTRY == 3 && new_app_country.equals("thailand")) {
                mNewsFeedId= uri.getQueryParameter("id");
                YYLogUtils.w( "mNewsFeedId : " + mNewsFeedId);
            } else if(BaseApplication.APP_COUNTRY == 4 && new_app_country.equals("indonesia")) {
                mNewsFeedId= uri.getQueryParameter("id");
                YYLogUtils.w("mNewsFeedId : " + mNewsFeedId);
            } else {
                // On a country mismatch mNewsFeedId stays null, so init loads the main feed behind
                // this dialog; the formatted message passes the link's country name for both
                // placeholders, and OK finishes the activity.
                new CustomDialog(NewsFeedParentActivity.this)
                        .setTitle(R.string.alert)
                        .setMessage(String.format(getString(R.string.shared_job_not_match), SalaryUtils.getCurCountryName(new_app_country), SalaryUtils.getCurCountryName(new_app_country)))
                        .setPositiveButton(R.string.ok, view -> this.finish())
                        .show();
            }
        } else {
            // A Class object is Serializable, which is why it can travel as an Intent extra and be
            // cast back here.
            clazz = (Class) getIntent().getSerializableExtra("clazz");
            // Overwrites the static mBundle with the intent's copy, so the arguments init reads
            // belong to this launch.
            mBundle = getIntent().getBundleExtra("bundle");
        }
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.newsfeedcomponent.R.layout.activity_news_feed_root;
    }

    @Override
    public void init() {
        // Makes the layout immersive before any fragment is attached to fl_content.
        StatusBarUtils.immersive(this);

        if(!CheckUtil.isEmpty(mNewsFeedId)) {
            // Each branch checks findFragment first, so a fragment of that class that is already
            // present is not added a second time.
            if (findFragment(NewsFeedDetailFragment.class) == null) {
                NewsFeedDetailFragment detailPager = NewsFeedDetailFragment.newInstance(mNewsFeedId, -1);
                loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, detailPager);
            }
            // Cleared after use, so a later init on this instance takes the clazz-based path
            // instead of reopening the same post.
            mNewsFeedId = null;
            return;
        }

        if(clazz == null) {
            NewsFeedMainFragment NewsFeedPager = NewsFeedMainFragment.newInstance();
            // Here the main fragment is created before the presence check, and loading is also
            // skipped if newInstance returned null.
            if (findFragment(NewsFeedMainFragment.class) == null && NewsFeedPager != null) {
                loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, NewsFeedPager);
            }
        } else {
            // Matching uses simple class names as strings, so any class with one of these simple
            // names matches whatever its package; a name not listed here falls to the main feed at
            // the end.
            if (clazz.getSimpleName().equals("MyNewsFeedFragment")) {
                if (findFragment(MyNewsFeedFragment.class) == null) {
                    MyNewsFeedFragment TabPager = MyNewsFeedFragment.newInstance(null);
                    loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, TabPager);
                }
            } else if (clazz.getSimpleName().equals("NewsFeedUnReadFragment")) {
                if (findFragment(NewsFeedUnReadFragment.class) == null) {
                    NewsFeedUnReadFragment TabPager = NewsFeedUnReadFragment.newInstance();
                    loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, TabPager);
                }
            } else if (clazz.getSimpleName().equals("PostNewsFeedFragment")) {
                if (findFragment(PostNewsFeedFragment.class) == null) {
                    // With no bundle the fragment gets an empty group id; with a bundle that lacks
                    // the "groupId" key, Bundle.getString returns null instead.
                    String groupId = "";
                    if(mBundle != null) {
                        groupId = mBundle.getString("groupId");
                    }
                    loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, PostNewsFeedFragment.newInstance(groupId));
                }
            } else if (clazz.getSimpleName().equals("NewsFeedSearchAllFragment")) {
                if (findFragment(NewsFeedSearchAllFragment.class) == null) {
                    // Without a bundle nothing is loaded into fl_content; needTopics defaults to
                    // true when the key is absent. The same no-bundle outcome holds for the later
                    // branches that only check mBundle != null.
                    if (mBundle != null) {
                        boolean needTopics = mBundle.getBoolean("needTopics", true);
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, NewsFeedSearchAllFragment.newInstance(needTopics));
                    }
                }
            } else if (clazz.getSimpleName().equals("NewsFeedDetailFragment")) {
                if (findFragment(NewsFeedDetailFragment.class) == null) {
                    if (mBundle != null) {
                        String id = mBundle.getString("id");
                        // A missing "position" gives -1, the same value the link path passes at
                        // init's start.
                        int position = mBundle.getInt("position", -1);
                        NewsFeedDetailFragment detailPager = NewsFeedDetailFragment.newInstance(id, position);
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, detailPager);
                    } else {
                        // Unlike the branches that quietly load nothing, the detail, profile and
                        // report pages throw a RuntimeException when started without a bundle.
                        throw new RuntimeException("没有参数无法启动Activity-NewsFeedDetailFragment页面，请通过路由的方式启动NewsFeed详情页面Activity！！");
                    }
                }
            } else if (clazz.getSimpleName().equals("FollowMainFragment")) {
                if (findFragment(FollowMainFragment.class) == null) {
                    if(mBundle != null) {
                        // Both the missing-key case and the no-bundle case open the follow page on
                        // tab 0.
                        int position = mBundle.getInt("position", 0);
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, FollowMainFragment.newInstance(position));
                    } else {
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, FollowMainFragment.newInstance(0));
                    }
                }
            } else if (clazz.getSimpleName().equals("NewsFeedProfilePageFragment")) {
                if (findFragment(NewsFeedProfilePageFragment.class) == null) {
                    if(mBundle != null) {
                        String memberId = mBundle.getString("memberId");
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, NewsFeedProfilePageFragment.newInstance(memberId));
                    } else {
                        throw new RuntimeException("没有参数无法启动Activity页面-NewsFeedProfilePageFragment，请通过路由的方式启动NewsFeed详情页面Activity！！");
                    }
                }
            } else if (clazz.getSimpleName().equals("NewsFeedDetailReportFragment")) {
                if (findFragment(NewsFeedDetailReportFragment.class) == null) {
                    if(mBundle != null) {
                        String newsFeedId = mBundle.getString("newsFeedId");
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, NewsFeedDetailReportFragment.newInstance(newsFeedId));
                    } else {
                        throw new RuntimeException("没有参数无法启动Activity-NewsFeedDetailReportFragment页面，请通过路由的方式启动NewsFeed详情页面Activity！！");
                    }
                }
            } else if (clazz.getSimpleName().equals("CreateEditCircleGroupFragment")) {
                if (findFragment(CreateEditCircleGroupFragment.class) == null) {
                    if(mBundle != null) {
                        // getSerializable returns null when "group_detail" is absent, so the
                        // fragment receives null data in that case.
                        GroupDetailResponseData responseData = (GroupDetailResponseData) mBundle.getSerializable("group_detail");
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, CreateEditCircleGroupFragment.newInstance(responseData));
                    }
                }
            } else if (clazz.getSimpleName().equals("ExploreCircleGroupFragment")) {
                if (findFragment(ExploreCircleGroupFragment.class) == null) {
                    if (mBundle != null) {
                        String category_id = mBundle.getString("category_id");
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, ExploreCircleGroupFragment.newInstance(category_id));
                    }
                }
            } else if (clazz.getSimpleName().equals("PeopleJoinedGroupsFragment")) {
                if (findFragment(PeopleJoinedGroupsFragment.class) == null) {
                    if (mBundle != null) {
                        String memberId = mBundle.getString("memberId");
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, PeopleJoinedGroupsFragment.newInstance(memberId));
                    }
                }
            } else if (clazz.getSimpleName().equals("CircleGroupDetailsFragment")) {
                if (findFragment(CircleGroupDetailsFragment.class) == null) {
                    if (mBundle != null) {
                        String group_id = mBundle.getString("group_id");
                        // This branch reads "group_id" and "groupDetail", keys spelled differently
                        // from the "group_detail" key used by the create/edit branch, so callers
                        // must match each spelling exactly.
                        GroupDetailResponseData groupDetail = (GroupDetailResponseData) mBundle.getSerializable("groupDetail");
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, CircleGroupDetailsFragment.newInstance(group_id, groupDetail));
                    }
                }
            } else if (clazz.getSimpleName().equals("NewsFeedSearchResultFragment")) {
                if (findFragment(NewsFeedSearchResultFragment.class) == null) {
                    if (mBundle != null) {
                        String keyword = mBundle.getString("keyword");
                        // needGroup defaults to true when the key is absent, the same as
                        // needTopics in the search-all branch.
                        boolean needGroup = mBundle.getBoolean("needGroup", true);
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, NewsFeedSearchResultFragment.newInstance(keyword, needGroup));
                    }
                }
            } else if (clazz.getSimpleName().equals("NewsFeedEditProfileFragment")) {
                if (findFragment(NewsFeedEditProfileFragment.class) == null) {
                    if (mBundle != null) {
                        String avatarUrl = mBundle.getString("avatarUrl");
                        String niceName = mBundle.getString("niceName");
                        String introduction = mBundle.getString("introduction");
                        // The key is spelled "gerden" and must be used with that exact spelling by
                        // whoever builds the bundle.
                        String gerden = mBundle.getString("gerden");
                        String birthday = mBundle.getString("birthday");
                        loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, NewsFeedEditProfileFragment.newInstance(avatarUrl, niceName, introduction, gerden, birthday));
                    }
                }
            } else if (clazz.getSimpleName().equals("ManageBlockingUsersFragment")) {
                if (findFragment(ManageBlockingUsersFragment.class) == null) {
                   // This is the only named page besides the unread list and my-newsfeed pages
                   // that loads without reading mBundle.
                   loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, ManageBlockingUsersFragment.newInstance());
                }
            } else {
                // Fallback for an unlisted class name: the main feed is created here before the
                // findFragment check.
                NewsFeedMainFragment NewsFeedPager = NewsFeedMainFragment.newInstance();
                if (findFragment(NewsFeedMainFragment.class) == null) {
                    loadRootFragment(com.calderio.newsfeedcomponent.R.id.fl_content, NewsFeedPager);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode: 101 photo, 102 video, 103
        // recording error, 104 a result with no path.
        if (resultCode == 101) {
            String path = data.getStringExtra("path");
            YYLogUtils.e("收到拍照的回调 path:" + path);
            // Every case that posts uses the same "event_newsfeed_picke_photo" channel, and the
            // resultCode inside PickePhotoResult lets subscribers tell the cases apart.
            LiveEventBus.get("event_newsfeed_picke_photo").post(new PickePhotoResult(resultCode, path, null));
        }
        if (resultCode == 102) {
            String path = data.getStringExtra("path");
            String url = data.getStringExtra("url");
            // time falls back to 0 when the "time" extra is missing.
            long time = data.getLongExtra("time", 0);
            YYLogUtils.w("收到录制视频的回调 path:" + path + " url:" + url  + " time:"+time);
            LiveEventBus.get("event_newsfeed_picke_photo").post(new PickePhotoResult(resultCode, path, url, time));
        }
        if(resultCode == 103) {
            // Only a toast is shown for this code; nothing is posted, so subscribers get no event.
            ToastUtils.get().makeText(mActivity, "录制错误");
        }

        if(resultCode == 104) {
            // Posts a result with null path and null url, carrying only the code 104.
            LiveEventBus.get("event_newsfeed_picke_photo").post(new PickePhotoResult(resultCode, null, null));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Switches this activity's status bar text to dark; setStatusBarWhite below switches it to
     * light. Both go through StatusBarUtils with mActivity.
     */
    public void setStatusBarBlack() {
        StatusBarUtils.setStatusBarBlackText(mActivity);
    }

    public void setStatusBarWhite() {
        StatusBarUtils.setStatusBarWhiteText(mActivity);
    }
}
