/*
 * Final confirmation step of the bursary form. It asks whether another bursary is held, shows the
 * declaration texts, and collects a handwritten signature. init relies on the views and
 * mShatterManager set up in initViews. The submit tap first runs verifySubmissionParameters, then
 * shows a confirmation popup. Only a confirmation calls submitForm, which saves the signature as a
 * JPEG and uploads it. After a successful upload it stores the answers in the view model and
 * submits them. On success it opens the success page, popping back to whichever entry fragment is
 * in the stack.
 */
package com.sollerex.bursary.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.componentservice.widget.popup.AreYouSureV13Popup;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.mvp.vm.ConfirmFormViewModel;
import com.sollerex.bursary.shatter.BursaryCheckBoxShatter;
import com.sollerex.bursary.shatter.BursaryRadioButtonShatter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.view.shatter.ShatterManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 注释说明：确认表单
 */
public class BursaryStepFiveFragment extends BasicSupportFragment<ConfirmFormViewModel> {

    private FrameLayout mFlOtherBursaryBox;
    private EditText mEtBursarySpecify;
    private LinearLayout mLlTerm1;
    /**
     * Toggled by each tap on mLlTerm1. Submission is refused while it is false.
     */
    private boolean isAgreeTerm1;
    private ImageView mCb1;
    private HandWriteView mSignaturePad;
    private TextView mTvAgreementTitle1;
    private TextView mTvAgreementContent1;
    private LinearLayout mLlAgreementList;
    private TextView mBtnClearPad;
    private TextView mBtnSubmit;
    private BursaryRadioButtonShatter radioButtonShatter;
    private ShatterManager mShatterManager;

    public static BursaryStepFiveFragment newInstance() {
        Bundle args = new Bundle();
        BursaryStepFiveFragment fragment = new BursaryStepFiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_confirm;
    }

    @Override
    public void init() {
        // Runs before inflateShatter, which reads mPresenter.declaration.
        mPresenter.getParentViewmodel(mActivity);
        inflateShatter();
        initListener();
    }

