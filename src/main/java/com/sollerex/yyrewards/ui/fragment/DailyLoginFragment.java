/*
 * Shows the daily check-in screen: a seven-day strip of dates with tick, points and chest markers,
 * the daily task buttons, the cached points total and the latest point-history rows. Task flags
 * arrive as a serialized LevelPoints in the arguments and are reloaded through the presenter on
 * pull-to-refresh and on every return to the page after the first. The strip lives in a ViewStub
 * that is inflated only in onEnterAnimationEnd, which also fills the per-day arrays and computes
 * mCurrentDay, so initCheckInView and every method that indexes those arrays depend on that step
 * having run. A check-in tap calls the presenter. checkInSuccess then flies a "+2" label into the
 * total along a curved path, chains a chest bonus flight when today's streak number is 7, 14 or
 * 30, and broadcasts completion on LiveEventBus.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.LevelPoints;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.router.YYRouterService;
import com.sollerex.yyrewards.bean.HistoryPointsBean;
import com.sollerex.yyrewards.mvp.presenter.DailyLoginPresenter;
import com.sollerex.yyrewards.mvp.view.IDailyLoginView;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsMainFragment;
import com.sollerex.yyrewards.utils.NumAnim;
import com.sollerex.yyrewards.utils.PointFormatUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *
 *   签到
 */
public class DailyLoginFragment extends BasicSupportFragment<DailyLoginPresenter> implements View.OnClickListener, IDailyLoginView , OnRefreshListener {

    private TextView mNewsFeedPostTv;
    private TextView mPointsTv;
    private TextView mHistoryTv;
    private TextView mCheckInTv;
    private TextView mContinuousDayTv;//连续登陆的天数

    /**
     * Set once a chest bonus flight has been chained in addPointsToTotal. Every branch of that end
     * handler requires it to be false, so after the bonus flight ends nothing else on the strip
     * changes.
     */
    private boolean isBoxOpened = false; //判断宝箱是否已经开过了


    //七天中每一天的日期
    private TextView mData1Tv;
    private TextView mData2Tv;
    private TextView mData3Tv;
    private TextView mData4Tv;
    private TextView mData5Tv;
    private TextView mData6Tv;
    private TextView mData7Tv;

    private RelativeLayout mRootRl;

    /**
     * Streak day number used to lay out the strip. It is set from continuous_days, plus one when
     * today is not yet checked in, or to 1 when the streak is broken.
     */
    private int mCurrentDay = 0; //当前是连续签到的第几天
    private int mPoint = 0;//用户的积分

    /**
     * Streak day number for each of the seven strip slots, rebuilt by initCheckInView. Values that
     * would be zero or negative near a 30-day edge are shifted up by 30, and 7, 14 and 30 mark
     * chest days.
     */
    private List<Integer> mDays = new ArrayList<>();

    //七天中每一天所对应的选择图标
    private ImageView mChoose1Iv;
    private ImageView mChoose2Iv;
    private ImageView mChoose3Iv;
    private ImageView mChoose4Iv;
    private ImageView mChoose5Iv;
    private ImageView mChoose6Iv;
    private ImageView mChoose7Iv;

    //七天中每一天所对应的积分数字
    private TextView mPoints1Tv;
    private TextView mPoints2Tv;
    private TextView mPoints3Tv;
    private TextView mPoints4Tv;
    private TextView mPoints5Tv;
    private TextView mPoints6Tv;
    private TextView mPoints7Tv;

    //七天中每一天所对应的宝箱
    private ImageView mTeasurechest1Iv;
    private ImageView mTeasurechest2Iv;
    private ImageView mTeasurechest3Iv;
    private ImageView mTeasurechest4Iv;
    private ImageView mTeasurechest5Iv;
    private ImageView mTeasurechest6Iv;
    private ImageView mTeasurechest7Iv;

    LinearLayout mLlHistory3itemRoot;

    //无icon的点击区域
    private TextViewLight mTvDailyBrowseNews; //每日浏览新闻
    private TextViewLight mTvDailyGiveLike;  //每日给予点赞
    private TextViewLight mTvDailyPostVideo;  //每日发帖有视频
    private TextViewLight mTvDailyGetLikes;  //每日获取点赞

    /**
     * Index 0..6 hold the slots from left to right. They are filled in onEnterAnimationEnd and
     * hold nulls until then.
     */
    private TextView[] mDateTvs = new TextView[7];
    private ImageView[] mChoosesIvs = new ImageView[7];
    private ImageView[] mTeasurechesIvs = new ImageView[7];
    private TextView[] mPointTvs = new TextView[7];

    /**
     * Output buffer reused by getPosTan on every animation frame, with x at index 0 and y at index
     * 1.
     */
    private float[] mCurrentPosition = new float[2];
    /**
     * Replaced by each addPointsToTotal call. A chained bonus flight starts only from the previous
     * flight's end handler, so the update listener always reads the path of the running flight.
     */
    private PathMeasure mPathMeasure;

