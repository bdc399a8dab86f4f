/*
 * Shows the user's referral code, success count, reward total and a styled intro text fetched
 * through the presenter, and lets the user copy or share the code. init runs initView, initData
 * and initListener in that order: initView applies country-specific text and visibility, and
 * initData shows a loading dialog and asks the presenter for invite info. The presenter answers
 * through onInviteInfoSuccess or onInviteInfoFailed, and both dismiss that dialog. The code text
 * view is the shared state that the copy and share handlers read, so before a success arrives they
 * get whatever the layout holds. A separate observer on the presenter's report-issue LiveData
 * shows an alert popup whenever non-null data arrives.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.calderio.componentservice.widget.popup.ReportIssueAlertPopup;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.InviteFriendsPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IInviteFriendsView;
import com.calderio.router.YYRouterService;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class InviteFriendsActivity extends BasicYYActivity<InviteFriendsPresenter> implements View.OnClickListener, IInviteFriendsView {

    private TextView tvInviteFriendsCode, tvInviteFriendsSend,tvAwardedMoney,tvSuccessCount,mCompleteJobTv,mTvMoneyCompleteJobTips;
    /**
     * Set to this activity in init and used as the Context for the referrals Intent in onClick.
     */
    private Context mContext;
    private ViewGroup rlInviteFriendsReferralsSuccessfully;
    private TextView tvInviteCodeCopy,mTvInviteContent;
    private LinearLayout mCompleteJobCashRewardsLl;

    /**
     * onClick dispatches by view id, so a new clickable view needs both a registration here and a
     * matching branch there.
     */
    private void initListener() {
        rlInviteFriendsReferralsSuccessfully.setOnClickListener(this);
        tvInviteFriendsSend.setOnClickListener(this);
        tvInviteCodeCopy.setOnClickListener(this);
    }

    /**
     * Binds every view first, then adjusts them by BaseApplication.APP_COUNTRY; initListener and
     * onInviteInfoSuccess depend on these fields being non-null.
     */
    private void initView() {
        tvInviteFriendsCode = (TextView) findViewById(R.id.tv_invite_friends_code);
        mTvMoneyCompleteJobTips = (TextView) findViewById(R.id.tv_money_complete_job_tips);
        tvInviteCodeCopy = (TextView) findViewById(R.id.tv_invite_code_copy);
        tvInviteFriendsSend = (TextView) findViewById(R.id.tv_invite_friends_send);
        rlInviteFriendsReferralsSuccessfully = (ViewGroup) findViewById(R.id.ll_invite_success_box);
        tvAwardedMoney = (TextView) findViewById(R.id.tv_awarded_money);
        tvSuccessCount = (TextView) findViewById(R.id.tv_success_count);
        mTvInviteContent = (TextView) findViewById(R.id.tv_invite_content);
        mCompleteJobCashRewardsLl = (LinearLayout) findViewById(R.id.ll_cash_rewards_complete_1st_job);
        mCompleteJobTv = (TextView) findViewById(R.id.tv_awarded_money_complete_1st_job);
        TextView inviteFriendNoteTv = (TextView) findViewById(R.id.tv_invite_friends_note);
        // The note text is replaced only for countries 17 and 19; every other country keeps the
        // text from the layout.
        if (BaseApplication.APP_COUNTRY == 17) {
            inviteFriendNoteTv.setText("Invite friends who are not yet registered on our platform.");
        } else if (BaseApplication.APP_COUNTRY == 19) {
            inviteFriendNoteTv.setText("Invite Friends & Earn Rewards with ShiftMate!");
        }
        // The first-job cash reward row is hidden for countries 2, 17 and 19 and shown for all
        // others.
        if (BaseApplication.APP_COUNTRY == 2 || BaseApplication.APP_COUNTRY == 17
        || BaseApplication.APP_COUNTRY == 19) {
            mCompleteJobCashRewardsLl.setVisibility(View.GONE);
        } else {
            mCompleteJobCashRewardsLl.setVisibility(View.VISIBLE);
        }
        // The same format string is filled with "1" for country 0, "2" for country 1 and "3" for
        // every other value, so a country value of 5 gets "3".
        String multipleCashContentTips = "";
        if (BaseApplication.APP_COUNTRY == 0) {
            multipleCashContentTips = String.format(CommUtils.getString(com.calderio.componentservice.R.string.cash_rewards_complete_3_jobs), "1");
        } else if (BaseApplication.APP_COUNTRY == 1) {
            multipleCashContentTips = String.format(CommUtils.getString(com.calderio.componentservice.R.string.cash_rewards_complete_3_jobs), "2");
        } else {
            multipleCashContentTips = String.format(CommUtils.getString(com.calderio.componentservice.R.string.cash_rewards_complete_3_jobs), "3");
        }
        mTvMoneyCompleteJobTips.setText(multipleCashContentTips);
    }

    /**
     * Styles selected substrings of the server intro text and puts the result into textView, which
     * is left untouched when intro is null.
     */
    private void showContentSpan(TextView textView, InviteInfo.DataBean dataBean) {
        if (dataBean.intro == null) return;
        String str = dataBean.intro.full_string;
        // Both carriage returns and literal backslash-n sequences become real newlines before
        // searching, so match offsets refer to this normalized string.
        str = str.replace("\r", "\n");
        str = str.replace("\\n", "\n");
        List<InviteInfo.Transformer> transformer = dataBean.intro.transformer;
        // With a null or empty transformer list the normalized plain text is set at the else
        // branch.
        if (!CheckUtil.isEmpty(transformer)) {
            CharSequence charSequence = str;
            for (int i = 0; i < transformer.size(); i++) {
                InviteInfo.Transformer pattern = transformer.get(i);
                // Each transformer styles every occurrence of its string. The offsets come from
                // str, but spans are added to charSequence, which holds the same characters, so
                // the indices stay valid as spans build up.
                List<Integer> start = StringListUtils.findAllOccurrences(str, pattern.string);
                if (!CheckUtil.isEmpty(start)) {
                    for (Integer integer : start) {
                        // Larger text sizes use the semibold typeface
                        if (pattern.size > 17) {
                            // A bad color string makes Color.parseColor throw. The catch logs it
                            // and skips the color and size spans for that occurrence, while the
                            // typeface span added just before stays.
                            try {
                                // Each span covers the match start up to start plus the match
                                // length, so a three-character match at index 10 covers 10 to 13.
                                charSequence = SpanUtils.getInstance().toCustomTypeFaceSpan(charSequence, integer, integer + pattern.string.length(), TypefaceUtil.getSFSemobold(mActivity));
                                charSequence = SpanUtils.getInstance().toColorSpan(charSequence, integer, integer + pattern.string.length(), Color.parseColor(pattern.color));
                                // The value passed is the transformer size divided by 14, so a
                                // size of 21 gives 1.5f.
                                charSequence = SpanUtils.getInstance().toSizeSpan(charSequence, integer, integer + pattern.string.length(), pattern.size / 14.0f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                charSequence = SpanUtils.getInstance().toCustomTypeFaceSpan(charSequence, integer, integer + pattern.string.length(), TypefaceUtil.getSFRegular(mActivity));
                                charSequence = SpanUtils.getInstance().toColorSpan(charSequence, integer, integer + pattern.string.length(), Color.parseColor(pattern.color));
                                charSequence = SpanUtils.getInstance().toSizeSpan(charSequence, integer, integer + pattern.string.length(), pattern.size / 14.0f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            textView.setText(charSequence);
        } else {
            textView.setText(str);
        }


    }

    /**
     * Starts from the application context returned by CommUtils, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires it when starting an activity from outside
     * an activity.
     */
    public static void startInstance() {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, InviteFriendsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void init() {
        // The order matters: initData and initListener use the views that initView binds.
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observed with this activity as lifecycle owner, so popups are only delivered while it is
        // active. A null value is ignored.
        mPresenter.mReportIssueLiveData.observe(this, new Observer<PartTimeJobReportIssueResponseData>() {
            @Override
            public void onChanged(PartTimeJobReportIssueResponseData partTimeJobReportIssueResponseData) {
                if(partTimeJobReportIssueResponseData != null){
                    new XPopup.Builder(mActivity).hasShadowBg(true).asCustom(new ReportIssueAlertPopup(mActivity,partTimeJobReportIssueResponseData)).show();
                }
            }
        });
    }

    private void initData() {
        // Creates the presenter here if the base class has not already set one, because the
        // request below is sent through it.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // The loading dialog stays up until one of the two invite-info callbacks dismisses it.
        LoadingDialogManager.get().showLoading(mActivity);

        mPresenter.getInviteInfo();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.ll_invite_success_box) {
            // Opens the referrals list with the "from" extra set to 1.
            intent = new Intent(mContext, InviteReferralsActivity.class);
            intent.putExtra("from",1);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_invite_friends_send) {
            // The host subdomain and the country query parameter both come from the lowercased
            // current-country English name, and the trimmed displayed code is appended.
            String url = "https://" + InterNationalUtils.obtainCurrentCountryEnName().toLowerCase() + ".invite-app.example/invite?country=" + InterNationalUtils.obtainCurrentCountryEnName().toLowerCase() + "&inviteCode="+tvInviteFriendsCode.getText().toString().trim();
            // Countries 0 and 17 override only the subdomain with fixed values; the country query
            // parameter is still the derived name.
            if (BaseApplication.APP_COUNTRY == 0) {
                url = "https://" + "sg" + ".invite-app.example/invite?country=" + InterNationalUtils.obtainCurrentCountryEnName().toLowerCase()  + "&inviteCode="+tvInviteFriendsCode.getText().toString().trim();
            } else if (BaseApplication.APP_COUNTRY == 17) {
                url = "https://" + "uk" + ".invite-app.example/invite?country=" + InterNationalUtils.obtainCurrentCountryEnName().toLowerCase() + "&inviteCode="+tvInviteFriendsCode.getText().toString().trim();
            }
            YYLogUtils.w("applinkInviteUrl："+url);
            String msg="";
            // Country 2 uses a hardcoded Chinese-language message; all others fill the localized
            // format string with the code. Both append two newlines and the URL.
            if (BaseApplication.APP_COUNTRY==2){
                msg = "Hi！ 我現在在用ShiftMate App。 立即下載該應用程序：http://qr-link.example/app 。 在註冊頁面輸入我的推薦代碼："+tvInviteFriendsCode.getText().toString().trim()+"\n\n"+url;
            }else {
                msg = String.format(getString(com.calderio.componentservice.R.string.my_referral_code_message), tvInviteFriendsCode.getText().toString().trim()) + "\n\n" + url;
            }
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setType("text/plain");
            // Sent as plain text through a chooser so the user picks the target app; the tracking
            // event is sent right after the chooser is launched.
            startActivity(Intent.createChooser(intent, "Invite Friends:"));
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Invite_Friends_&_Earn_Send_Invites_Btn");
        } else if (view.getId() == R.id.tv_invite_code_copy) {
            // Copies the trimmed code shown on screen, so it is empty or stale until a successful
            // response has set it.
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(tvInviteFriendsCode.getText().toString().trim());
            ToastUtils.get().makeText(getApplicationContext(), com.calderio.componentservice.R.string.copy_success);
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Invite_Friends_&_Earn_Copy_Btn");
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public CharSequence setToolbarTitle() {
        return getString(com.calderio.componentservice.R.string.invite_friends);
    }

    @Override
    public InviteFriendsPresenter createPresenters() {
        return new InviteFriendsPresenter(this);
    }

    @Override
    public void onInviteInfoFailed(String msg) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onInviteInfoSuccess(InviteInfo.DataBean dataBean) {
        LoadingDialogManager.get().dismissLoading();
        // The String concatenations below make setText use its String overload, so a number is
        // never read as a resource id.
        tvInviteFriendsCode.setText(dataBean.invite_code);
        tvSuccessCount.setText(dataBean.count + "");
        // The currency sign comes from SalaryUtils and is put directly in front of the rewards
        // value with no separator.
        tvAwardedMoney.setText(SalaryUtils.getCurrencySignByCountry(true, true) + dataBean.rewards);
        mCompleteJobTv.setText(dataBean.incentive_count+"");
        showContentSpan(mTvInviteContent, dataBean);
    }
}
