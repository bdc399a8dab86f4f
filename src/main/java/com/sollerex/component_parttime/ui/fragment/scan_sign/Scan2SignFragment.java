/*
 * Shows sign-in or sign-out details for a scanned code and lets the user act on each listed job.
 * newInstance stores the code in the arguments, and init copies it into mPresenter.mScanCode
 * before getScanSignInfo runs, so the request has the code. Entries arrive through mScanInfosLD:
 * the first fills the views already in the layout, and each later one gets an inflated row
 * appended to mLlContentBox. Tapping an enabled button calls scanSignInOut with that entry's job
 * id, and a success posted to mScanSuccessLD replaces this screen with the success fragment. The
 * four showState overrides switch between the loading, unrecognized, info and no-data boxes, with
 * exactly one visible.
 */
package com.sollerex.component_parttime.ui.fragment.scan_sign;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.sollerex.component_parttime.bean.response.ScanSignInfo;
import com.sollerex.component_parttime.mvvm.vm.Scan2SignViewModel;

import java.util.List;

/**
 * <pre>
 *     desc    : 二维码扫码后签到签退界面
 * </pre>
 */
public class Scan2SignFragment extends BasicSupportLoadingFragment<Scan2SignViewModel> {

    private EasyTitleBar mEasyTitleBar;
    /**
     * Receives one inflated row for each entry after the first.
     */
    private LinearLayout mLlContentBox;
    private LinearLayout mLlLoadingBox;
    //先定义 逻辑上单独的显示一份
    private TextView mTvJobTitle;
    private TextView mTvJobTime;
    private TextView mTvEmployerName;
    private TextView mTvSignTime;
    private LinearLayout mLlUnrecognizedBox; //未识别的二维码提示
    private LinearLayout mLlInfoBox; //有拿到数据后显示这个
    private LinearLayout mLlNodataBox; //拿不到数据后显示这个
    /**
     * Serves only the first entry; rows for later entries have their own button.
     */
    private TextView mBtnSign;
    private TextView mTvUnsignTips;

    private void initData() {
        mPresenter.getScanSignInfo();
    }