    /**
     * Today's slot index 0..6 on the strip, derived from mCurrentDay in initCheckInView.
     */
    private int mCurrentDayPosition;//记录今天对应的下标

    private EasyTitleBar mEasyTitle;


    private View mTvGotoRewards;

    private LevelPoints mLevelPoints; //所有每日任务的信息
    private boolean isCheckInYesterday;//true--连续签到  false--不连续签到
    SmartRefreshLayout mRefreshLayout;

    /**
     * Stub holding the seven-day strip. mView_placeholder fills its space until
     * onEnterAnimationEnd hides it and inflates the stub.
     */
    private ViewStub mViewstub_sign;
    private View mView_placeholder;
    private View mRootView;


    /**
     *
     * @param levelPoints   所有每日任务的信息
     * @param isCheckInYesterday    true--连续签到  false--不连续签到
     */
    public static DailyLoginFragment newInstance(LevelPoints levelPoints,boolean isCheckInYesterday) {
        // Delegates with no status bar padding.
        return newInstance(levelPoints, isCheckInYesterday,false);
    }

    /**
     *
     * @param levelPoints   所有每日任务的信息
     * @param isCheckInYesterday    true--连续签到  false--不连续签到
     * @param hasStateBarPadding    是否包含状态栏间距
     */
    public static DailyLoginFragment newInstance(LevelPoints levelPoints,boolean isCheckInYesterday,boolean hasStateBarPadding) {
        // The keys written here must match the ones read back in initViews.
        Bundle args = new Bundle();

        args.putSerializable("level_points", levelPoints);
        args.putBoolean("is_check_in_yesterday", isCheckInYesterday);
        args.putBoolean("has_padding", hasStateBarPadding);
        DailyLoginFragment fragment = new DailyLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_daily_login;

    }

