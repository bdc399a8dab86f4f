/*
 * Builds and reads back one household-member block of a bursary form, made of eight labelled
 * fields, each hosted by a child input or spinner component that a ShatterManager attaches into a
 * container of this block's view. When a HouseholdMember is supplied, its values pre-fill the
 * fields, and its option ids are turned into positions in the relationship, marital-status and
 * employment-status lists. A block built with isSelf locks name, age, NRIC and relationship. NRIC
 * numbers are checked through ChooseFileViewModel.verifyNric, either when the NRIC field loses
 * focus or when getFamilySectionResult asks for validation, and collected values reach the caller
 * through VerificationCallback. Delete and add clicks and income edits go to the OnOptionListener;
 * because onCreate subscribes to the buttons that initView looks up, initView must already have
 * run when onCreate is called.
 */
package com.sollerex.bursary.shatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.FamilySectionBean;
import com.sollerex.bursary.mvp.vm.ChooseFileViewModel;
import com.sollerex.bursary.utils.IDAndIndexUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.view.shatter.Shatter;
import com.view.shatter.ShatterManager;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class BursaryFamilySectionShatter extends Shatter {
    /**
     * Created in initView from the lifecycle owner; the eight child components are attached
     * through it in inflateShatter.
     */
    private ShatterManager mShatterManager;
    private TextView mTvName;
    private ViewGroup mNameInputBox;
    private TextView mTvAge;
    private ViewGroup mAgeSpinnerBox;
    private TextView mTvRelationship;
    private ViewGroup mRelationshipSpinnerBox;
    private TextView mTvNric;
    private ViewGroup mNricInputBox;
    private TextView mTvMaritalStatus;
    private ViewGroup mMaritalStatusSpinnerBox;
    private TextView mTvEmploymentStatus;
    private ViewGroup mEmploymentStatusSpinnerBox;
    private TextView mTvOccupation;
    private ViewGroup mOccupationInputBox;
    private TextView mTvMonthlyIncome;
    private ViewGroup mMonthlyIncomeInputBox;
    private ViewGroup mBtnDelete;
    private ViewGroup mBtnAdd;
    /**
     * Child components built in inflateShatter and read back in getFamilySectionResult, so that
     * method needs inflateShatter to have run first.
     */
    private BursaryInputShatter nameInputShatter;
    private BursaryInputShatter ageInputShatter;
    private BursaryInputShatter nricInputShatter;
    private BursaryInputShatter monthlyIncomeInputShatter;
    private BursaryInputShatter occupationInputShatter;
    private BursarySpinnerShatter relationshipSpinnerShatter;
    private BursarySpinnerShatter maritalStatusSpinnerShatter;
    private BursarySpinnerShatter employmentStatusSpinnerShatter;
    /**
     * Spinner position n stands for element n of these lists: the spinners display each element's
     * text, while HouseholdMember stores the element's id.
     */
    public List<BursaryOptions.IDTextBean> relationship;
    public List<BursaryOptions.IDTextBean> marital_status;
    public List<BursaryOptions.IDTextBean> employment_status;
    private boolean isShowDeleteButton;
    /**
     * True for the applicant's own block, which disables editing of name, age, NRIC and
     * relationship.
     */
    private boolean isSelf;
    private OnOptionListener mListener;
    /**
     * May be null for a new, empty block; every pre-fill step checks for null before reading it.
     */
    private BursaryRequest.HouseholdMembers householdMember;
    /**
     * Root view from initView, handed back in onDelete so the host can tell which block to remove.
     */
    private View curView;

    public BursaryFamilySectionShatter(boolean isSelf,
                                       boolean isShowDeleteButton,
                                       List<BursaryOptions.IDTextBean> relationship,
                                       List<BursaryOptions.IDTextBean> marital_status,
                                       List<BursaryOptions.IDTextBean> employment_status,
                                       BursaryRequest.HouseholdMembers householdMember,
                                       OnOptionListener listener) {
        this.isSelf = isSelf;
        this.isShowDeleteButton = isShowDeleteButton;
        this.relationship = relationship;
        this.marital_status = marital_status;
        this.employment_status = employment_status;
        this.mListener = listener;
        this.householdMember = householdMember;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_family_section;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        this.curView = view;
        // Throws NullPointerException when there is no lifecycle owner, and does so before
        // super.initView runs.
        mShatterManager = new ShatterManager(Objects.requireNonNull(getLifecycleOwner()));
        super.initView(view, intent);
        this.mTvName = view.findViewById(R.id.tv_name);
        this.mNameInputBox = view.findViewById(R.id.name_input_box);
        this.mTvAge = view.findViewById(R.id.tv_age);
        this.mAgeSpinnerBox = view.findViewById(R.id.age_spinner_box);
        this.mTvRelationship = view.findViewById(R.id.tv_relationship);
        this.mRelationshipSpinnerBox = view.findViewById(R.id.relationship_spinner_box);
        this.mTvNric = view.findViewById(R.id.tv_nric);
        this.mNricInputBox = view.findViewById(R.id.nric_input_box);
        this.mTvMaritalStatus = view.findViewById(R.id.tv_marital_status);
        this.mMaritalStatusSpinnerBox = view.findViewById(R.id.marital_status_spinner_box);
        this.mTvEmploymentStatus = view.findViewById(R.id.tv_employment_status);
        this.mEmploymentStatusSpinnerBox = view.findViewById(R.id.employment_status_spinner_box);
        this.mTvOccupation = view.findViewById(R.id.tv_occupation);
        this.mOccupationInputBox = view.findViewById(R.id.occupation_input_box);
        this.mTvMonthlyIncome = view.findViewById(R.id.tv_monthly_income);
        this.mMonthlyIncomeInputBox = view.findViewById(R.id.monthly_income_input_box);
        this.mBtnDelete = view.findViewById(R.id.btn_delete);
        this.mBtnAdd = view.findViewById(R.id.btn_add);
        StringFormatUtils.requireTextViewRedPoint(mTvName);
        StringFormatUtils.requireTextViewRedPoint(mTvAge);
        StringFormatUtils.requireTextViewRedPoint(mTvRelationship);
        StringFormatUtils.requireTextViewRedPoint(mTvNric);
        StringFormatUtils.requireTextViewRedPoint(mTvMaritalStatus);
        StringFormatUtils.requireTextViewRedPoint(mTvEmploymentStatus);
        StringFormatUtils.requireTextViewRedPoint(mTvOccupation);
        StringFormatUtils.requireTextViewRedPoint(mTvMonthlyIncome);
        // The delete button is hidden with GONE rather than INVISIBLE, so it takes no layout space
        // when the flag is false.
        if (isShowDeleteButton) {
            mBtnDelete.setVisibility(View.VISIBLE);
        } else {
            mBtnDelete.setVisibility(View.GONE);
        }

        inflateShatter();
    }

    private void inflateShatter() {
        nameInputShatter = new BursaryInputShatter();
        // Age takes number-class input, while monthly income below adds the decimal flag so that a
        // value such as 1250.50 can be typed.
        ageInputShatter = new BursaryInputShatter(InputType.TYPE_CLASS_TEXT,true,
                InputType.TYPE_CLASS_NUMBER, false);
        // Initial spinner position from getIndexById, or -1 when there is no member to pre-fill
        // from.
        int selectedRelationshipPos = householdMember != null ? IDAndIndexUtil.getIndexById(relationship, householdMember.relationship_option_id) : -1;
        // Only the text of each option goes to the spinner, in list order, which keeps spinner
        // positions aligned with indices into relationship.
        relationshipSpinnerShatter = new BursarySpinnerShatter(relationship.stream().map(it -> it.text).collect(Collectors.toList()), selectedRelationshipPos);
        nricInputShatter = new BursaryInputShatter();
        int selectedMaritalPos = householdMember != null ? IDAndIndexUtil.getIndexById(marital_status, householdMember.marital_option_id) : -1;
        maritalStatusSpinnerShatter = new BursarySpinnerShatter(marital_status.stream().map(it -> it.text).collect(Collectors.toList()),selectedMaritalPos);
        int selectedEmploymentPos = householdMember != null ? IDAndIndexUtil.getIndexById(employment_status, householdMember.employment_option_id) : -1;
        employmentStatusSpinnerShatter = new BursarySpinnerShatter(employment_status.stream().map(it -> it.text).collect(Collectors.toList()), selectedEmploymentPos);
        occupationInputShatter = new BursaryInputShatter();
        monthlyIncomeInputShatter = new BursaryInputShatter(InputType.TYPE_CLASS_TEXT,true, InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL, true);

        // Each lambda given to addShatter fills its child from householdMember and sets whether
        // the child can be edited; each returns null.
        mShatterManager.addShatter(mNameInputBox, nameInputShatter, true, -1, ()->{
                if (householdMember != null && !CheckUtil.isEmpty(householdMember.name)) {
                    nameInputShatter.setInputContent(householdMember.name);
                }
                nameInputShatter.setInputEnable(!isSelf);
                return null;
            })
            .addShatter(mAgeSpinnerBox, ageInputShatter, true, -1, ()->{
                if (householdMember != null && !CheckUtil.isEmpty(householdMember.age)) {
                    ageInputShatter.setInputContent(householdMember.age);
                }
                ageInputShatter.setInputEnable(!isSelf);
                return null;
            })
            .addShatter(mRelationshipSpinnerBox, relationshipSpinnerShatter, true, -1, ()->{
                // An option id of 0 means nothing is stored, and a -1 index means the id is not in
                // the list; both cases keep the position the spinner was built with.
                if (householdMember != null && householdMember.relationship_option_id != 0 ) {
                    int index = IDAndIndexUtil.getIndexById(relationship, householdMember.relationship_option_id);
                    if (index != -1) {
                        relationshipSpinnerShatter.setSpinnerSelectedPos(index);
                    }
                }
                // For the self block, any stored relationship is replaced by position 0 and the
                // spinner is disabled, so the first relationship option is always the one reported
                // for it.
                if (isSelf) {
                    relationshipSpinnerShatter.setSpinnerSelectedPos(0);
                    relationshipSpinnerShatter.setSpinnerEnable(false);
                }else{
                    relationshipSpinnerShatter.setSpinnerEnable(true);
                }
                return null;
            })
            .addShatter(mNricInputBox, nricInputShatter, true, -1, ()->{
                if (householdMember != null && !CheckUtil.isEmpty(householdMember.nric)) {
                    nricInputShatter.setInputContent(householdMember.nric);
                }
                // The NRIC is checked only when the field loses focus; onChanged does nothing, so
                // typing alone never triggers a lookup.
                nricInputShatter.setOnInputChangeListener(new BursaryInputShatter.OnInputChangeListener() {
                    @Override
                    public void onChanged(String text) {

                    }

                    @Override
                    public void onFocusLost(String text) {
                        _verifyNric(text);
                    }
                });
                nricInputShatter.setInputEnable(!isSelf);
                return null;
            })
            .addShatter(mMaritalStatusSpinnerBox, maritalStatusSpinnerShatter, true, -1, ()->{
                // Unlike the fields above, marital status, employment status, occupation and
                // income stay editable even in the self block.
                if (householdMember != null && householdMember.marital_option_id != 0 ) {
                    int index = IDAndIndexUtil.getIndexById(marital_status, householdMember.marital_option_id);
                    if (index != -1) {
                        maritalStatusSpinnerShatter.setSpinnerSelectedPos(index);
                    }
                }
                return null;
            })
            .addShatter(mEmploymentStatusSpinnerBox, employmentStatusSpinnerShatter, true, -1, ()->{
                if (householdMember != null && householdMember.employment_option_id != 0 ) {
                        int index = IDAndIndexUtil.getIndexById(employment_status, householdMember.employment_option_id);
                    if (index != -1) {
                        employmentStatusSpinnerShatter.setSpinnerSelectedPos(index);
                    }
                }
                return null;
            })
            .addShatter(mOccupationInputBox, occupationInputShatter, true, -1,  ()->{
                if ( householdMember != null && !CheckUtil.isEmpty(householdMember.occupation)) {
                    occupationInputShatter.setInputContent(householdMember.occupation);
                }
                return null;
            })
            .addShatter(mMonthlyIncomeInputBox, monthlyIncomeInputShatter, true, -1, ()->{
                // Tags the income input with "income".
                monthlyIncomeInputShatter.setTag("income");
                monthlyIncomeInputShatter.setOnInputChangeListener(new BursaryInputShatter.OnInputChangeListener() {
                    @Override
                    public void onChanged(String text) {
                        // Empty text is not passed on, so clearing the income field sends nothing
                        // to the listener and the host keeps the last value it received.
                        if (!CheckUtil.isEmpty(text)) {
                            if (mListener != null) {
                                mListener.onMoneyChanged(text);
                            }
                        }
                    }

                    @Override
                    public void onFocusLost(String text) {

                    }
                });
                // A stored income of exactly "0.00" is treated like a missing value, so the field
                // stays empty instead of showing zero; other values go through
                // NumberUtils.formatPointMax2.
                if ( householdMember != null && !CheckUtil.isEmpty(householdMember.monthly_income) && !"0.00".equals(householdMember.monthly_income) ) {
                    monthlyIncomeInputShatter.setInputContent(NumberUtils.formatPointMax2(householdMember.monthly_income));
                }
                return null;
            });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap calls onDelete or onAdd once.
        RxView.clicks(mBtnDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if (mListener != null) {
                        mListener.onDelete(curView, this);
                    }
                });
        RxView.clicks(mBtnAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if (mListener != null) {
                        mListener.onAdd();
                    }
                });
    }
    /**
     * Set by initViewModel and used as the lifecycle owner when observing NRIC verification
     * results.
     */
    FragmentActivity activity = null;
    private ChooseFileViewModel mViewModel;

    /**
     * Observes a single verification result: the observer removes itself on the first value, a
     * null result leaves the error text unchanged, true clears it and false shows the invalid
     * message.
     */
    private void _verifyNric(String nric) {
        LiveData<Boolean> result = mViewModel.verifyNric(nric);
        result.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isValid) {
                result.removeObserver(this);
                if (isValid != null) {
                    nricInputShatter.setErrorContent(isValid ? null : "The NRIC/FIN is invalid.");
                }
            }
        });
    }

    /**
     * Gets the FragmentActivity from the lifecycle owner, using a Fragment's host activity or the
     * owner itself, and returns early, leaving mViewModel unset, when none is found. Because the
     * view model is scoped to the activity, every block in the same activity shares one
     * ChooseFileViewModel instance.
     */
    private void initViewModel() {
        Object lifecycleOwner = getLifecycleOwner();
        if (lifecycleOwner instanceof Fragment) {
            activity = ((Fragment) lifecycleOwner).getActivity();
        } else if (lifecycleOwner instanceof Activity) {
            activity = (FragmentActivity) lifecycleOwner;
        }
        if (activity == null) return;
        mViewModel = ViewModelProviders.of(activity).get(ChooseFileViewModel.class);
    }
    /**
     * Receives the collected values of this block once they are ready.
     */
    public interface VerificationCallback {
        void onVerificationComplete(FamilySectionBean familySectionResult);
    }
    /**
     * Reads every field at call time, so later edits do not change what is reported. Without
     * validation, the callback runs at once. With validation, a child already marked verified and
     * showing no error is reported at once; otherwise the NRIC is checked again and the callback
     * runs only if that check returns true.
     */
    public void getFamilySectionResult(boolean isValidate,VerificationCallback callback) {
        String nricValue = this.nricInputShatter.getInputContent();
        String name = nameInputShatter.getInputContent();
        String age = ageInputShatter.getInputContent();
        int relationshipPos = relationshipSpinnerShatter.getSpinnerSelectedPos();
        int maritalPos = maritalStatusSpinnerShatter.getSpinnerSelectedPos();
        int employmentPos = employmentStatusSpinnerShatter.getSpinnerSelectedPos();
        String occupation = occupationInputShatter.getInputContent();
        String monthlyIncome = monthlyIncomeInputShatter.getInputContent();
        
        if (isValidate) {
            // isVerifiedNRIC and getErrorContent both come from the NRIC input child, and both
            // must pass for the lookup to be skipped.
            if (nricInputShatter.isVerifiedNRIC && CheckUtil.isEmpty(nricInputShatter.getErrorContent())) {
                callback.onVerificationComplete(new FamilySectionBean(name, age, relationshipPos, nricValue, maritalPos, employmentPos, occupation, monthlyIncome));
            } else {
                fetchNricVerification(nricValue, name, age, relationshipPos, maritalPos, employmentPos, occupation, monthlyIncome, callback);
            }
        }else{
            callback.onVerificationComplete(new FamilySectionBean(name, age, relationshipPos, nricValue, maritalPos, employmentPos, occupation, monthlyIncome));
        }
    }
    /**
     * Captures the values read earlier so that the result built after the asynchronous check
     * matches the moment of the request; the observer detaches after its first value.
     */
    private void fetchNricVerification(String nricValue, String name, String age, int relationshipPos, int maritalPos, int employmentPos, String occupation, String monthlyIncome, VerificationCallback callback) {
        LiveData<Boolean> result = mViewModel.verifyNric(nricValue);
        result.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isValid) {
                result.removeObserver(this);
                handleNricVerification(callback, name, age, relationshipPos, nricValue, maritalPos, employmentPos, occupation, monthlyIncome, isValid);
            }
        });
    }
    /**
     * A null result does nothing at all, and false sets the field error and shows a toast, so in
     * both cases the callback is never called and the caller gets no result for this block.
     */
    private void handleNricVerification(VerificationCallback callback,String name, String age, int relationshipPos, String nricValue, int maritalPos, int employmentPos, String occupation, String monthlyIncome,Boolean isValid) {
        if (isValid != null) {
            if (isValid){
                nricInputShatter.setErrorContent(null);
                FamilySectionBean result = new FamilySectionBean(name, age, relationshipPos, nricValue, maritalPos, employmentPos,  occupation, monthlyIncome);
                callback.onVerificationComplete(result);
            } else {
                nricInputShatter.setErrorContent("The NRIC/FIN is invalid.");
                // The toast includes the member's name so the user can tell which block's NRIC
                // failed when several blocks are shown.
                ToastUtils.get().makeText(CommUtils.getContext(), "Please check "+ name +"'s NRIC/FIN is invalid.");
            }
        }
    }
    @Override
    public void onCreate(@Nullable Intent outState) {
        // The view model is resolved before the button listeners are attached; both steps rely on
        // getLifecycleOwner and on views already found by initView.
        super.onCreate(outState);
        initViewModel();
        initListener();
    }

    /**
     * Implemented by the host: onDelete gets this block's root view and the block itself, onAdd
     * asks for a new block, and onMoneyChanged gets each non-empty income text as it is typed.
     */
    public interface OnOptionListener {
        void onDelete(View view,Shatter shatter);
        void onAdd();
        void onMoneyChanged(String text);
    }
}