    private void inflateShatter() {
        //是否申请其他基金
        String[] rbStringArray = new String[]{"YES", "NO"};
        // Choosing index 0 ("YES") shows the field for naming the other bursary, and "NO" hides it
        // again.
        radioButtonShatter = new BursaryRadioButtonShatter(rbStringArray, (selectPosition, text) -> {

            mEtBursarySpecify.setVisibility(selectPosition == 0 ? View.VISIBLE : View.GONE);
        });
        mShatterManager.addShatter(mFlOtherBursaryBox, radioButtonShatter, true, -1);

        // Entry 0 is rendered as a title and body, and every later entry becomes a checkbox. Both
        // declaration and the first entry's text list must hold at least one item.
        List<BursaryOptions.AgreementText> declaration = mPresenter.declaration;

        //协议第一项
        BursaryOptions.AgreementText firstBean = declaration.get(0);
        //第一项标题
        mTvAgreementTitle1.setText(firstBean.text.get(0));
        //开始拼接互动条款
        StringBuilder result = new StringBuilder();
        // Joins entries from index 1 onward with blank lines and puts no separator after the last.
        // For example, text [T, A, B] gives title T and body "A\n\nB", while a single-item list
        // leaves the body empty.
        for (int i = 1; i < firstBean.text.size(); i++) {
            String content = firstBean.text.get(i);
            if (i != firstBean.text.size() - 1) {
                result.append(content + "\n\n");
            } else {
                result.append(content);
            }
        }
        mTvAgreementContent1.setText(result.toString());

        //动态推荐声明项
        for (int i = 1; i < declaration.size(); i++) {
            // A declaration of three entries yields two checkbox shatters in mLlAgreementList.
            BursaryOptions.AgreementText data = declaration.get(i);
            BursaryCheckBoxShatter checkBoxShatter = new BursaryCheckBoxShatter(data);
            mShatterManager.addShatter(mLlAgreementList, checkBoxShatter, false, -1);
        }

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mLlTerm1)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Flips the agreement state and swaps the checkbox image to match.
                    isAgreeTerm1 = !isAgreeTerm1;
                    mCb1.setImageResource(isAgreeTerm1 ? R.drawable.bursary_check_selected : R.drawable.bursary_check_unselected);
                });

        RxView.clicks(mBtnClearPad)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //清除签名板
                    mSignaturePad.clear();
                });

        // The confirmation popup opens only after every check in verifySubmissionParameters
        // passes.
        RxView.clicks(mBtnSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //提交表单
                    if (verifySubmissionParameters()) {
                        areYouSurePopup();
                    }
                });
    }

    private void areYouSurePopup() {
        BasePopupView bpv = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new AreYouSureV13Popup(mActivity
                        , "Note that changes cannot be done once you submit your application"
                        , "Click ‘confirm’ to confirm the submission."
                        , () -> {
                    submitForm();
                }));
        // Shows the popup only when it is not already visible.
        if (bpv != null && !bpv.isShow()) {
            bpv.show();
        }
    }

    private void submitForm() {
        //1、转换图片格式，保存在本地
        String specifyS = radioButtonShatter.getSelectedPosition() == 0 ? mEtBursarySpecify.getText().toString() : "";
        Bitmap mSignatureBitmap = mSignaturePad.getBitmap();

        BitmapUtils instance = BitmapUtils.getInstance(CommUtils.getContext());
        String sdPath = instance.getSDPATH();
        // The name is the current time in milliseconds plus ".JPEG". filePath joins it to the same
        // SD path used by the BitmapUtils instance, and that path is what gets uploaded.
        String fileName = System.currentTimeMillis() + ".JPEG";
        String filePath = sdPath + fileName;

        if (!instance.isFileExist("")) {
            instance.createSDDir("");
        }

        instance.savePng2JpgBitmap(mSignatureBitmap, fileName);
        YYLogUtils.e("签名保存过后的文件路径：" + filePath);
        //2、签名文件上传服务器
        mPresenter.uploadFile(filePath).observe(this, file -> {
            // A null result ends the flow here, without saving or submitting the form.
            if (file != null) {
                YYLogUtils.w("上传签名成功：" + file);
                // The answer and the uploaded file are stored before submitForm is called, so the
                // submission carries both.
                mPresenter.saveForm2Memory(specifyS, file);

                //3、监听提交表单结果
                mPresenter.submitForm().observe(this, aBoolean -> {
                    if (aBoolean != null && aBoolean) {
                        //提交成功提示，去成功页
                        ToastUtils.get().showSuccessText(mActivity, com.calderio.componentservice.R.string.successful);

                        // Returns to the history page if it is in the stack, otherwise to the
                        // index page, otherwise to the current top fragment. Passing false keeps
                        // that target beneath the success page.
                        if (findFragment(BursaryHistoryFragment.class) != null) {
                            //如果是从History页面进入的
                            YYLogUtils.w("如果是从History页面进入的");
                            startWithPopTo(BursarySubmitSuccessFragment.newInstance(), BursaryHistoryFragment.class, false);
                        } else if (findFragment(BursaryIndexFragment.class) != null) {
                            //如果是从Index页面进入的
                            YYLogUtils.w("如果是从Index页面进入的");
                            startWithPopTo(BursarySubmitSuccessFragment.newInstance(), BursaryIndexFragment.class, false);
                        } else {
                            //兜底处理
                            YYLogUtils.w("兜底处理");
                            ISupportFragment topFragment = getTopFragment();
                            startWithPopTo(BursarySubmitSuccessFragment.newInstance(), topFragment.getClass(), false);
                        }
                    }
                });

            }
        });

    }

    /**
     * 验证提交参数是否全部填写
     */
    private boolean verifySubmissionParameters() {
        // A negative position means neither YES nor NO has been chosen.
        int selectPosition = radioButtonShatter.getSelectedPosition();
        if (selectPosition < 0) {
            ToastUtils.get().makeText(mActivity, "Please Select Are you currently in receipt of any other scholarship or external bursary / study grant?");
            return false;
        }
        String specifyS = mEtBursarySpecify.getText().toString();
        // The specify text is required only when YES (position 0) is selected.
        if (selectPosition == 0 && CheckUtil.isEmpty(specifyS)) {
            ToastUtils.get().makeText(mActivity, "please specify what are the other scholarship or external bursary / study grant");
            return false;
        }
        if (!isAgreeTerm1) {
            ToastUtils.get().makeText(mActivity, "Please read and agree to the terms and agreement");
            return false;
        }

        //同意所有声明项
        List<BursaryCheckBoxShatter> allCheckBoxShatter = mShatterManager.findAllShatter(BursaryCheckBoxShatter.class);
        // Every checkbox shatter must be checked, and the first unchecked one stops validation
        // with the same message as the first term.
        for (BursaryCheckBoxShatter checkBoxShatter : allCheckBoxShatter) {
            if (!checkBoxShatter.getChecked()) {
                ToastUtils.get().makeText(mActivity, "Please read and agree to the terms and agreement");
                return false;
            }
        }

        //是否签名判断
        if (!mSignaturePad.isSign()) {
            ToastUtils.get().makeText(mActivity, "Please Sign Your Name");
            return false;
        }

        return true;
    }

    @Override
    public void initViews(View view) {
        // The manager is created here so that it already exists when init adds the radio and
        // checkbox shatters.
        mShatterManager = new ShatterManager(this);

        super.initViews(view);
        mFlOtherBursaryBox = (FrameLayout) view.findViewById(R.id.fl_other_bursary_box);
        mEtBursarySpecify = (EditText) view.findViewById(R.id.et_bursary_specify);
        mLlTerm1 = (LinearLayout) view.findViewById(R.id.ll_term_1);
        mCb1 = (ImageView) view.findViewById(R.id.cb_1);
        mSignaturePad = (HandWriteView) view.findViewById(R.id.signature_pad_edit_additional);
        mTvAgreementTitle1 = (TextView) view.findViewById(R.id.tv_agreement_title1);
        mTvAgreementContent1 = (TextView) view.findViewById(R.id.tv_agreement_content1);
        mLlAgreementList = (LinearLayout) view.findViewById(R.id.ll_agreement_list);
        mBtnClearPad = (TextView) view.findViewById(R.id.btn_clear_pad);
        mBtnSubmit = (TextView) view.findViewById(R.id.btn_submit);
        // The specify field starts hidden and appears only after YES is chosen.
        mEtBursarySpecify.setVisibility(View.GONE);
    }

}