    /**
     * The code is stored under the key "code", and init reads it back from that key.
     */
    public static Scan2SignFragment newInstance(String code) {
        Scan2SignFragment fragment = new Scan2SignFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Expects a non-empty list, which the mScanInfosLD observer ensures. An empty time shows as
     * "-". A null button hides the sign button, and the tip text under it is only updated when a
     * button exists.
     */
    private void popupFirstInfos(List<ScanSignInfo> infos) {
        //显示第一条
        ScanSignInfo firstInfo = infos.get(0);
        mTvJobTitle.setText(firstInfo.job_title);
        mTvJobTime.setText(firstInfo.job_time);
        mTvEmployerName.setText(firstInfo.employer_name);
        mTvSignTime.setText(
                CheckUtil.isEmpty(firstInfo.time) ? "-" : firstInfo.time
        );
        if (firstInfo.button == null) {
            mBtnSign.setVisibility(View.GONE);
        } else {
            //按钮
            mBtnSign.setVisibility(View.VISIBLE);
            mBtnSign.setText(firstInfo.button.text);
            // A clickable button gets the blue background, is enabled and signs for this entry's
            // job_id; otherwise it is grey and disabled.
            if (firstInfo.button.click) { //点击
                mBtnSign.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                mBtnSign.setEnabled(true);
                mBtnSign.setOnClickListener(v -> mPresenter.scanSignInOut(firstInfo.job_id));
            } else {
                mBtnSign.setBackgroundResource(R.drawable.shape_disenable_gray_3round);
                mBtnSign.setEnabled(false);
            }
            //按钮下面 显示文本
            if (!CheckUtil.isEmpty(firstInfo.button.message)) {
                mTvUnsignTips.setVisibility(View.VISIBLE);
                mTvUnsignTips.setText(firstInfo.button.message);
            } else {
                mTvUnsignTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For a list of three, index 0 goes to the static views and subList(1, 3) holds entries 1 and
     * 2, which become appended rows. A list of one skips the rows entirely. subList is a view over
     * the same list, not a copy.
     */
    private void popupInfos(List<ScanSignInfo> infos) {
        //先info.get(0) 然后遍历sublist
        popupFirstInfos(infos);
        if (infos.size() > 1) popupOthersInfos(infos.subList(1, infos.size()));
    }

    /**
     * Each entry is filled exactly like the first one and appended to mLlContentBox in list order,
     * after any views already in that container.
     */
    private void popupOthersInfos(List<ScanSignInfo> infos) {
        //其他的
        for (int i = 0; i < infos.size(); i++) {
            ScanSignInfo info = infos.get(i);
            //构建view
            View view = CommUtils.inflate(com.sollerex.component_parttime.R.layout.include_scan_sign_layout);
            TextView tvJobTitle = view.findViewById(com.sollerex.component_parttime.R.id.tv_job_title);
            TextView tvJobTime = view.findViewById(com.sollerex.component_parttime.R.id.tv_job_time);
            TextView tvEmployerName = view.findViewById(com.sollerex.component_parttime.R.id.tv_employer_name);
            TextView tvSignTime = view.findViewById(com.sollerex.component_parttime.R.id.tv_sign_time);
            TextView btnSign = view.findViewById(com.sollerex.component_parttime.R.id.btn_sign);
            TextView tvUnsignTips = view.findViewById(com.sollerex.component_parttime.R.id.tv_unsign_tips);
            //赋值
            tvJobTitle.setText(info.job_title);
            tvJobTime.setText(info.job_time);
            tvEmployerName.setText(info.employer_name);
            tvSignTime.setText(
                    CheckUtil.isEmpty(info.time) ? "-" : info.time
            );
            if (info.button == null) {
                btnSign.setVisibility(View.GONE);
            } else {
                //按钮
                btnSign.setVisibility(View.VISIBLE);
                btnSign.setText(info.button.text);
                if (info.button.click) { //点击
                    btnSign.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                    btnSign.setEnabled(true);
                    // The lambda captures this iteration's info, so each row's button signs for
                    // its own job id.
                    btnSign.setOnClickListener(v -> mPresenter.scanSignInOut(info.job_id));
                } else {
                    btnSign.setBackgroundResource(R.drawable.shape_disenable_gray_3round);
                    btnSign.setEnabled(false);
                }
                //按钮下面 显示文本
                if (!CheckUtil.isEmpty(info.button.message)) {
                    tvUnsignTips.setVisibility(View.VISIBLE);
                    tvUnsignTips.setText(info.button.message);
                } else {
                    tvUnsignTips.setVisibility(View.GONE);
                }
            }
            //添加到content
            mLlContentBox.addView(view);
        }
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_scan_2_sign;
    }

    @Override
    public void init() {
        // Without arguments, mScanCode keeps whatever value the view model already holds; the
        // fetch starts only after the code is set.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mPresenter.mScanCode = bundle.getString("code");
        }
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mScanInfosLD.observe(this, infos -> { //获取签到签退信息
            // Null or empty lists are ignored here, so nothing is added to the content box for
            // them.
            if (!CheckUtil.isEmpty(infos)) {
                popupInfos(infos);
            }
        });
        //签到/签退成功 跳转并传参数
        mPresenter.mScanSuccessLD.observe(this, scanSignSuccess -> {
            // A null success value is ignored; otherwise its type and time are passed to the
            // success screen, which replaces this one.
            if (scanSignSuccess != null) {
                startWithPop(Scan2SignSuccessFragment.newInstance(scanSignSuccess.type, scanSignSuccess.time));
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        mLlContentBox = view.findViewById(com.sollerex.component_parttime.R.id.ll_content_box);
        mLlLoadingBox = view.findViewById(com.sollerex.component_parttime.R.id.ll_loading_box);
        mTvJobTitle = view.findViewById(com.sollerex.component_parttime.R.id.tv_job_title);
        mTvJobTime = view.findViewById(com.sollerex.component_parttime.R.id.tv_job_time);
        mTvEmployerName = view.findViewById(com.sollerex.component_parttime.R.id.tv_employer_name);
        mTvSignTime = view.findViewById(com.sollerex.component_parttime.R.id.tv_sign_time);
        mLlUnrecognizedBox = view.findViewById(com.sollerex.component_parttime.R.id.ll_unrecognized_box);
        mLlInfoBox = view.findViewById(com.sollerex.component_parttime.R.id.ll_info_box);
        mLlNodataBox = view.findViewById(com.sollerex.component_parttime.R.id.ll_nodata_box);
        mBtnSign = view.findViewById(com.sollerex.component_parttime.R.id.btn_sign);
        mTvUnsignTips = view.findViewById(com.sollerex.component_parttime.R.id.tv_unsign_tips);
    }

    @Override
    public void showStateError(String desc) {
        // An error shows the unrecognized-code box; desc is not displayed.
        mLlLoadingBox.setVisibility(View.GONE);
        mLlUnrecognizedBox.setVisibility(View.VISIBLE);
        mLlInfoBox.setVisibility(View.GONE);
        mLlNodataBox.setVisibility(View.GONE);
    }

    @Override
    public void showStateLoading(String desc) {
        // Loading hides all three result boxes and shows only the loading box.
        mLlLoadingBox.setVisibility(View.VISIBLE);
        mLlUnrecognizedBox.setVisibility(View.GONE);
        mLlInfoBox.setVisibility(View.GONE);
        mLlNodataBox.setVisibility(View.GONE);
    }

    @Override
    public void showStateNoData() {
        mLlLoadingBox.setVisibility(View.GONE);
        mLlUnrecognizedBox.setVisibility(View.GONE);
        mLlInfoBox.setVisibility(View.GONE);
        mLlNodataBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStateSuccess() {
        mLlLoadingBox.setVisibility(View.GONE);
        mLlUnrecognizedBox.setVisibility(View.GONE);
        mLlInfoBox.setVisibility(View.VISIBLE);
        mLlNodataBox.setVisibility(View.GONE);
    }

}
