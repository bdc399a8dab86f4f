/*
 * Shows and edits a full-time job seeker's resume profile on one scrolling screen. initViews
 * inflates ten section layouts off the main thread with AsyncLayoutInflater; each callback binds
 * its views, inserts its section into the shared container and calls initAsyn. initAsyn waits
 * until every section is in place, then observes resume data and wires the click handlers once.
 * showData2Views renders the view model's mResumeInfo into all sections. Most edits either send
 * one field through updateBasicResume or open an editor screen through FullTimeParentActivity with
 * the resume id. Pull-to-refresh and two event-bus keys reload the data.
 */
package com.calderio.component_fulltime.ui.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.mvvm.vm.FullTimeProfileViewModel;
import com.calderio.component_fulltime.ui.FullTimeParentActivity;
import com.calderio.component_fulltime.ui.profile.AddEducationFragment;
import com.calderio.component_fulltime.ui.profile.AddWorkExperiencesFragment;
import com.calderio.component_fulltime.ui.profile.EditEducationFragment;
import com.calderio.component_fulltime.ui.profile.EditWorkExperiencesFragment;
import com.calderio.component_fulltime.ui.profile.FullTimeAddLanguageFragment;
import com.calderio.component_fulltime.ui.profile.FullTimeCertificateAddFragment;
import com.calderio.component_fulltime.ui.profile.FullTimeCertificateListFragment;
import com.calderio.component_fulltime.ui.profile.FullTimePersonalInfoFragment;
import com.calderio.component_fulltime.ui.profile.FullTimeSkillFragment;
import com.calderio.component_fulltime.ui.profile.ManageResumeFragment;
import com.calderio.component_fulltime.widget.LanguageView;
import com.calderio.component_fulltime.widget.WorkEducationLineView;
import com.calderio.component_fulltime.widget.dialog.ChooseAvailabilityDialog;
import com.calderio.component_fulltime.widget.dialog.ChooseEditDialog;
import com.calderio.component_fulltime.widget.dialog.ChooseJobTypeDialog;
import com.calderio.component_fulltime.widget.popup.RedBgFullWidthPopupView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.input_fIlter.ETMoneyValueFilter;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own SmartRefreshLayout listener. The view model is reached through the
 * inherited mPresenter field, whose mResumeInfo holds the last loaded resume and is read by the
 * click handlers and by showData2Views.
 */
public class FullTimeProfileFragment extends BasicFragment<FullTimeProfileViewModel> implements OnRefreshListener {
    /**
     * View references are filled in initViews. All but the refresh layout, container and progress
     * views are bound inside the asynchronous inflation callbacks, so they stay null until their
     * section arrives and must not be touched before initAsyn has passed its gate.
     */
    private FlowLayout mFlowCertificate;
    private FlowLayout mFlowSomeSkill;
    private ImageView mIvCertificateEdit;
    private ImageView mIvEditEducation;
    private ImageView mIvEditSkills;
    private ImageView mIvEditWork;
    private ImageView mIvFulltimeAvatar;
    private LinearLayout mLlEmptyCertificate;
    private LinearLayout mLlEmptyEducation;
    private LinearLayout mLlEmptyLanguage;
    private LinearLayout mLlEmptySkill;
    private LinearLayout mLlEmptyWork;
    private LinearLayout mLlLanguageBox;
    private LinearLayout mLlSomeEducation;
    private LinearLayout mLlSomeWork;
    private LinearLayout mLlSwitchBox;
    private LinearLayout mLlViewsBox;
    private SmartRefreshLayout mRefreshLayout;
    private SwitchCompat mSwitchSearchResume;
    private TextView mTvAaddCertificate;
    private TextView mTvAaddLanguage;
    private TextView mTvAddEducation;
    private TextView mTvAddWork;
    private TextView mTvBasicAvaiabily;
    private TextView mTvBasicJobType;
    private TextView mTvBasicSalaryType;
    private TextView mTvContactEmail;
    private TextView mTvContactMobile;
    private TextView mTvFulltimeDate;
    private TextView mTvFulltimeEdit;
    private TextView mTvFulltimeName;
    private TextView mTvFulltimeUpload;
    private TextView mTvPersonalDob;
    private TextView mTvPersonalGender;
    private TextView mTvPersonalGraduationYear;
    private TextView mTvPersonalHightEducation;
    private TextView mTvPersonalStatus;
    private TextView mTvPersonalZipcode;
    private TextView mTvResumeDownLoad;
    private TextView mTvResumeUpload;
    private View mLlBasicAvaiabily;
    private View mLlBasicJobType;
    private View mLlBasicSalaryType;
    private View mProgressBar;
    private View mProgressBarBg;
    private TextView mAddSkillTv;
    private EditText mEtBasicSalary;
    private ImageView mEditLanguagesIv;
    private ImageView mEditPersonalProfileIv;
    // 是否允许搜索简历
    private boolean isCanSearchResume = false;

    /**
     * Set the first time every section has inflated, so initData and initListener run at most once
     * even though initAsyn is called from all ten callbacks.
     */
    private boolean isInited;
    /**
     * One flag per section layout, each set to true inside its own inflation callback; initAsyn
     * needs all ten before it proceeds.
     */
    private boolean isInflateHead;
    private boolean isInflateContact;
    private boolean isInflateBasic;
    private boolean isInflateResume;
    private boolean isInflatePresonal;
    private boolean isInflateWork;
    private boolean isInflateEducation;
    private boolean isInflateSkills;
    private boolean isInflateLanguages;
    private boolean isInflateCertificate;

