/*
 * Third step of an additional-info profile form. It shows the user's work experience, skill
 * certificates, referee details, experience highlights and an attached resume document, and saves
 * them. The profile comes from the fragment arguments; if there is none, it is fetched through the
 * view model, and `mUserInfoLiveData` later fills the views. On save, the entered text is copied
 * into public fields of the view model before `saveResumeInfo` is called. Whether a successful
 * submit opens the next step or closes the activity depends on which button set `isContinue`. The
 * resume path is kept in the view model's `resumePath`, which selection, deletion and loading all
 * update.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.router.bean.AustraliaPerthRefereeData;
import com.calderio.router.bean.AustraliaPerthWorkExpectationsData;
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.BritainSkillCertResponseData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.adapter.AustraliaPerthCertAdapter;
import com.sollerex.app_australia.adapter.AustraliaPerthExperienceAdapter;
import com.sollerex.app_australia.mvvm.AustraliaPerthAdditionalInfoThreeViewModel;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthUploadCertActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class AustraliaPerthAdditionalInfoThreeFragment extends BasicSupportFragment<AustraliaPerthAdditionalInfoThreeViewModel> implements View.OnClickListener {

    private EasyTitleBar mEasyTitleBar;
    private ImageView ivResumeEmpty;
    private ImageView ivResumeDelete;
    private ImageView ivResumeImg;
    private RecyclerView mExperienceRV;
    private RecyclerView mCertRV;
    private EditText mExperienceHighLightsEt;
    private EditText mRefereeNameEt;
    private EditText mRefereePositionEt;
    private EditText mRefereeBusinessEt;
    private EditText mRefereeEmailEt;
    private EditText mRefereeContactNumEt;
    private TextView mSaveAndContinueTv;
    private TextView mSubmitBtn;

    /**
     * Profile shown by this step. It is set from the "profile" argument in `initViews` or replaced
     * by each `mUserInfoLiveData` update, which may set it to null.
     */
    private UserProfile.UserBean mCurrentProfile;

    boolean isEnabled = true;
    boolean isReviseEnable = false;
    /**
     * Read by the submit observer. True pushes the fourth step and false finishes the activity.
     * Each button sets it just before saving.
     */
    boolean isContinue = true;

    private AustraliaPerthExperienceAdapter mWorkExpectationsAdapter;
    /**
     * Backing list for the experience adapter. It is refilled in place so the adapter keeps the
     * same list object, and the whole list is handed to the view model on save.
     */
    private List<AustraliaPerthWorkExpectationsData> mWorkExpectationsDatas = new ArrayList<>();

    private AustraliaPerthCertAdapter mCertAdapter;
    /**
     * Certificate rows in a fixed order, rebuilt by `setCertView`. Item click positions index into
     * this list.
     */
    private List<BritainSkillCertResponseData> mCertDatas = new ArrayList<>();

    private String mToastErrorMessage;

    /**
     * Switches the resume area between two states. A non-empty path shows the preview and delete
     * icons; an empty or null path shows only the placeholder. The delete icon becomes INVISIBLE
     * rather than GONE, so it keeps its layout space.
     */
    private void changeDocumentState(String document) {
        YYLogUtils.w("document:" + document);
        if (!CheckUtil.isEmpty(document)) {
            ivResumeDelete.setVisibility(View.VISIBLE);
            ivResumeImg.setVisibility(View.VISIBLE);
            ivResumeEmpty.setVisibility(View.GONE);

            // The listener is reattached on every non-empty call, so it captures the latest path.
            // Any exception from building or starting the view intent, such as no app able to open
            // the file, is caught and shown as a toast.
            ivResumeImg.setOnClickListener(v -> {
                try {
                    startActivity(FileUtils.getViewIntent(mActivity, document));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                }
            });
        } else {
            ivResumeDelete.setVisibility(View.INVISIBLE);
            ivResumeImg.setVisibility(View.GONE);
            ivResumeEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null bean is allowed. `init` then finds no profile and requests it through the view model
     * instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", bean);
        AustraliaPerthAdditionalInfoThreeFragment fragment = new AustraliaPerthAdditionalInfoThreeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_australia_perth_additional_info_three;
    }


    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }

        // The adapters exist before populateData, which notifies them.
        mExperienceRV.setLayoutManager(new LinearLayoutManager(mContext));
        mWorkExpectationsAdapter = new AustraliaPerthExperienceAdapter(mWorkExpectationsDatas);
        mExperienceRV.setAdapter(mWorkExpectationsAdapter);

        mCertRV.setLayoutManager(new LinearLayoutManager(mContext));
        mCertAdapter = new AustraliaPerthCertAdapter(mCertDatas);
        mCertRV.setAdapter(mCertAdapter);

        // With a profile from the arguments, the views are filled at once. Otherwise the view
        // model is created if needed and asked for the user info, and the `mUserInfoLiveData`
        // observer fills the views when the data arrives.
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }

        initListener();

    }


    @Override
    public void initObserver() {
        super.initObserver();
        // Tied to the fragment lifecycle. When a certificate-status event is true, the certificate
        // list is rebuilt from the cached profile rather than refetched. A missing cache entry or
        // missing data silently leaves the list as it is.
        LiveEventBus.get("event_britain_update_skill_cert_status", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    ACache mACache = ACache.get(CommUtils.getContext());
                    UserProfile mProfile = (UserProfile) mACache.getAsObject("cache_user_profile_v7");
                    if (mProfile == null) {
                        return;
                    }

                    UserProfile.UserBean data = mProfile.getData();
                    if (data == null) {
                        return;
                    }

                    setCertView(data);
                }
            }
        });

        mPresenter.mSubmitUserInfoLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The loading dialog is dismissed for any result. Navigation only happens on true,
                // so on false the user stays on this page with the entered values intact.
                LoadingDialogManager.get().dismissLoading();
                if (aBoolean) {
                    if (isContinue) {
                        start(AustraliaPerthAdditionalInfoFourFragment.newInstance(null));
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });

        mPresenter.mUserInfoLiveData.observe(this, new Observer<UserProfile.UserBean>() {
            @Override
            public void onChanged(UserProfile.UserBean data) {
                // Assigned before the null check, so a null result clears the held profile but
                // leaves the displayed values unchanged.
                mCurrentProfile = data;

                if (mCurrentProfile != null) {
                    populateData();
                    setViewsEnable();
                }
            }
        });

        //简历选择事件
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(getViewLifecycleOwner(), s -> {
            if (!CheckUtil.isEmpty(s)) {
                //选择文件成功
                YYLogUtils.w("附加信息选择了Document:" + s);
                mPresenter.resumePath = s;
                changeDocumentState(mPresenter.resumePath);
            }
        });
    }


    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        // The profile is read here rather than in `init` so it is available before `init` decides
        // whether to fetch it.
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }

        mEasyTitleBar = rootView.findViewById(R.id.easy_title_bar);
        ivResumeImg = rootView.findViewById(R.id.iv_resume_img);
        ivResumeEmpty = rootView.findViewById(R.id.iv_resume_empty);
        ivResumeDelete = rootView.findViewById(R.id.iv_resume_delete);
        mExperienceRV = rootView.findViewById(R.id.recycler_view_experience_australia_perth);
        mCertRV = rootView.findViewById(R.id.recycler_view_cert_australia_perth);
        mExperienceHighLightsEt = rootView.findViewById(R.id.et_australia_perth_experience_high_lights);
        mRefereeNameEt = rootView.findViewById(R.id.et_referee_name);
        mRefereePositionEt = rootView.findViewById(R.id.et_referee_position);
        mRefereeBusinessEt = rootView.findViewById(R.id.et_referee_business);
        mRefereeEmailEt = rootView.findViewById(R.id.et_referee_email);
        mRefereeContactNumEt = rootView.findViewById(R.id.et_referee_contact_num);
        mSaveAndContinueTv = rootView.findViewById(R.id.tv_save_and_continue);
        mSubmitBtn = rootView.findViewById(R.id.tv_save_and_exit);
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        mSubmitBtn.setOnClickListener(this);

        mCertAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BritainSkillCertResponseData mData = mCertDatas.get(position);
                // Only a click on the row root opens the upload screen. The certificate's type is
                // passed so that screen knows which certificate to handle.
                if (view.getId() == R.id.ll_item_cert_australia_perth_root) {
                    AustraliaPerthUploadCertActivity.startInstance(mData.type);
                }
            }
        });

        RxView.clicks(mSaveAndContinueTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(s -> {
            KeyboardUtils.hideSoftInput(mActivity);

            isContinue = true;
            saveResumeInfo();
        });

        RxView.clicks(ivResumeDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(s -> {
            // Clearing `resumePath` means the next save no longer carries the document. The
            // visibilities match `changeDocumentState` with an empty path.
            mPresenter.resumePath = null;
            ivResumeDelete.setVisibility(View.INVISIBLE);
            ivResumeImg.setVisibility(View.GONE);
            ivResumeEmpty.setVisibility(View.VISIBLE);
        });

        RxView.clicks(ivResumeEmpty).throttleFirst(1, TimeUnit.SECONDS).subscribe(s -> {
            mPresenter.selectDocumentFile(mActivity);
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save_and_exit) {
            KeyboardUtils.hideSoftInput(mActivity);

            // Same save path as save-and-continue. The only difference is `isContinue`, which
            // makes a successful submit finish the activity.
            isContinue = false;
            saveResumeInfo();
        }
    }


    @SuppressLint("SetTextI18n")
    private void populateData() {
        UserProfile.UserBean data = mCurrentProfile;
        if (data == null) {
            return;
        }

        if (mCurrentProfile != null) {
            // The experience list is replaced only when the profile has at least one entry. A null
            // or empty list leaves whatever rows were already shown.
            if (mCurrentProfile.work_expectations != null && mCurrentProfile.work_expectations.size() > 0) {
                mWorkExpectationsDatas.clear();
                mWorkExpectationsDatas.addAll(mCurrentProfile.work_expectations);
                mWorkExpectationsAdapter.notifyDataSetChanged();
            }

            setCertView(mCurrentProfile);

            // Referee fields are written only when a referee object exists. Highlights are written
            // only when non-empty, so otherwise the existing text stays in the field.
            if (mCurrentProfile.referee != null) {
                AustraliaPerthRefereeData mReferee = mCurrentProfile.referee;
                mRefereeNameEt.setText(mReferee.name);
                mRefereePositionEt.setText(mReferee.position);
                mRefereeBusinessEt.setText(mReferee.business);
                mRefereeEmailEt.setText(mReferee.email);
                mRefereeContactNumEt.setText(mReferee.contact_number);
            }

            if (mCurrentProfile.getInfo() != null) {
                UserProfile.UserBean.InfoEntity mInfo = mCurrentProfile.getInfo();
                // The loaded resume path goes into the view model first, so a save without any
                // change resubmits the same document.
                mPresenter.resumePath = mCurrentProfile.getInfo().resume;
                changeDocumentState(mPresenter.resumePath);

                if (!CheckUtil.isEmpty(mInfo.experience_hightlights)) {
                    mExperienceHighLightsEt.setText(mInfo.experience_hightlights);
                }
            }
        }
    }


    /**
     * Field values are trimmed before being handed over, so input made only of spaces reaches the
     * view model as an empty string.
     */
    private void saveResumeInfo() {
        mPresenter.mExperienceHighLightsStr = mExperienceHighLightsEt.getText().toString().trim();
        mPresenter.mRefereeNameStr = mRefereeNameEt.getText().toString().trim();
        mPresenter.mRefereePositionStr = mRefereePositionEt.getText().toString().trim();
        mPresenter.mRefereeBusinessStr = mRefereeBusinessEt.getText().toString().trim();
        mPresenter.mRefereeEmailStr = mRefereeEmailEt.getText().toString().trim();
        mPresenter.mRefereeContactNumStr = mRefereeContactNumEt.getText().toString().trim();
        mPresenter.saveResumeInfo(mWorkExpectationsDatas);
    }


    /**
     * A null certificate bean returns before clearing, so the old rows stay. Otherwise the list is
     * rebuilt in a fixed order of eight optional certificates, and null ones are skipped. For
     * example, if only `rsa` and `gaming_license` are set, the list has two rows with `rsa` first.
     */
    private void setCertView(UserProfile.UserBean mData) {
        BritainSkillCertInfoBean certInfoBean = mData.skill_certificates;
        if (certInfoBean == null) {
            return;
        }

        mCertDatas.clear();
        if (certInfoBean.rsa != null) {
            mCertDatas.add(certInfoBean.rsa);
        }
        if (certInfoBean.approved_manager_license != null) {
            mCertDatas.add(certInfoBean.approved_manager_license);
        }
        if (certInfoBean.food_safety_certificate != null) {
            mCertDatas.add(certInfoBean.food_safety_certificate);
        }
        if (certInfoBean.food_safety_supervisor_certificate != null) {
            mCertDatas.add(certInfoBean.food_safety_supervisor_certificate);
        }
        if (certInfoBean.national_police_clearance_certificate != null) {
            mCertDatas.add(certInfoBean.national_police_clearance_certificate);
        }
        if (certInfoBean.casino_employee_licence != null) {
            mCertDatas.add(certInfoBean.casino_employee_licence);
        }
        if (certInfoBean.gaming_license != null) {
            mCertDatas.add(certInfoBean.gaming_license);
        }
        if (certInfoBean.gaming_operator_license != null) {
            mCertDatas.add(certInfoBean.gaming_operator_license);
        }
        mCertAdapter.notifyDataSetChanged();
    }



    private boolean hasError(View view) {
        return false;
    }


    /**
     * Sets the title and the `isEnabled` and `isReviseEnable` flags from the member status in two
     * passes. The first pass chooses the edit or view title. The second pass forces `isEnabled` to
     * false for statuses 10, 3 and 6.
     */
    private void setViewsEnable() {
        UserProfile.UserBean data = mCurrentProfile;
        if (data == null) {
            return;
        }

        if (mCurrentProfile != null) {
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2 || mCurrentProfile.getMember_status() == 4 ||
                    mCurrentProfile.getMember_status() == 6 || mCurrentProfile.getMember_status() == 7 || mCurrentProfile.getMember_status() == 8 ||
                    mCurrentProfile.getMember_status() == 9 || mCurrentProfile.getMember_status() == 10) {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));

                isEnabled = true;
            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));

                isEnabled = false;
            }

            // Runs after the first pass, so status 6 or 10 keeps the edit title but ends with
            // `isEnabled` false and `isReviseEnable` true. Status 3 gets the view title with the
            // same two flags. For any status not listed, `isReviseEnable` keeps its previous
            // value.
            if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                isEnabled = false;
                isReviseEnable = true;
            }
        }
    }
}