    @Override
    public void initViews(View view) {
        mRootView = view;
        Bundle arguments = getArguments();
        // Arguments are required here, so the fragment has to be created through newInstance.
        mLevelPoints = (LevelPoints)arguments.getSerializable("level_points");
        isCheckInYesterday = arguments.getBoolean("is_check_in_yesterday");
        boolean hasPadding = arguments.getBoolean("has_padding");

        mTvGotoRewards = view.findViewById(com.sollerex.yyrewards.R.id.tv_goto_rewards);


        // Shares the onClick branch of the daily browse-news task.
        view.findViewById(com.sollerex.yyrewards.R.id.rl_newsfeed_box).setOnClickListener(this);

        mRefreshLayout = view.findViewById(com.sollerex.yyrewards.R.id.refresh_layout);
        mViewstub_sign = view.findViewById(com.sollerex.yyrewards.R.id.viewstub_sign);
        mView_placeholder = view.findViewById(com.sollerex.yyrewards.R.id.view_placeholder);
        mEasyTitle = view.findViewById(com.sollerex.yyrewards.R.id.easy_title);
        mHistoryTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_daily_login_history);
        mPointsTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_daily_login_points);
        mCheckInTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_daily_login_check_in);
        mRootRl = view.findViewById(com.sollerex.yyrewards.R.id.rl_daily_login_root);
        mNewsFeedPostTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_daily_login_news_feed_post);
        mLlHistory3itemRoot = view.findViewById(com.sollerex.yyrewards.R.id.ll_history_3item_root);
        mTvDailyBrowseNews = view.findViewById(com.sollerex.yyrewards.R.id.tv_daily_browse_news);
        mTvDailyGiveLike = view.findViewById(com.sollerex.yyrewards.R.id.tv_daily_give_like);
        mTvDailyPostVideo = view.findViewById(com.sollerex.yyrewards.R.id.tv_daily_post_video);
        mTvDailyGetLikes = view.findViewById(com.sollerex.yyrewards.R.id.tv_daily_get_likes);

        //新闻相关的任务只在部分国家显示，其他国家需要隐藏
        LinearLayout mLlContainer = view.findViewById(com.sollerex.yyrewards.R.id.ll_daily_login_container_news_feeed);
        // Only APP_COUNTRY values 0 and 3 keep the news-related task container visible; any other
        // value hides it.
        int appCountry = BaseApplication.APP_COUNTRY;
        if (appCountry == 0 || appCountry == 3) {
            mLlContainer.setVisibility(View.VISIBLE);
        }else {
            mLlContainer.setVisibility(View.GONE);
        }

        //设置是否包含状态栏间距
        mEasyTitle.setHasStatusPadding(hasPadding);

        // Runs with the argument data, so the task buttons show their state before any refresh
        // arrives.
        setupDailyStatus();  //设置任务状态

        //EasyTitle 的 statusBar
        View viewById = view.findViewById(com.sollerex.yyrewards.R.id.status_view);
        // From API level VANILLA_ICE_CREAM up, the status_view spacer takes the status bar height
        // from EasyUtil; below that it collapses to zero height. The cast assumes the spacer's
        // parent is a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.height = EasyUtil.getStateBarHeight(getContext());
            viewById.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
            layoutParams.height = 0;
            viewById.setLayoutParams(layoutParams);
        }
    }

    @Override
    public DailyLoginPresenter createPresenters() {
        return new DailyLoginPresenter(this);
    }

    @Override
    public void init() {
        // First history request. onSupportVisible skips its first call so that this request is not
        // repeated when the page first shows.
        requestThreeHistoryData();
        initListener();

    }


    private void initListener() {

        mTvGotoRewards.setOnClickListener(v -> {
            PromotionRewardsMainFragment oldFragment = findFragment(PromotionRewardsMainFragment.class);
            // With no PromotionRewardsMainFragment in the stack, the new one replaces this
            // fragment; otherwise a new instance is started on top with the second argument 2.
            if (oldFragment == null) {
                startWithPop(PromotionRewardsMainFragment.newInstance());
            } else {
                start(PromotionRewardsMainFragment.newInstance(), 2);
            }
        });

        // Only pull-to-refresh is used; onRefresh re-requests both the history and the task data.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mHistoryTv.setOnClickListener(this);
        mCheckInTv.setOnClickListener(this);
        mNewsFeedPostTv.setOnClickListener(this);

        //每日任务的点击
        mTvDailyBrowseNews.setOnClickListener(this);
        mTvDailyGiveLike.setOnClickListener(this);
        mTvDailyPostVideo.setOnClickListener(this);
        mTvDailyGetLikes.setOnClickListener(this);

       //标题右上角的帮助图标，打开积分规则页面
        mEasyTitle.addRightImg(R.drawable.iv_daily_login_hlep, ()->{
            startPointsWeb();
        });
    }

    @Override
    public void initObserver() {
        // The streak observer registered below writes to mContinuousDayTv, which is looked up only
        // in onEnterAnimationEnd after the stub is inflated.
        super.initObserver();
       //监听连续签到的天数
        LiveEventBus.get("2027", Integer.class).observe(this, continuousDays -> {
            //continuousDays == 0 时不更新
            if (continuousDays != null && continuousDays != 0) {
                //连续签到的天数：
                mContinuousDayTv.setText(String.valueOf(continuousDays));
            }
        });


    }

    private void requestLevelPoint() {
        // Each call observes the presenter's result with this fragment as lifecycle owner. A null
        // result leaves the current task data and buttons untouched. A non-null one replaces
        // mLevelPoints, which isCheckInSuccess also reads for the streak.
        mPresenter.getLevelAndPoint().observe(this, levelPoint -> {
            if (levelPoint != null) {
                mLevelPoints = levelPoint;
                setupDailyStatus();
            }

        });
    }

    /**
     * Called from init, from later onSupportVisible calls and from onRefresh.
     */
    private void requestThreeHistoryData() {
        mPresenter.getThreeHistory();
    }

    //根据日期来设置宝箱和数据
    private void setTeasureches(int teasureachesOrder,boolean isOpen) {
        // Replaces the slot's tick and points label with the chest image. INVISIBLE rather than
        // GONE keeps the slot's width. isOpen picks the opened or the closed chest drawable. The
        // index must be 0..6.
        mTeasurechesIvs[teasureachesOrder].setVisibility(View.VISIBLE);
        mChoosesIvs[teasureachesOrder].setVisibility(View.INVISIBLE);
        mPointTvs[teasureachesOrder].setVisibility(View.INVISIBLE);
        if (isOpen){
            mTeasurechesIvs[teasureachesOrder].setImageResource(R.drawable.iv_daily_login_open_teasurechest);

        }else{
            mTeasurechesIvs[teasureachesOrder].setImageResource(R.drawable.iv_daily_login_teasurechest);

        }
    }

    @SuppressLint("SetTextI18n")
    private void setupDailyStatus() {
        // Nothing changes while no task data is present.
        if (mLevelPoints != null) {
            //任务已完成时禁用按钮
            if (mLevelPoints.news_feed_post) {//每日发帖
                mNewsFeedPostTv.setEnabled(false);
                mNewsFeedPostTv.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            }

            if (mLevelPoints.browse_news_feed) {//每日浏览新闻
                mTvDailyBrowseNews.setEnabled(false);
                mTvDailyBrowseNews.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            }

           //每日给予点赞---持续任务
            if (mLevelPoints.give_likes >= 10) {
                // At 10 or more the button turns grey and disabled; below 10 it is set back to red
                // and enabled, so each refresh can move it either way. The boolean tasks in this
                // method are only ever disabled here.
                mTvDailyGiveLike.setEnabled(false);
                mTvDailyGiveLike.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            }else {
                mTvDailyGiveLike.setEnabled(true);
                mTvDailyGiveLike.setBackgroundColor(CommUtils.getColor(R.color.profile_red));
            }
            // Progress label, e.g. give_likes 4 gives "4 / 10". The value is not capped, so 12
            // shows "12 / 10".
            mTvDailyGiveLike.setText(mLevelPoints.give_likes + " / 10");


            if (mLevelPoints.post_video) {//每日发帖有视频
                mTvDailyPostVideo.setEnabled(false);
                mTvDailyPostVideo.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            }

            //每日每日获取点赞数 ---持续任务
            if (mLevelPoints.get_likes >= 50) {
                // Same rule as the like-giving task with a threshold of 50, e.g. get_likes 50
                // disables the button and shows "50 / 50".
                mTvDailyGetLikes.setEnabled(false);
                mTvDailyGetLikes.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            }else {
                mTvDailyGetLikes.setEnabled(true);
                mTvDailyGetLikes.setBackgroundColor(CommUtils.getColor(R.color.profile_red));
            }
            mTvDailyGetLikes.setText(mLevelPoints.get_likes + " / 50");
        }
    }

    //根据国家打开积分规则页面
    @SuppressLint("HandlerLeak")
    private void startPointsWeb() {
        // APP_COUNTRY values 1 to 20 each select a rules page. Any other value, including 0, falls
        // back to the default page.
        int appCountry = BaseApplication.APP_COUNTRY;
        String pointsRuleUrl;
        if (appCountry == 1) {
            pointsRuleUrl = "https://malaysia.portal.example/terms/PointsRules.html";
        } else if (appCountry == 2) {
            pointsRuleUrl = "https://hongkong.portal.example/terms/PointsRules.html";
        } else if (appCountry == 3) {
            pointsRuleUrl = "https://thailand.portal.example/terms/PointsRules.html";
        } else if (appCountry == 4) {
            pointsRuleUrl = "https://indonesia.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 5) {
            pointsRuleUrl = "https://uae.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 6) {
            pointsRuleUrl = "https://australia.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 7) {
            pointsRuleUrl = "https://uae.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 8) {
            pointsRuleUrl = "https://vietnam.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 9) {
            pointsRuleUrl = "https://cambodia.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 10) {
            pointsRuleUrl = "https://korea.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 11) {
            pointsRuleUrl = "https://japan.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 12) {
            pointsRuleUrl = "https://us.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 13) {
            pointsRuleUrl = "https://italy.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 14) {
            pointsRuleUrl = "https://spain.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 15) {
            pointsRuleUrl = "https://france.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 16) {
            pointsRuleUrl = "https://germany.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 17) {
            pointsRuleUrl = "https://uk.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 18) {
            pointsRuleUrl = "https://canada.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 19) {
            pointsRuleUrl = "https://netherlands.admin.portal.example/terms/PointsRules.html";
        } else if (appCountry == 20) {
            pointsRuleUrl = "https://australia-perth.admin.portal.example/terms/PointsRules.html";
        } else {
            pointsRuleUrl = "https://portal.example/terms/PointsRules.html";
        }
        //接收来自网页的消息
        Message message = new Message();

        // The Message travels as a parcelable extra with replyTo set, which gives the opened
        // activity a Messenger it can reply through.
        Intent intent = new Intent(mActivity, GlobalWebActivity.class);
        // The no-argument Handler binds to the looper of the calling thread, here the main thread
        // of the title-bar click, so handleMessage runs there.
        Messenger messenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                Log.e("Main", "我收到消息了");
                // Only what == 2 is acted on: it reads "phone_num" from the data bundle and passes
                // it to the system dial intent. Other messages are only logged.
                if (msg.what == 2) {
                    Bundle data = msg.getData();
                    String phoneNub = data.getString("phone_num");
                    Log.e("Main", "data：" + phoneNub);
                    YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, phoneNub);
                }
            }
        });
        message.replyTo = messenger;

        intent.putExtra("webtitle", CommUtils.getString(R.string.how_do_i_earn_points));
        intent.putExtra("weburl", pointsRuleUrl);
        intent.putExtra("message", message);

        startActivity(intent);
    }

    //根据当前日期来促进包括当前日期和之前6天的日期
    @SuppressLint("SetTextI18n")
    private void initCheckInView() {

        // Maps mCurrentDay to today's slot and rebuilds mDays. A remainder mod 7 of 1..6 puts
        // today at slot 0..5, and 0 puts it at slot 6, so a full week ends on the last slot.
        // Example: mCurrentDay 10 gives 10 % 7 = 3, which is slot 2.
        mDays.clear();
        mCurrentDayPosition = mCurrentDay % 7;
        if (mCurrentDayPosition == 0){
            //当前日期对应下标 6
            mCurrentDayPosition = 6;
        }else{
            //当前日期对应下标 0-5
            mCurrentDayPosition = mCurrentDayPosition - 1;
        }
        // current is the day within a 30-day cycle. Each slot's streak number is current shifted
        // by that slot's distance from today's slot.
        int current = mCurrentDay % 30;
        final int MONTH = 30;
        for (int i = 0; i < mDateTvs.length; i++) {
            // A fresh Calendar for each slot, moved by i - mCurrentDayPosition days, gives the
            // dates before and after today. Today's own slot shows the "today" string instead of a
            // date.
            Calendar calendar = Calendar.getInstance();
            int date = i - mCurrentDayPosition;
            calendar.add(Calendar.DATE,date);//在当前日期的基础上进行加减天数 ，加一天减一天
            if (i == mCurrentDayPosition){//当前日期
                mDateTvs[i].setText(CommUtils.getString(R.string.today));
            }else{//非当前日期
                //日期格式转化
                mDateTvs[i].setText(DateAndTimeUtil.stampToDate21(String.valueOf(calendar.getTime().getTime())));
            }
            // A result of zero or less means the slot falls before the cycle start, so 30 is
            // added. Example: mCurrentDay 31 gives slot 2 and current 1, and the slots become 29,
            // 30, 1, 2, 3, 4, 5. With mCurrentDay 10 they are 8 through 14.
            if (current + i - mCurrentDayPosition > 0){
                //不跨月的情况
                mDays.add(current + i - mCurrentDayPosition);
            } else {
                //跨月的情况
                mDays.add(MONTH + current + i - mCurrentDayPosition);
            }

            // Slots before today always show a tick. Today's slot is set afterwards by the callers
            // according to daily_check_in, and later slots keep their points label.
            if (i < mCurrentDayPosition){//当前日期之间的签到情况
                mChoosesIvs[i].setVisibility(View.VISIBLE); //签到对应的图标
                mPointTvs[i].setVisibility(View.GONE);//签到对应的积分数
            }
        }

        // At most one chest is drawn, checked in the order 7, 14, 30, at the first matching slot.
        // It is open only when that slot lies before today. Example: mDays 8..14 with today at
        // slot 2 puts a closed chest at slot 6. mDays 29, 30, 1, ... with today at slot 2 puts an
        // open chest at slot 1.
        if (mDays.contains(7)){//可以开启第一个宝箱
            int order = mDays.indexOf(7);
            boolean isOpen = order < mCurrentDayPosition;
            setTeasureches(order,isOpen);
        } else if (mDays.contains(14)){//可以开启第二个宝箱
            int order = mDays.indexOf(14);
            boolean isOpen = order < mCurrentDayPosition;
            setTeasureches(order,isOpen);
        } else if (mDays.contains(30)){//可以开启第三个宝箱
            int order = mDays.indexOf(30);
            boolean isOpen = order < mCurrentDayPosition;
            setTeasureches(order,isOpen);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sollerex.yyrewards.R.id.tv_daily_login_history) {
            start(RewardsPointHistoryMainFragment.newInstance());
        } else if (id == com.sollerex.yyrewards.R.id.tv_daily_login_check_in) {//进行签到操作
            if (mPresenter == null) {//presenter 为空时先创建
                mPresenter = createPresenters();
            }
            mPresenter.checkIn();
            // Disabled at once so that repeated taps cannot send more check-ins. checkInFailed
            // enables it again, and checkInSuccess leaves it disabled.
            mCheckInTv.setEnabled(false);

        } else if (id == com.sollerex.yyrewards.R.id.tv_daily_login_news_feed_post) {
            //跳转到动态发帖页面
            YYRouterService.newsFeedComponentService.startPostNewsFeedActivity(mActivity, "");

        }
        else if (id == com.sollerex.yyrewards.R.id.tv_daily_browse_news||id == com.sollerex.yyrewards.R.id.rl_newsfeed_box) {
            //每日浏览新闻  --》go动态首页面
            YYRouterService.countryPageService.startNewsFeedMainActivity();

        } else if (id == com.sollerex.yyrewards.R.id.tv_daily_give_like) {
            //每日给予点赞  --》go动态首页面
            YYRouterService.countryPageService.startNewsFeedMainActivity();

        } else if (id == com.sollerex.yyrewards.R.id.tv_daily_post_video) {
            //每日发帖有视频  --》go动态发帖页面
            YYRouterService.newsFeedComponentService.startPostNewsFeedActivity(mActivity, "");

        } else if (id == com.sollerex.yyrewards.R.id.tv_daily_get_likes) {
            //每日获取点赞  --》go动态发帖页面
            YYRouterService.newsFeedComponentService.startPostNewsFeedActivity(mActivity, "");

        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //第一次进入页面时，只是为了回显数据，在第一次展示页面时已经请求了数据，所以第一次进入进行拦截
        if (isFirstEnter) {
            isFirstEnter = false;
        }else {
            requestThreeHistoryData();
            requestLevelPoint();
        }
    }

    /**
     * Starts true so the first onSupportVisible only clears it. By then init has already requested
     * history, and the arguments carry the task data.
     */
    private boolean isFirstEnter = true;
    @Override
    public void isCheckInFailed(String reason) {
        ToastUtils.get().makeText(mContext, reason);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void isCheckInSuccess(boolean isContinuous) {//根据签到情况更新显示的界面
        // Same streak arithmetic as onEnterAnimationEnd, but driven by isContinuous instead of the
        // argument flag and applied to the current mLevelPoints. Example: continuous_days 6
        // without today's check-in gives mCurrentDay 7, so today is at slot 6.
        if (isContinuous) {//连续
            mContinuousDayTv.setText(String.valueOf(mLevelPoints.continuous_days));
            if (mLevelPoints.daily_check_in) {//说明今天签过到了，current不需要加1
                mCurrentDay = mLevelPoints.continuous_days;
            } else {
                mCurrentDay = mLevelPoints.continuous_days + 1;
            }
        } else {//不连续
            mCurrentDay = 1;
            if (mLevelPoints.daily_check_in) {
                mContinuousDayTv.setText(String.valueOf(mLevelPoints.continuous_days));
            } else {
                mContinuousDayTv.setText("0");
            }
        }
        initCheckInView();

        // When today is already checked in, the button is greyed and disabled. Today's slot then
        // shows an open chest if its streak number is 7, 14 or 30, and a tick otherwise.
        if (mLevelPoints.daily_check_in) {
            mCheckInTv.setEnabled(false);
            mCheckInTv.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            Integer streakDay = mDays.get(mCurrentDayPosition);
            if (streakDay == 7 || streakDay == 14 || streakDay == 30) {//当前天对应的签到积分数
                mTeasurechesIvs[mCurrentDayPosition].setImageResource(R.drawable.iv_daily_login_open_teasurechest);//已经开启了宝箱
            } else {
                mPointTvs[mCurrentDayPosition].setVisibility(View.GONE);
                mChoosesIvs[mCurrentDayPosition].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The total starts from the cached "cache_rewards_points" value, or 0 when none is stored,
        // and NumAnim counts it up. addPointsToTotal later adds to this same mPoint.
        mPoint = SPUtils.getInstance(CommUtils.getContext()).getInt("cache_rewards_points", 0);
        NumAnim.startAnim(mPointsTv, mPoint);

        // A ViewStub removes itself from its parent when inflated, so this sequence can run only
        // once per view hierarchy. Every view looked up below exists only in the stub's layout.
        mView_placeholder.setVisibility(View.GONE);
        mViewstub_sign.inflate();

        mContinuousDayTv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_daily_login_continuous_day);

        mData1Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_date1);
        mData2Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_date2);
        mData3Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_date3);
        mData4Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_date4);
        mData5Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_date5);
        mData6Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_date6);
        mData7Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_date7);

        // Slot order 0..6 matches ids 1..7. All four arrays must keep this order because they are
        // indexed by the same slot number.
        mDateTvs[0] = mData1Tv;
        mDateTvs[1] = mData2Tv;
        mDateTvs[2] = mData3Tv;
        mDateTvs[3] = mData4Tv;
        mDateTvs[4] = mData5Tv;
        mDateTvs[5] = mData6Tv;
        mDateTvs[6] = mData7Tv;

        //七天中每一天所对应的选择图标
        mChoose1Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_daily_choose1);
        mChoose2Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_daily_choose2);
        mChoose3Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_daily_choose3);
        mChoose4Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_daily_choose4);
        mChoose5Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_daily_choose5);
        mChoose6Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_daily_choose6);
        mChoose7Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_daily_choose7);

        mChoosesIvs[0] = mChoose1Iv;
        mChoosesIvs[1] = mChoose2Iv;
        mChoosesIvs[2] = mChoose3Iv;
        mChoosesIvs[3] = mChoose4Iv;
        mChoosesIvs[4] = mChoose5Iv;
        mChoosesIvs[5] = mChoose6Iv;
        mChoosesIvs[6] = mChoose7Iv;

        //七天中每一天所对应的积分数字
        mPoints1Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_points1);
        mPoints2Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_points2);
        mPoints3Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_points3);
        mPoints4Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_points4);
        mPoints5Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_points5);
        mPoints6Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_points6);
        mPoints7Tv = mRootView.findViewById(com.sollerex.yyrewards.R.id.tv_points7);

        mPointTvs[0] = mPoints1Tv;
        mPointTvs[1] = mPoints2Tv;
        mPointTvs[2] = mPoints3Tv;
        mPointTvs[3] = mPoints4Tv;
        mPointTvs[4] = mPoints5Tv;
        mPointTvs[5] = mPoints6Tv;
        mPointTvs[6] = mPoints7Tv;

        //七天中每一天所对应的宝箱
        mTeasurechest1Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_teasurechest1);
        mTeasurechest2Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_teasurechest2);
        mTeasurechest3Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_teasurechest3);
        mTeasurechest4Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_teasurechest4);
        mTeasurechest5Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_teasurechest5);
        mTeasurechest6Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_teasurechest6);
        mTeasurechest7Iv = mRootView.findViewById(com.sollerex.yyrewards.R.id.iv_teasurechest7);

        mTeasurechesIvs[0] = mTeasurechest1Iv;
        mTeasurechesIvs[1] = mTeasurechest2Iv;
        mTeasurechesIvs[2] = mTeasurechest3Iv;
        mTeasurechesIvs[3] = mTeasurechest4Iv;
        mTeasurechesIvs[4] = mTeasurechest5Iv;
        mTeasurechesIvs[5] = mTeasurechest6Iv;
        mTeasurechesIvs[6] = mTeasurechest7Iv;


        // mLevelPoints must be non-null here. With isCheckInYesterday the streak continues:
        // continuous_days is used as is when daily_check_in is set, and one is added otherwise.
        // Without it the strip restarts at day 1, and the counter shows continuous_days or "0".
        if (isCheckInYesterday) {//连续签到
            mContinuousDayTv.setText(String.valueOf(mLevelPoints.continuous_days));
            if (mLevelPoints.daily_check_in) {//说明今天签过到了，current不需要加1
                mCurrentDay = mLevelPoints.continuous_days;
            } else {//说明今天还没签到
                mCurrentDay = mLevelPoints.continuous_days + 1;
            }
        } else {//不连续
            mCurrentDay = 1;
            if (mLevelPoints.daily_check_in) {//说明今天签过到了
                mContinuousDayTv.setText(String.valueOf(mLevelPoints.continuous_days));
            } else {//说明今天还没签到
                mContinuousDayTv.setText("0");
            }
        }
        initCheckInView();

        // Same finishing step as in isCheckInSuccess.
        if (mLevelPoints.daily_check_in) {//说明今天签过到了
            mCheckInTv.setEnabled(false);
            mCheckInTv.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            Integer streakDay = mDays.get(mCurrentDayPosition);
            if (streakDay == 7 || streakDay == 14 || streakDay == 30) {//当前天对应的签到积分数
                mTeasurechesIvs[mCurrentDayPosition].setImageResource(R.drawable.iv_daily_login_open_teasurechest);//已经开启了宝箱
            } else {
                mPointTvs[mCurrentDayPosition].setVisibility(View.GONE);
                mChoosesIvs[mCurrentDayPosition].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void checkInSuccess() {//签到成功：更新当天的签到积分，并把签到按钮置灰

        // Today's label becomes "+2" and is flown into the total. The text must stay a parseable
        // integer, because the flight's end handler adds Integer.valueOf of it to mPoint. The
        // button was disabled in onClick and is only greyed here.
        mPointTvs[mCurrentDayPosition].setText("+2");
        addPointsToTotal(mPointTvs[mCurrentDayPosition]);
        mCheckInTv.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
       //通知其他页面签到完成
        LiveEventBus.get("2020", Boolean.class).post(true);
        LiveEventBus.get("2052", Boolean.class).post(true);
    }

    @Override
    public void checkInFailed(String msg) {
        ToastUtils.get().makeText(mContext, msg);
        // Re-enables the button that onClick disabled, so the user can try again.
        mCheckInTv.setEnabled(true);
    }

    //把每一天的积分数以动画移动到mPointsTv的控件中，并且更新当前登陆用户的积分情况
    private void addPointsToTotal(final TextView targetTv) {

        // A 20dp label copies the flying text. It is added to mRootRl without placement rules, so
        // it sits at the root's top-left, and its translations are positions in root coordinates.
        final TextView playTv = new TextView(mActivity);
        playTv.setBackgroundResource(R.drawable.iv_daily_login_unchoice);
        playTv.setText(targetTv.getText().toString().trim());
        playTv.setTextColor(CommUtils.getColor(R.color.white));
        playTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
        playTv.setGravity(Gravity.CENTER);
        //父部局的引用
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommUtils.dip2px(20.0F), CommUtils.dip2px(20.0F));
        mRootRl.addView(playTv,params);

        //rootRhh整个界面的起始点，targetTv需要点击的Tv的x,y坐标
        int[] rootHhLocation = new int[2];
        // Window coordinates of the root, source and target are read, so each point can be made
        // relative to mRootRl by subtracting the root's location.
        mRootRl.getLocationInWindow(rootHhLocation);
        int[] targetTVLocation = new int[2];
        targetTv.getLocationInWindow(targetTVLocation);

        //mPointsTv就是移动最终到达的view
        int[] lastTVLocation = new int[2];
        mPointsTv.getLocationInWindow(lastTVLocation);

        //点击的view，view的最左边 --> 移动的view的最左边的距离
        float startX = targetTVLocation[0] - rootHhLocation[0] + targetTv.getWidth() / 2;
        float startY = targetTVLocation[1] - rootHhLocation[1] + targetTv.getHeight() / 2;

        //lastTVLocation,lastTV的最左边坐标

        float endX = lastTVLocation[0] - rootHhLocation[0] + mPointsTv.getWidth() / 5;
        float endY = lastTVLocation[1] - rootHhLocation[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits directly above or below the start at the vertical midpoint, so
        // the label leaves vertically and then bends toward the total.
        path.quadTo(startX, (startY + endY) / 2, endX, endY);

        mPathMeasure = new PathMeasure(path, false);
        // Animates the distance along the path from 0 to its full length in 500 ms with linear
        // timing, so the label moves at constant speed. Each frame, getPosTan turns that distance
        // into an x, y point.
        ValueAnimator animator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        animator.setDuration(500);

        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                //相对于根布局的 x y
                playTv.setTranslationX(mCurrentPosition[0]);
                playTv.setTranslationY(mCurrentPosition[1]);
            }
        });
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the label is removed and its number is added to mPoint, e.g. 100 with
                // "+2" gives 102; Integer.valueOf accepts the leading plus sign.
                mRootRl.removeView(playTv);
                mPoint = mPoint + Integer.valueOf(targetTv.getText().toString());
                mPointsTv.setText(PointFormatUtils.formatPoints(String.valueOf(mPoint)));
                // On a chest day, the first flight's end starts one bonus flight of 10, 20 or 50
                // for day 7, 14 or 30 and opens the chest. isBoxOpened then makes the bonus
                // flight's end skip every branch. Example: 100 plus 2 and then 10 ends at 112. On
                // other days the points label gives way to a tick.
                if (mDays.get(mCurrentDayPosition) == 7 && !isBoxOpened) {//开启宝箱
                    isBoxOpened = true;
                    mPointTvs[mCurrentDayPosition].setText("+10");
                    addPointsToTotal(mPointTvs[mCurrentDayPosition]);
                    mTeasurechesIvs[mCurrentDayPosition].setImageResource(R.drawable.iv_daily_login_open_teasurechest);
                } else if (mDays.get(mCurrentDayPosition) == 14 && !isBoxOpened) {
                    isBoxOpened = true;
                    mPointTvs[mCurrentDayPosition].setText("+20");
                    addPointsToTotal(mPointTvs[mCurrentDayPosition]);
                    mTeasurechesIvs[mCurrentDayPosition].setImageResource(R.drawable.iv_daily_login_open_teasurechest);
                } else if (mDays.get(mCurrentDayPosition) == 30 && !isBoxOpened) {
                    isBoxOpened = true;
                    mPointTvs[mCurrentDayPosition].setText("+50");
                    addPointsToTotal(mPointTvs[mCurrentDayPosition]);
                    mTeasurechesIvs[mCurrentDayPosition].setImageResource(R.drawable.iv_daily_login_open_teasurechest);
                } else if (!isBoxOpened) {
                    mPointTvs[mCurrentDayPosition].setVisibility(View.GONE);
                    mChoosesIvs[mCurrentDayPosition].setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same pair of requests as a later onSupportVisible.
        this.requestThreeHistoryData();
        this.requestLevelPoint();
    }

    @Override
    public void getAllPointsSuccess(List<HistoryPointsBean> historyPointsBeanList) {
        // The pull-to-refresh indicator is stopped here and in getAllPointFailed.
        mRefreshLayout.finishRefresh();
        // Old rows are cleared first so that a refresh does not stack new rows under earlier ones.
        // An empty list leaves the section empty.
        mLlHistory3itemRoot.removeAllViews();
        if (!CheckUtil.isEmpty(historyPointsBeanList)) {
            for (HistoryPointsBean historyPointsBean : historyPointsBeanList) {
                View view = CommUtils.inflate(com.sollerex.yyrewards.R.layout.item_points_history);
                TextView tvitemPointsHistoryTitle = view.findViewById(com.sollerex.yyrewards.R.id.tv_item_points_history_title);
                TextView tvitemPointsHistoryDate = view.findViewById(com.sollerex.yyrewards.R.id.tv_item_points_history_date);
                TextView tvitemPointsHistoryPoint = view.findViewById(com.sollerex.yyrewards.R.id.tv_item_points_history_point);

                String formattedPoints = PointFormatUtils.formatPoints(historyPointsBean.point);
                tvitemPointsHistoryTitle.setText(historyPointsBean.explain);
                tvitemPointsHistoryDate.setText(historyPointsBean.date);
                // Rows with type 0 are shown in red with a "+" prefix. Any other type is shown in
                // blue with the formatted value unchanged.
                if (historyPointsBean.type == 0) {//加
                    tvitemPointsHistoryPoint.setTextColor(CommUtils.getColor(R.color.profile_red));
                    tvitemPointsHistoryPoint.setText("+" + formattedPoints);
                } else {
                    tvitemPointsHistoryPoint.setTextColor(CommUtils.getColor(R.color.app_blue));
                    tvitemPointsHistoryPoint.setText(formattedPoints);
                }
                mLlHistory3itemRoot.addView(view);
            }
        }
    }

    @Override
    public void getAllPointFailed(String reason) {
        // Stops the refresh indicator and shows the reason. The rows already shown stay as they
        // are.
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(mActivity,reason);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