    /**
     * Called at the end of each inflation callback, and only the call that finds the last missing
     * section does any work. Example: if the certificate section arrives last, the first nine
     * calls fall through and the tenth sets isInited and proceeds; any later call sees isInited
     * and returns.
     */
    private void initAsyn() {
        // 全部布局加载成功后 再加载数据
        if (isInflateHead && isInflateContact && isInflateBasic && isInflateResume && isInflatePresonal && isInflateWork && isInflateEducation && isInflateSkills && isInflateLanguages &&
                isInflateCertificate && !isInited) {
            // The guard flips before setup starts so that no later callback can repeat it.
            isInited = true;
            // 先请求网络数据 再监听控件点击
            initData();
            // Listeners come after initData because their handlers read mResumeInfo and the
            // refresh listener calls initData again. By this point every view they bind is known
            // to be assigned.
            initListener();
        }
    }

    /**
     * Left empty; setup runs through initViews, initObserver and initAsyn instead.
     */
    @Override
    public void init() {
    }

    /**
     * Subscribes to the resume request for this fragment's lifecycle. Each emitted value ends any
     * running pull-to-refresh and re-renders from mPresenter.mResumeInfo, not from the emitted
     * value, which the observer ignores. onRefresh calls this again, and each call observes
     * whatever LiveData getReusmeInfo returns at that time.
     */
    private void initData() {
        // 获取 个人信息
        mPresenter.getReusmeInfo().observe(this, data -> {
            // Stops the refresh animation whether a pull started it or autoRefresh from an event
            // did.
            mRefreshLayout.finishRefresh();
            showData2Views();
        });
    }

    /**
     * 初始化监听事件
     */
    @SuppressLint({"CheckResult", "IntentReset"})
    private void initListener() {
        // The refresh listener is set here, not in initViews, so pulls and event-driven
        // autoRefresh calls cannot reach onRefresh before every section exists.
        mRefreshLayout.setOnRefreshListener(this);
        // EditText 限制输入金额
        mEtBasicSalary.setFilters(new InputFilter[]{new ETMoneyValueFilter()});
        mEtBasicSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String money = s.toString();
                // An edit is sent only when the text differs from the stored expected_salary.
                // Because of this, showData2Views writing the stored value back into the field
                // does not schedule an update. Nothing is sent while no resume is loaded.
                if (mPresenter.mResumeInfo != null && !money.equals(mPresenter.mResumeInfo.expected_salary)) {
                    // Debounce: each changed keystroke drops the pending send and posts a new one.
                    // Passing null clears every callback and message queued on the shared
                    // CommUtils handler, not only the one posted here. Example: typing 1, 5, 0
                    // within three seconds leaves only the post for "150", which is sent three
                    // seconds after the last key.
                    CommUtils.getHandler().removeCallbacksAndMessages(null);
                    CommUtils.getHandler().postDelayed(() -> {
                        // The salary goes in the third position and the other three positions are
                        // null. Each call to updateBasicResume in this class fills exactly one
                        // position: job type id first, salary type code second, amount third,
                        // availability fourth.
                        mPresenter.updateBasicResume(null, null, money, null);
                    }, 3000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 头像 点击 预览
        RxView.clicks(mIvFulltimeAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // throttleFirst passes the first click in each one-second window and drops the rest;
            // every click handler below uses the same guard. A preview opens only when the avatar
            // URL is non-empty, and the avatar view is passed as its source.
            if (mPresenter.mResumeInfo != null && !CheckUtil.isEmpty(mPresenter.mResumeInfo.avatar))
                previewImage(mPresenter.mResumeInfo.avatar, mIvFulltimeAvatar);
        });

        // 简历 上传
        RxView.clicks(mTvFulltimeUpload).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The salary EditText is the only text input here, so each handler hides the soft
            // keyboard before opening a dialog or another screen.
            KeyboardUtils.hideSoftInput(mActivity);
            // The header upload button and the resume section's upload button both lead to the
            // same resume management screen.
            showResumeDialog();
        });

