/*
 * Shows the details of one promotion. Its id comes from the "promotion_id" extra or from the "id"
 * query parameter of a shared link. A link's id is used only when the link's country matches this
 * build's APP_COUNTRY; otherwise a dialog is shown that closes the screen. init asks the presenter
 * for the detail, and the success callback loads one of two fragments into fl_content, depending
 * on the response.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;
import com.calderio.promotionscomponent.mvp.presenter.PromotionDetailPresenter;
import com.calderio.promotionscomponent.mvp.view.IPromotionDetailView;
import com.calderio.promotionscomponent.ui.fragment.PromotionDetailFragment;
import com.calderio.promotionscomponent.ui.fragment.ThirdPartPromotionDetailFragment;

public class PromotionDetailActivity extends BasicSupportActivity<PromotionDetailPresenter> implements IPromotionDetailView {

    /**
     * Set from the intent extra or an accepted link; it stays null if neither supplies a non-empty
     * id.
     */
    private String mPromotionId;

    @Override
    public PromotionDetailPresenter createPresenters() {
        return new PromotionDetailPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_detail;
    }

    @Override
    public void init() {
        String id = getIntent().getStringExtra("promotion_id");
        // Overwrites only with a non-empty extra, so an id already taken from a link is kept when
        // the extra is absent.
        if (!CheckUtil.isEmpty(id)) mPromotionId = id;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mPresenter.getPromotionDetail(mPromotionId);
    }

    public static void startInstance(String promotionId) {
        Intent intent = new Intent(CommUtils.getContext(), PromotionDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("promotion_id", promotionId);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);

        // A link without a "country" parameter is treated as "singapore".
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            YYLogUtils.w("share uri: " + uri);
            String promotionId = uri.getQueryParameter("id");
            YYLogUtils.w("share promotion id: " + promotionId);
            String shareCountry = "";
            if (CheckUtil.isEmpty(uri.getQueryParameter("country"))) {
                shareCountry = "singapore";
            } else {
                shareCountry = uri.getQueryParameter("country");
            }

            // Codes 0 to 4 each accept one country name: singapore, malaysia, hongkong, thailand,
            // indonesia. For example, APP_COUNTRY 1 with country=malaysia and a non-empty id sets
            // mPromotionId. Any other pairing shows the mismatch dialog, whose OK button finishes
            // the activity.
            if (BaseApplication.APP_COUNTRY == 0 && shareCountry.equals("singapore")) {
                if (!CheckUtil.isEmpty(promotionId)) {
                    mPromotionId = promotionId;
                }
            } else if (BaseApplication.APP_COUNTRY == 1 && shareCountry.equals("malaysia")) {
                if (!CheckUtil.isEmpty(promotionId)) {
                    mPromotionId = promotionId;
                }
            } else if (BaseApplication.APP_COUNTRY == 2 && shareCountry.equals("hongkong")) {
                if (!CheckUtil.isEmpty(promotionId)) {
                    mPromotionId = promotionId;
                }
            } else if (BaseApplication.APP_COUNTRY == 3 && shareCountry.equals("thailand")) {
                if (!CheckUtil.isEmpty(promotionId)) {
                    mPromotionId = promotionId;
                }
            } else if (BaseApplication.APP_COUNTRY == 4 && shareCountry.equals("indonesia")) {
                if (!CheckUtil.isEmpty(promotionId)) {
                    mPromotionId = promotionId;
                }
            } else {
                (new CustomDialog(this)).setTitle(R.string.alert).setMessage(String.format(getString(R.string.shared_job_not_match), SalaryUtils.getCurCountryName(shareCountry), SalaryUtils.getCurCountryName(shareCountry))).setPositiveButton(R.string.ok, v -> finish()).show();
            }
        }
    }

    @Override
    public void getPromotionCodeSuccess() {

    }

    @Override
    public void getPromotionCodeFailed(String error) {
        // Shows the presenter's error text as a toast.
        ToastUtils.get().makeText(mContext, error);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getPromotionDetailSuccess(PromotionDetailResponseData bean) {
        // A null bean loads nothing. A non-empty wogi_id selects ThirdPartPromotionDetailFragment;
        // otherwise PromotionDetailFragment is used.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.wogi_id))
                loadRootFragment(R.id.fl_content, ThirdPartPromotionDetailFragment.newInstance(bean));
            else
                loadRootFragment(R.id.fl_content, PromotionDetailFragment.newInstance(bean));
        }
    }

    @Override
    public void getPromotionDetailFailed(String error) {
        // Shows the error as a toast; no fragment is loaded, so the content area stays empty.
        ToastUtils.get().makeText(mContext, error);
    }
}
