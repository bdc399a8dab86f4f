/*
 * Lets the user view, edit and resubmit a share code certificate made of a number, an expiry date
 * and a set of images. init finds the views, wires throttled click streams, then fills the form
 * from the cached user profile, where the cached status decides whether the fields are editable
 * and whether the submit button shows. The expiry date string lives in the view model's mDateStr,
 * which is written by initData and the date picker and read by doSubmit. doSubmit validates the
 * input, fills certBean and asks the view model to submit. The mSubmitLiveData observer then hides
 * the loading dialog and, on success, posts true on event key "2005" and finishes.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.appBritain.IAppBritainService;
import com.calderio.router.bean.BritainCertBean;
import com.calderio.router.bean.BritainCertResponseData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.mvvm.vm.BritainEditShareCodeViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BritainEditShareCodeActivity extends BasicYYActivity<BritainEditShareCodeViewModel> {


    private TextView mShareCodeStatusTv;
    private TextView mShareCodeDataExpiryTitleTv;
    private TextView mShareCodeDataExpiryTv;
    private EditText mShareCodeEt;
    private ImageGridView mShareCodeGridView;
    private TextView mSubmit;

    private View ivShareCodeQuestion;

    private LinearLayout mShareCodeStatusLL;


    /**
     * Defaults to true so initView sets the image grid up as editable; initData turns it off only
     * for status "0" or an empty status.
     */
    private boolean isEdit = true;
    private UserProfile userProfile;

    /**
     * Starts as an empty bean so doSubmit has an object to fill when no share code is cached; when
     * one is cached this points at that cached object, and doSubmit writes into it.
     */
    private BritainCertBean certBean = new BritainCertBean();
    private BritainCertResponseData mCertData;

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required to start an activity
     * from outside an activity context.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainEditShareCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_edit_share_code_britain;
    }

    @Override
    public void init() {
        // Order matters: initListener and initData use the view fields that initView assigns.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // mCertData stays null if the profile, its data or its document is missing; the method
        // then returns and the layout's defaults stay in place.
        userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile!=null&&userProfile.getData()!=null&&userProfile.getData().document != null) {
            mCertData = userProfile.getData().document;
        }
        if(mCertData == null){
            return;
        }
        if(mCertData.certificates!=null&&mCertData.certificates.share_code!=null) {
            certBean = mCertData.certificates.share_code;
            mShareCodeEt.setText(certBean.number);
            mShareCodeDataExpiryTv.setText(mCertData.certificates.share_code.expiry_at);
            // Seeds the view model's date so a submit without picking a new date sends the cached
            // expiry.
            mPresenter.mDateStr = mCertData.certificates.share_code.expiry_at;

            // Status "0" or empty makes the form read-only with no status row. "1" (about to
            // expire, orange) and "2" (expired, red) show the row and keep it editable. Any other
            // non-empty value leaves isEdit at its current value and the row untouched.
            if (!CheckUtil.isEmpty(certBean.status)) {
                if ("0".equals(mCertData.certificates.share_code.status)) {
                    mShareCodeStatusLL.setVisibility(View.GONE);
                    isEdit = false;
                } else if ("1".equals(mCertData.certificates.share_code.status)) {
                    mShareCodeStatusLL.setVisibility(View.VISIBLE);
                    mShareCodeStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mShareCodeStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    isEdit = true;
                } else if ("2".equals(mCertData.certificates.share_code.status)) {
                    mShareCodeStatusLL.setVisibility(View.VISIBLE);
                    mShareCodeStatusTv.setText(CommUtils.getString(R.string.expired));
                    mShareCodeStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    isEdit = true;
                }
            } else {
                mShareCodeStatusLL.setVisibility(View.GONE);
                isEdit = false;
            }

            // One flag drives the text field, the image grid, the date view and the submit button
            // together.
            mShareCodeEt.setEnabled(isEdit);
            mShareCodeGridView.setup(isEdit, mCertData.certificates.share_code.file);
            mShareCodeDataExpiryTv.setEnabled(isEdit);
            if (isEdit) {
                mSubmit.setVisibility(View.VISIBLE);
            } else {
                mSubmit.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        // throttleFirst lets only the first tap in each one-second window through, so a double tap
        // submits once.
        RxView.clicks(mSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSubmit());

        RxView.clicks(ivShareCodeQuestion)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> showUKRemindPopup());

        // Clicks on the expiry date are consumed without any action
        RxView.clicks(mShareCodeDataExpiryTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> { });
    }


    private void initView() {
        ivShareCodeQuestion = findViewById(com.sollerex.component_parttime.R.id.iv_share_code_question);
        mShareCodeEt = findViewById(com.sollerex.component_parttime.R.id.et_nationality_share_code);
        mShareCodeDataExpiryTitleTv = findViewById(com.sollerex.component_parttime.R.id.tv_share_code_britain_date_expiry_title);
        mShareCodeDataExpiryTv = findViewById(com.sollerex.component_parttime.R.id.tv_share_code_britain_date_expiry);
        mShareCodeStatusLL = findViewById(com.sollerex.component_parttime.R.id.ll_share_code_britain_status);
        mShareCodeStatusTv = findViewById(com.sollerex.component_parttime.R.id.tv_share_code_britain_status);
        mSubmit = findViewById(com.sollerex.component_parttime.R.id.button_submit);
        mShareCodeGridView = findViewById(com.sollerex.component_parttime.R.id.grid_share_code_britain);
        // Sets up an empty grid before any data is known; initData calls setup again with the
        // cached file list.
        mShareCodeGridView.setup(isEdit, null);
    }

    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Expects mDateStr as year-month-day split on "-". For example, a month part of "03"
        // becomes Calendar month 2 because Calendar months start at zero.
        if(!CheckUtil.isEmpty(mPresenter.mDateStr)) {
            String[] dateStrs = mPresenter.mDateStr.split("-");
            int year = mPresenter.mDateStr.isEmpty()?selectedDate.get(Calendar.YEAR):Integer.parseInt(dateStrs[0]);
            int month = mPresenter.mDateStr.isEmpty()?selectedDate.get(Calendar.MONTH):Integer.parseInt(dateStrs[1])-1;
            int day = mPresenter.mDateStr.isEmpty()?selectedDate.get(Calendar.DAY_OF_MONTH):Integer.parseInt(dateStrs[2]);
            selectedDate.set(year, month,day);
        }

      // 创建并显示TimePickerView
        new TimePickerBuilder(mActivity, (date, v) -> {
            // The picker returns a Date. Its milliseconds are divided by 1000 into a seconds
            // string, which stampToDate2 formats back into the text stored in mDateStr.
            String dateLongStr = String.valueOf(date.getTime()/1000);
            YYLogUtils.e("dateLongStr = "+dateLongStr+"date="+date.toString());
            mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
            mShareCodeDataExpiryTv.setText(mPresenter.mDateStr);
        })
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }

    /**
     * Checks the code first and then the images; each failure shows a toast and returns before the
     * bean is touched. type is always set to "2", and the loading dialog shown here is dismissed
     * by the mSubmitLiveData observer.
     */
    private void doSubmit() {
        String code = mShareCodeEt.getText().toString().trim();
        List<String> imageList = mShareCodeGridView.getImageList();
        if (CheckUtil.isEmpty(code)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input Share Code");
            return;
        }
        if (CheckUtil.isEmpty(imageList)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please Select Share Code Image");
            return;
        }
        certBean.type = "2";
        certBean.number = code;
        certBean.file = imageList;
        certBean.expiry_at = mPresenter.mDateStr;
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.submitBritainShareCode(certBean);

    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // Loading is dismissed for both success and failure; only success notifies
                // listeners on "2005" and closes the screen.
                LoadingDialogManager.get().dismissLoading();
                if (isSuccess) {
                    LiveEventBus.get("2005", Boolean.class).post(true);
                    finish();
                }
            }
        });

    }

    private void showUKRemindPopup() {
        // The router may not supply this service, and then the tap does nothing.
        IAppBritainService appBritainService = YYRouterService.appBritainService;
        if (appBritainService != null) {
            appBritainService.showUKNumberRemindPopup(mActivity);
        }
    }
}