        // 编辑 简历 弹框
        RxView.clicks(mTvFulltimeEdit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Opens a picker of editable sections whose choices reuse the navigation of the
            // per-section edit buttons.
            showChooseEidtDialog();
        });

        // 简历 上传
        RxView.clicks(mTvResumeUpload).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showResumeDialog();
        });

        // 简历 下载 保存到本地后 通过邮件发送
        RxView.clicks(mTvResumeDownLoad).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Shown before the chained requests below start.
            LoadingDialogManager.get().showLoading(mActivity);
            // Two steps run here. getYYResume yields a file path, and downloadResume saves that
            // file and yields its local path. An empty path from the first step stops the chain,
            // and no mail intent is built.
            mPresenter.getYYResume().observe(this, filePath -> {
                if (!CheckUtil.isEmpty(filePath)) {
                    mPresenter.downloadResume(filePath).observe(this, path -> {
                        // 保存文件后 弹起邮箱
                        String emailAddress = "";
                        // The mail is addressed to the resume owner's email when one is known;
                        // otherwise the recipient array holds one empty string.
                        if (mPresenter.mResumeInfo != null && !CheckUtil.isEmpty(mPresenter.mResumeInfo.email)) {
                            emailAddress = mPresenter.mResumeInfo.email;
                        }
                        Intent data = new Intent(Intent.ACTION_SEND);//"android.intent.action.SEND"
                        data.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                        data.putExtra(Intent.EXTRA_SUBJECT, "Acme Resume");
                        // 适配 文件Uri
                        Uri fileUri = PermissionEngine.get().getFileUri(CommUtils.getContext(), new File(path));
                        YYLogUtils.w("fileUri:" + fileUri.toString());
                        data.putExtra(Intent.EXTRA_STREAM, fileUri);
                        data.setType("application/octet-stream");
                        // setType replaces the previous type, so the intent goes out as
                        // message/rfc822, the MIME type that mail clients handle.
                        data.setType("message/rfc822");
                        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser lists the apps that accept the intent, under the given
                        // title.
                        Intent chooser = Intent.createChooser(data, "Choose Email Client");
                        try {
                            // startActivity throws ActivityNotFoundException when the chooser
                            // cannot be started. In that case a toast is shown instead.
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            ToastUtils.get().makeText(mActivity, "Uninstall Email Application");
                        }
                    });
                }
            });
        });

        // 选择 职位类型
        RxView.clicks(mLlBasicJobType).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // A new dialog is created on each click. The picked name shows at once, and its id
            // goes in the first position of updateBasicResume.
            ChooseJobTypeDialog jobTypeDialog = new ChooseJobTypeDialog();
            jobTypeDialog.setOnChoosePiclerListener((name, id) -> {
                mTvBasicJobType.setText(name);
                mPresenter.updateBasicResume(id, null, null, null);
            });
            // Each click shows the new dialog under the same tag.
            jobTypeDialog.show(getFragmentManager(), "ChooseJobTypeDialog");
        });

        // 选择 可用时间
        RxView.clicks(mLlBasicAvaiabily).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // The picked availability text is shown and sent in the fourth position.
            ChooseAvailabilityDialog availabilityDialog = new ChooseAvailabilityDialog();
            availabilityDialog.setOnChoosePiclerListener(time -> {
                mTvBasicAvaiabily.setText(time);
                mPresenter.updateBasicResume(null, null, null, time);
            });
            availabilityDialog.show(getFragmentManager(), "ChooseAvailabilityDialog");
        });

        // 选择 薪资类型
        RxView.clicks(mLlBasicSalaryType).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Six options in a fixed order. The position picked maps to the salary type code that
            // is sent, so reordering or inserting entries changes the stored value.
            List<String> mSalaryDatas = new ArrayList<>(6);
            mSalaryDatas.add(CommUtils.getString(R.string.hour));
            mSalaryDatas.add(CommUtils.getString(R.string.day));
            mSalaryDatas.add(CommUtils.getString(R.string.week));
            mSalaryDatas.add(CommUtils.getString(R.string.month));
            mSalaryDatas.add(CommUtils.getString(R.string.year));
            mSalaryDatas.add(CommUtils.getString(R.string.shift));
            // The popup is anchored at the salary-type row, with no dimmed background.
            new XPopup.Builder(getContext()).hasShadowBg(false).atView(mLlBasicSalaryType).asCustom(new RedBgFullWidthPopupView(mLlBasicSalaryType, mSalaryDatas, (integer, text) -> {
                mTvBasicSalaryType.setText(text);
                // The code is the zero-based position plus one, sent as a string in the second
                // position. Example: picking week, the third entry, gives integer 2 and sends "3";
                // shift sends "6".
                mPresenter.updateBasicResume(null, "" + (integer + 1), null, null);
            })).show();
        });

        // 技能 添加
        RxView.clicks(mAddSkillTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                // Adding opens the skill screen with an empty id list, while the edit icon below
                // passes the ids already on the resume. Both pass the resume id as a string under
                // "resumeId".
                ArrayList<String> skillIds = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ids", skillIds);
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                FullTimeParentActivity.startInstance(FullTimeSkillFragment.class, bundle);
            }
        });

        // 技能 编辑
        RxView.clicks(mIvEditSkills).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Editing needs at least one skill. showData2Views also hides this icon when the list
            // is empty.
            if (mPresenter.mResumeInfo != null && !CheckUtil.isEmpty(mPresenter.mResumeInfo.skills)) {
                ArrayList<String> skillIds = new ArrayList<>();
                // The id of each current skill goes into the list, so the skill screen starts from
                // the existing set.
                for (ResumeInfo.Skill skill : mPresenter.mResumeInfo.skills) {
                    skillIds.add(skill.id);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("ids", skillIds);
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                FullTimeParentActivity.startInstance(FullTimeSkillFragment.class, bundle);
            }
        });

        // 个人信息 编辑
        RxView.clicks(mEditPersonalProfileIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                // The personal-info editor receives the whole ResumeInfo object as a Serializable,
                // not only the id.
                bundle.putSerializable("ResumeInfo", mPresenter.mResumeInfo);
                FullTimeParentActivity.startInstance(FullTimePersonalInfoFragment.class, bundle);
            }
        });

        // 语言 编辑
        RxView.clicks(mEditLanguagesIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                // Languages use one screen for both adding and editing, and the edit icon and the
                // add text pass the same argument.
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                FullTimeParentActivity.startInstance(FullTimeAddLanguageFragment.class, bundle);
            }
        });

        // 语言 添加
        RxView.clicks(mTvAaddLanguage).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                FullTimeParentActivity.startInstance(FullTimeAddLanguageFragment.class, bundle);
            }
        });

        // 经历 添加
        RxView.clicks(mTvAddWork).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                // Adding and editing work experience open different screens, each given only the
                // resume id.
                FullTimeParentActivity.startInstance(AddWorkExperiencesFragment.class, bundle);
            }
        });

        // 经历 编辑
        RxView.clicks(mIvEditWork).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                FullTimeParentActivity.startInstance(EditWorkExperiencesFragment.class, bundle);
            }
        });

        // 教育经历 添加
        RxView.clicks(mTvAddEducation).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                // Education follows the same split between an add screen and an edit screen, each
                // given only the resume id.
                FullTimeParentActivity.startInstance(AddEducationFragment.class, bundle);
            }
        });

        // 教育经历 编辑
        RxView.clicks(mIvEditEducation).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                FullTimeParentActivity.startInstance(EditEducationFragment.class, bundle);
            }
        });

        // 证书 添加
        RxView.clicks(mTvAaddCertificate).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                // Certificates are added on one screen and edited through a list screen. This
                // fragment reloads when event_add_edit_certificate_finish arrives (see
                // initObserver).
                FullTimeParentActivity.startInstance(FullTimeCertificateAddFragment.class, bundle);
            }
        });

        // 证书 编辑
        RxView.clicks(mIvCertificateEdit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (mPresenter.mResumeInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                FullTimeParentActivity.startInstance(FullTimeCertificateListFragment.class, bundle);
            }
        });

        // 可否被搜索简历 switch控件
        RxView.clicks(mLlSwitchBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Optimistic toggle: the flag and the switch change before the server answers, and
            // setupSearchResume reverts both on failure. Example: with the flag false, a tap sets
            // it true and sends "1"; a false reply flips it back to false.
            isCanSearchResume = !isCanSearchResume;
            mSwitchSearchResume.setChecked(isCanSearchResume);
            setupSearchResume(isCanSearchResume);
        });
    }

    /**
     * 设置切换简历显示与隐藏
     */
    private void setupSearchResume(boolean isCan) {
        // With no resume loaded nothing is sent, and the switch keeps the value the click just
        // set.
        if (mPresenter.mResumeInfo != null) {
            // Visibility goes out as "1" or "0" together with the resume id as a string.
            // showData2Views reads it back from publicity, where 1 means on.
            mPresenter.setYYResumePublic("" + mPresenter.mResumeInfo.id, isCan ? "1" : "0").observe(this, response -> {
                // A null reply counts as a failure, just like false.
                if (response == null || !response) {
                    // On failure the flag goes back to its previous value and the switch is reset
                    // to match it. Nothing is sent again.
                    isCanSearchResume = !isCanSearchResume;
                    mSwitchSearchResume.setChecked(isCanSearchResume);
                }
            });
        }
    }

    /**
     * Factory that attaches an empty argument Bundle; nothing in this class reads arguments.
     */
    public static FullTimeProfileFragment newInstance() {
        FullTimeProfileFragment profileFragment = new FullTimeProfileFragment();
        Bundle bundle = new Bundle();
        profileFragment.setArguments(bundle);
        return profileFragment;
    }

    /**
     * 图片预览
     *
     * @param iv 要共享的 ImageView
     */
    private void previewImage(String url, ImageView iv) {
        // Hands the host activity, the source view and the image URL to ImagePreviewEngine.
        ImagePreviewEngine.get().singleImagePreview(mActivity, iv, url);
    }

    @Override
    public void initObserver() {
        // The base class's observer setup runs before the two event-bus subscriptions, which are
        // bound to this fragment's lifecycle.
        super.initObserver();

        // 接受 修改后数据刷新
        LiveEventBus
                .get("event_fulltime_resume_refresh", Boolean.class)
                .observe(this, aBoolean -> {
                    // autoRefresh starts the refresh animation. Once initListener has set the
                    // listener, it also leads to onRefresh and a new data load. The Boolean
                    // payload is ignored.
                    mRefreshLayout.autoRefresh();
                });

        // 添加/修改 证书成功后
        LiveEventBus
                .get("event_add_edit_certificate_finish", Boolean.class)
                .observe(this, s -> {
                    // The same reload path as above, for certificate changes; the payload is
                    // ignored.
                    mRefreshLayout.autoRefresh();
                });
    }

    /**
     * 简历管理
     */
    @SuppressLint("SetTextI18n")
    private void showResumeDialog() {
        // 跳转到 简历列表
        FullTimeParentActivity.startInstance(ManageResumeFragment.class, null);
    }

    /**
     * 选择 编辑类型的对话框
     */
    private void showChooseEidtDialog() {
        // Repeats the keyboard hide done by the caller, so this method also works when called on
        // its own.
        KeyboardUtils.hideSoftInput(mActivity);

        // Each callback below checks mResumeInfo, then opens the same screen with the same
        // arguments as the matching edit control in initListener.
        ChooseEditDialog selectDialog = new ChooseEditDialog(mActivity);
        selectDialog.setOnClickListener(new ChooseEditDialog.OnSelectDialogClickListener() {

            @Override

            public void onEditEducation() {
                // 教育经历 编辑
                if (mPresenter.mResumeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                    FullTimeParentActivity.startInstance(EditEducationFragment.class, bundle);
                }
            }

            @Override
            public void onEditLanguages() {
                // 语言 编辑
                if (mPresenter.mResumeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                    FullTimeParentActivity.startInstance(FullTimeAddLanguageFragment.class, bundle);
                }
            }

            @Override
            public void onEditPersonal() {
                // 个人信息 编辑
                if (mPresenter.mResumeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ResumeInfo", mPresenter.mResumeInfo);
                    FullTimeParentActivity.startInstance(FullTimePersonalInfoFragment.class, bundle);
                }
            }

            @Override
            public void onEditSkills() {
                // 技能 编辑
                if (mPresenter.mResumeInfo != null) {
                    ArrayList<String> skillIds = new ArrayList<>();
                    // Collects the id of each current skill so the skill screen starts with them,
                    // as the skills edit icon does.
                    for (ResumeInfo.Skill skill : mPresenter.mResumeInfo.skills) {
                        skillIds.add(skill.id);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ids", skillIds);
                    bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                    FullTimeParentActivity.startInstance(FullTimeSkillFragment.class, bundle);
                }
            }

            @Override
            public void onEditWork() {
                // 经历 编辑
                if (mPresenter.mResumeInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("resumeId", "" + mPresenter.mResumeInfo.id);
                    FullTimeParentActivity.startInstance(EditWorkExperiencesFragment.class, bundle);
                }
            }
        });
        // A new dialog instance is created and shown on every call.
        selectDialog.show();
    }

    @Override
    public int getLayoutResId() {
        // The root layout supplies the refresh layout, the section container and the progress
        // overlay that initViews looks up.
        return com.calderio.component_fulltime.R.layout.fragment_fulltime_profile;
    }

    @Override
    public void initViews(View view) {
        // The synchronously found views come first, because the inflation callbacks add into
        // mLlViewsBox and the state methods use the progress views.
        super.initViews(view);
        mRefreshLayout = view.findViewById(com.calderio.component_fulltime.R.id.refresh_layout);
        mLlViewsBox = view.findViewById(com.calderio.component_fulltime.R.id.ll_views_box);
        mProgressBarBg = view.findViewById(com.calderio.component_fulltime.R.id.view_progress_bg);
        mProgressBar = view.findViewById(com.calderio.component_fulltime.R.id.progress_bar);

        // Inflation runs on a background thread, and each callback runs on the main thread, so
        // views and flags can be touched there directly. The parent is used only for layout
        // params; the inflated view is not attached, so each callback attaches it itself.
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(mActivity);

        // 头部
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_head, mLlViewsBox, (view1, resid, parent1) -> {
            // The flag is set first, but initAsyn runs only at the end of the callback, so every
            // view is assigned before the gate is checked.
            isInflateHead = true;
            mIvFulltimeAvatar = view1.findViewById(com.calderio.component_fulltime.R.id.iv_fulltime_avatar);
            mTvFulltimeName = view1.findViewById(com.calderio.component_fulltime.R.id.tv_fulltime_name);
            mTvFulltimeDate = view1.findViewById(com.calderio.component_fulltime.R.id.tv_fulltime_date);
            mTvFulltimeUpload = view1.findViewById(com.calderio.component_fulltime.R.id.tv_fulltime_upload);
            mTvFulltimeEdit = view1.findViewById(com.calderio.component_fulltime.R.id.tv_fulltime_edit);
            mLlSwitchBox = view1.findViewById(com.calderio.component_fulltime.R.id.ll_switch_box);
            mSwitchSearchResume = view1.findViewById(com.calderio.component_fulltime.R.id.switch_search_resume);
            // Each section is inserted at a fixed index, so the order stays head, contact, basic,
            // resume, personal, work, education, skills, languages, certificates, at indexes 0 to
            // 9.
            mLlViewsBox.addView(view1, 0);
            initAsyn();
        });

        // 联系方式
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_contact, mLlViewsBox, (view1, resid, parent1) -> {
            isInflateContact = true;
            mTvContactEmail = view1.findViewById(com.calderio.component_fulltime.R.id.tv_contact_email);
            mTvContactMobile = view1.findViewById(com.calderio.component_fulltime.R.id.tv_contact_mobile);
            mLlViewsBox.addView(view1, 1);
            initAsyn();
        });

        // 基础信息
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_basic, mLlViewsBox, (view1, resid, parent1) -> {
            isInflateBasic = true;
            mLlBasicJobType = view1.findViewById(com.calderio.component_fulltime.R.id.ll_basic_job_type);
            mTvBasicJobType = view1.findViewById(com.calderio.component_fulltime.R.id.tv_basic_job_type);
            mLlBasicAvaiabily = view1.findViewById(com.calderio.component_fulltime.R.id.ll_basic_avaiabily);
            mTvBasicAvaiabily = view1.findViewById(com.calderio.component_fulltime.R.id.tv_basic_avaiabily);
            mEtBasicSalary = view1.findViewById(com.calderio.component_fulltime.R.id.et_basic_salary);
            mLlBasicSalaryType = view1.findViewById(com.calderio.component_fulltime.R.id.ll_basic_salary_type);
            mTvBasicSalaryType = view1.findViewById(com.calderio.component_fulltime.R.id.tv_basic_salary_type);
            // 设置 货币符号
            TextView tvCurrencySignS = view1.findViewById(com.calderio.component_fulltime.R.id.tv_currency_sign_s);
            // The currency sign beside the salary field comes from SalaryUtils. It is set once, at
            // inflation, and not on each data refresh.
            tvCurrencySignS.setText(SalaryUtils.getCurrencySignByCountry(false));
            mLlViewsBox.addView(view1, 2);
            initAsyn();
        });

        // 简历
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_resume, mLlViewsBox, (view1, resid, parent1) -> {
            isInflateResume = true;
            mTvResumeUpload = view1.findViewById(com.calderio.component_fulltime.R.id.tv_resume_upload);
            mTvResumeDownLoad = view1.findViewById(com.calderio.component_fulltime.R.id.tv_resume_dwonload);
            mLlViewsBox.addView(view1, 3);
            initAsyn();
        });

        // 个人信息
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_prersonal, mLlViewsBox, (view1, resid, parent1) -> {
            isInflatePresonal = true;
            mTvPersonalGender = view1.findViewById(com.calderio.component_fulltime.R.id.tv_personal_gender);
            mTvPersonalStatus = view1.findViewById(com.calderio.component_fulltime.R.id.tv_personal_status);
            mTvPersonalZipcode = view1.findViewById(com.calderio.component_fulltime.R.id.tv_personal_zipcode);
            mTvPersonalDob = view1.findViewById(com.calderio.component_fulltime.R.id.tv_personal_dob);
            mTvPersonalHightEducation = view1.findViewById(com.calderio.component_fulltime.R.id.tv_personal_hight_education);
            mTvPersonalGraduationYear = view1.findViewById(com.calderio.component_fulltime.R.id.tv_personal_graduation_year);
            ViewGroup llEmployeeStatus = view1.findViewById(com.calderio.component_fulltime.R.id.ll_employee_status);
            // The employment status row is hidden when BaseApplication.APP_COUNTRY equals 2 and
            // shown otherwise; showData2Views still writes the employment text in both cases.
            llEmployeeStatus.setVisibility(BaseApplication.APP_COUNTRY == 2 ? View.GONE : View.VISIBLE);
            mLlViewsBox.addView(view1, 4);
            // Binding after addView is harmless here, because initAsyn has not run yet.
            mEditPersonalProfileIv = view1.findViewById(com.calderio.component_fulltime.R.id.iv_profile_personal_edit_personal_info);
            initAsyn();
        });

        // 工作经验
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_work, mLlViewsBox, (view1, resid, parent1) -> {
            isInflateWork = true;
            mTvAddWork = view1.findViewById(com.calderio.component_fulltime.R.id.tv_add_work);
            mIvEditWork = view1.findViewById(com.calderio.component_fulltime.R.id.iv_edit_work);
            mLlEmptyWork = view1.findViewById(com.calderio.component_fulltime.R.id.ll_empty_work);
            mLlSomeWork = view1.findViewById(com.calderio.component_fulltime.R.id.ll_some_work);
            mLlViewsBox.addView(view1, 5);
            initAsyn();
        });

        // 教育经历
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_education, mLlViewsBox, (view1, resid, parent1) -> {
            isInflateEducation = true;
            mTvAddEducation = view1.findViewById(com.calderio.component_fulltime.R.id.tv_add_education);
            mIvEditEducation = view1.findViewById(com.calderio.component_fulltime.R.id.iv_edit_education);
            mLlEmptyEducation = view1.findViewById(com.calderio.component_fulltime.R.id.ll_empty_education);
            mLlSomeEducation = view1.findViewById(com.calderio.component_fulltime.R.id.ll_some_education);
            mLlViewsBox.addView(view1, 6);
            initAsyn();
        });

        // 技能
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_skills, mLlViewsBox, (view1, resid, parent1) -> {
            isInflateSkills = true;
            mIvEditSkills = view1.findViewById(com.calderio.component_fulltime.R.id.iv_edit_skills);
            mLlEmptySkill = view1.findViewById(com.calderio.component_fulltime.R.id.ll_empty_skill);
            mFlowSomeSkill = view1.findViewById(com.calderio.component_fulltime.R.id.flow_some_skill);
            mLlViewsBox.addView(view1, 7);
            mAddSkillTv = view1.findViewById(com.calderio.component_fulltime.R.id.tv_profile_add_skill);
            initAsyn();
        });

        // 语言
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_languages, mLlViewsBox, (view1, resid, parent1) -> {
            isInflateLanguages = true;
            mLlEmptyLanguage = view1.findViewById(com.calderio.component_fulltime.R.id.ll_empty_language);
            mTvAaddLanguage = view1.findViewById(com.calderio.component_fulltime.R.id.tv_profile_add_language);
            mLlLanguageBox = view1.findViewById(com.calderio.component_fulltime.R.id.ll_language_box);
            mEditLanguagesIv = view1.findViewById(com.calderio.component_fulltime.R.id.iv_profile_personal_edit_languages);
            mLlViewsBox.addView(view1, 8);
            initAsyn();
        });

        // 证书
        asyncLayoutInflater.inflate(com.calderio.component_fulltime.R.layout.include_profile_certificate, mLlViewsBox, (view1, resid, parent1) -> {
            isInflateCertificate = true;
            mLlEmptyCertificate = view1.findViewById(com.calderio.component_fulltime.R.id.ll_empty_certificate);
            mTvAaddCertificate = view1.findViewById(com.calderio.component_fulltime.R.id.tv_profile_add_certificate);
            mFlowCertificate = view1.findViewById(com.calderio.component_fulltime.R.id.flow_certificate);
            mIvCertificateEdit = view1.findViewById(com.calderio.component_fulltime.R.id.iv_certificate_edit);
            mLlViewsBox.addView(view1, 9);
            initAsyn();
        });
    }

    /**
     * 展示数据到界面
     */
    @SuppressLint("SetTextI18n")
    private void showData2Views() {
        // 渲染数据
        if (mPresenter.mResumeInfo != null) {
            // Each text field is written only when its value is non-empty, so a field that becomes
            // empty after a refresh keeps the text from the previous load or the layout default.
            // Gender "1" shows male, and any other non-empty value shows female. Upload labels
            // switch between upload and update depending on whether resume_file is empty.
            ResumeInfo resumeInfo = mPresenter.mResumeInfo;
            if (!CheckUtil.isEmpty(resumeInfo.avatar))
                GlideImageEngine.get().imageLoad(mIvFulltimeAvatar, resumeInfo.avatar);
            if (!CheckUtil.isEmpty(resumeInfo.name)) mTvFulltimeName.setText(resumeInfo.name);
            if (!CheckUtil.isEmpty(resumeInfo.registered_at))
                mTvFulltimeDate.setText(getString(R.string.member_since_mao) + resumeInfo.registered_at);
            // 简历上传按钮 立即上传/更新简历
            mTvFulltimeUpload.setText(CommUtils.getString(CheckUtil.isEmpty(resumeInfo.resume_file) ? R.string.upload_resume : R.string.update_resume));
            // 上传/更新
            mTvResumeUpload.setText(CommUtils.getString(CheckUtil.isEmpty(resumeInfo.resume_file) ? R.string.upload : R.string.update));
            // The switch and its flag are reset from publicity on every load, and any value other
            // than 1 turns the switch off.
            isCanSearchResume = resumeInfo.publicity == 1;
            mSwitchSearchResume.setChecked(isCanSearchResume);
            if (!CheckUtil.isEmpty(resumeInfo.email)) mTvContactEmail.setText(resumeInfo.email);
            if (!CheckUtil.isEmpty(resumeInfo.phone)) mTvContactMobile.setText(resumeInfo.phone);
            // 基础信息
            if (!CheckUtil.isEmpty(resumeInfo.fav_job_type_name))
                mTvBasicJobType.setText(resumeInfo.fav_job_type_name);
            if (!CheckUtil.isEmpty(resumeInfo.availability))
                mTvBasicAvaiabily.setText(resumeInfo.availability);
            // A stored "0.00" counts as no salary and is left out of the field. Writing any other
            // value fires the TextWatcher, but since it equals expected_salary, no update is
            // scheduled.
            if (!CheckUtil.isEmpty(resumeInfo.expected_salary) && !resumeInfo.expected_salary.equals("0.00")) {
                mEtBasicSalary.setText(resumeInfo.expected_salary);
            }
            if (!CheckUtil.isEmpty(resumeInfo.expected_salary_type_name))
                mTvBasicSalaryType.setText(resumeInfo.expected_salary_type_name);
            // 个人信息
            if (!CheckUtil.isEmpty(resumeInfo.gender))
                mTvPersonalGender.setText(CommUtils.getString(resumeInfo.gender.equals("1") ? R.string.gender_male : R.string.gender_female));
            if (!CheckUtil.isEmpty(resumeInfo.employment))
                mTvPersonalStatus.setText(resumeInfo.employment);
            if (!CheckUtil.isEmpty(resumeInfo.zip_code)) mTvPersonalZipcode.setText(resumeInfo.zip_code);
            if (!CheckUtil.isEmpty(resumeInfo.dob)) mTvPersonalDob.setText(resumeInfo.dob);
            if (!CheckUtil.isEmpty(resumeInfo.highest_education_name))
                mTvPersonalHightEducation.setText(resumeInfo.highest_education_name);
            if (!CheckUtil.isEmpty(resumeInfo.graduation_date))
                mTvPersonalGraduationYear.setText(resumeInfo.graduation_date);
            // 工作经验 空view
            if (!CheckUtil.isEmpty(resumeInfo.work_exps)) {
                // With entries, the empty placeholder hides and the list and edit icon show. The
                // list is cleared before rebuilding so that a refresh does not duplicate rows.
                // With no entries, the reverse happens, which also hides the edit icon.
                mLlEmptyWork.setVisibility(View.GONE);
                mLlSomeWork.setVisibility(View.VISIBLE);
                mIvEditWork.setVisibility(View.VISIBLE);
                mLlSomeWork.removeAllViews();
                for (int i = 0; i < resumeInfo.work_exps.size(); i++) {
                    ResumeInfo.WorkExps item = resumeInfo.work_exps.get(i);
                    WorkEducationLineView view1;
                    // The first row calls hideTopLine and later rows do not. Example: three jobs
                    // give one row without the top line and two with it. The true argument marks
                    // work rows; education passes false.
                    if (i == 0) {
                        view1 = new WorkEducationLineView(mActivity, true, item.company, item.position, item.date, item.responsibility).hideTopLine();
                    } else {
                        view1 = new WorkEducationLineView(mActivity, true, item.company, item.position, item.date, item.responsibility);
                    }
                    mLlSomeWork.addView(view1);
                }
            } else {
                mLlEmptyWork.setVisibility(View.VISIBLE);
                mLlSomeWork.setVisibility(View.GONE);
                mIvEditWork.setVisibility(View.GONE);
            }
            // 教育经历
            if (!CheckUtil.isEmpty(resumeInfo.edu_exps)) {
                // Education follows the same show, hide and rebuild rules as work, with school,
                // cert, date and activities as the four texts and false as the flag.
                mLlEmptyEducation.setVisibility(View.GONE);
                mLlSomeEducation.setVisibility(View.VISIBLE);
                mIvEditEducation.setVisibility(View.VISIBLE);
                mLlSomeEducation.removeAllViews();
                for (int i = 0; i < resumeInfo.edu_exps.size(); i++) {
                    ResumeInfo.Education item = resumeInfo.edu_exps.get(i);
                    WorkEducationLineView view1;
                    if (i == 0) {
                        view1 = new WorkEducationLineView(mActivity, false, item.school, item.cert, item.date, item.activities).hideTopLine();
                    } else {
                        view1 = new WorkEducationLineView(mActivity, false, item.school, item.cert, item.date, item.activities);
                    }
                    mLlSomeEducation.addView(view1);
                }
            } else {
                mLlEmptyEducation.setVisibility(View.VISIBLE);
                mLlSomeEducation.setVisibility(View.GONE);
                mIvEditEducation.setVisibility(View.GONE);
            }
            // 技能
            if (!CheckUtil.isEmpty(resumeInfo.skills)) {
                // Each skill becomes a chip with black 15sp text, 14dp horizontal and 10dp
                // vertical padding, and 14dp right and bottom margins, so FlowLayout wraps the
                // chips into spaced rows. The flow is cleared before rebuilding.
                mLlEmptySkill.setVisibility(View.GONE);
                mFlowSomeSkill.setVisibility(View.VISIBLE);
                mIvEditSkills.setVisibility(View.VISIBLE);
                mFlowSomeSkill.removeAllViews();
                for (ResumeInfo.Skill skill : resumeInfo.skills) {
                    TextViewLight view = new TextViewLight(mActivity);
                    view.setTextColor(CommUtils.getColor(R.color.black));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    view.setText(skill.name);
                    view.setBackground(CommUtils.getDrawable(com.calderio.component_fulltime.R.drawable.shape_profile_skills_flow_bg));
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    view.setPadding(CommUtils.dip2px(14), CommUtils.dip2px(10), CommUtils.dip2px(14), CommUtils.dip2px(10));
                    layoutParams.setMargins(0, 0, CommUtils.dip2px(14), CommUtils.dip2px(14));
                    view.setLayoutParams(layoutParams);
                    mFlowSomeSkill.addView(view);
                }
            } else {
                // 空控件 显示
                mLlEmptySkill.setVisibility(View.VISIBLE);
                mFlowSomeSkill.setVisibility(View.GONE);
                mIvEditSkills.setVisibility(View.GONE);
            }
            // 语言
            if (!CheckUtil.isEmpty(resumeInfo.lang_exps)) {
                // Adds one LanguageView per entry, holding the language and its spoken and written
                // values, after clearing the box.
                mLlEmptyLanguage.setVisibility(View.GONE);
                mLlLanguageBox.setVisibility(View.VISIBLE);
                mEditLanguagesIv.setVisibility(View.VISIBLE);
                mLlLanguageBox.removeAllViews();
                for (ResumeInfo.Language language : resumeInfo.lang_exps) {
                    LanguageView view = new LanguageView(mActivity, language.lang, language.spoken, language.written);
                    mLlLanguageBox.addView(view);
                }
            } else {
                // 空控件 显示
                mLlEmptyLanguage.setVisibility(View.VISIBLE);
                mLlLanguageBox.setVisibility(View.GONE);
                mEditLanguagesIv.setVisibility(View.GONE);
            }
            // 证书
            if (!CheckUtil.isEmpty(resumeInfo.certificate)) {
                // Certificates reuse the skill chip style and background and show only each
                // certificate's name.
                mLlEmptyCertificate.setVisibility(View.GONE);
                mFlowCertificate.setVisibility(View.VISIBLE);
                mIvCertificateEdit.setVisibility(View.VISIBLE);
                mFlowCertificate.removeAllViews();
                for (ResumeInfo.Certificate certificate : resumeInfo.certificate) {
                    TextViewLight view = new TextViewLight(mActivity);
                    view.setTextColor(CommUtils.getColor(R.color.black));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    view.setText(certificate.name);
                    view.setBackground(CommUtils.getDrawable(com.calderio.component_fulltime.R.drawable.shape_profile_skills_flow_bg));
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    view.setPadding(CommUtils.dip2px(14), CommUtils.dip2px(10), CommUtils.dip2px(14), CommUtils.dip2px(10));
                    layoutParams.setMargins(0, 0, CommUtils.dip2px(14), CommUtils.dip2px(14));
                    view.setLayoutParams(layoutParams);
                    mFlowCertificate.addView(view);
                }
            } else {
                // 没有证书 空布局
                mLlEmptyCertificate.setVisibility(View.VISIBLE);
                mFlowCertificate.setVisibility(View.GONE);
                mIvCertificateEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showStateLoading(String msg) {
        // Loading shows the progress overlay and its background.
        mProgressBarBg.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStateSuccess() {
        // Success hides the overlay.
        mProgressBarBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showStateError(String msg) {
        // An error hides the overlay and shows the message in a failure toast.
        mProgressBarBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.get().showFailText(mActivity, msg);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads through initData; finishRefresh in its observer ends the pull animation.
        initData();
    }
}
