/*
 * Edits one skill entry of a resume: a name, a description and a strength from 1 to 5 picked on
 * five tappable markers. The static factories choose one of three modes through boolean arguments
 * (edit an existing bean, add data, add a model), and init reads these back, wires the buttons and
 * fills the form. saveData reports the result over LiveEventBus instead of returning it: edit mode
 * writes into the bean it was given and posts only a flag, while both add modes build a new bean
 * and post it. The screen pops itself on cancel or when a submit-success event arrives.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumeSkillBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditResumeSkillFragment  extends BasicSupportFragment {

    private EasyTitleBar mTitleBar;

    /*简历数据*/
    private ResumeSkillBean mSkillBean;
    //从添加模块中跳转进来
    private ResumeCommonDataBean mAddSectionBean;

    /*是否是编辑数据*/
    private Boolean isEditData = false;
    /*是否是添加数据*/
    private Boolean isAddData = false;
    /**
     * Set only by the ResumeCommonDataBean factory; in saveData it routes the new bean to the
     * add-model event.
     */
    private Boolean isAddModel = false;
    /**
     * Taken from the arguments and shown as the title bar text.
     */
    private String mModelName;

    // 技能名称
    private EditText mSkillNameEt;
    private EditText mDesEt;
    private TextView mStrength1Tv;
    private TextView mStrength2Tv;
    private TextView mStrength3Tv;
    private TextView mStrength4Tv;
    private TextView mStrength5Tv;
    /**
     * The three marker lists are filled in initViews in marker order, so index i in each list is
     * the same marker and equals the selection index used by setStrength.
     */
    private List<TextView> mStrengthTvList = new ArrayList<>();

    private ImageView mStrength1Iv;
    private ImageView mStrength2Iv;
    private ImageView mStrength3Iv;
    private ImageView mStrength4Iv;
    private ImageView mStrength5Iv;
    private List<ImageView> mStrengthIvList = new ArrayList<>();

    private RelativeLayout mStrength1Rl;
    private RelativeLayout mStrength2Rl;
    private RelativeLayout mStrength3Rl;
    private RelativeLayout mStrength4Rl;
    private RelativeLayout mStrength5Rl;
    private List<RelativeLayout> mStrengthRlList = new ArrayList<>();

    private TextView mStrengthDesTv;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    private LinearLayout mDeleteLl;
    // 默认选中第五颗星
    private int mSelectPosition = 4;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_skill;
    }

    @Override
    public void init() {

        // Reads the bundle written by one of the newInstance factories; flags absent from the
        // bundle read as false, so each factory leaves exactly one mode flag true.
        Bundle arguments = getArguments();
        mSkillBean = (ResumeSkillBean) arguments.getSerializable("skill");
        mAddSectionBean = (ResumeCommonDataBean) arguments.getSerializable("add_section");
        mModelName = arguments.getString("model_name");
        isAddData = arguments.getBoolean("is_add_data");
        isEditData = arguments.getBoolean("is_edit_data");
        isAddModel = arguments.getBoolean("is_add_model");


        // The view fields used here and below must already be assigned by initViews, or the
        // listener setup and the visibility call would dereference null.
        initListener();
        // Only editing an existing entry offers the delete button.
        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);
        }

        mTitleBar.setTitle(mModelName);
        // Without a bean (both add modes) the form stays empty and the strength keeps its default
        // index 4, which is saved as 5.
        if (mSkillBean != null) {
            setViewData();
        }

    }

    @Override
    public void initObserver() {
        super.initObserver();


        // 提交成功
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuc) {
                pop();
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mSkillNameEt = view.findViewById(R.id.et_edit_resume_skill_name);
        mDesEt = view.findViewById(R.id.et_edit_resume_skill_des);
        mStrengthDesTv = view.findViewById(R.id.tv_edit_resume_skill_strength_des);
        // Shows the 1-based strength; with the default index 4 it reads the strength_mao string
        // followed by "- 5/5". The markers themselves are not repainted here, only by setStrength.
        mStrengthDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.strength_mao) + "- " + (mSelectPosition + 1) + "/5");


        mSaveLl = view.findViewById(R.id.ll_edit_resume_skill_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_skill_cancel);
        mDeleteLl = view.findViewById(R.id.ll_edit_resume_skill_delete);

        mStrength1Tv = view.findViewById(R.id.tv_edit_resume_skill_1);
        mStrength2Tv = view.findViewById(R.id.tv_edit_resume_skill_2);
        mStrength3Tv = view.findViewById(R.id.tv_edit_resume_skill_3);
        mStrength4Tv = view.findViewById(R.id.tv_edit_resume_skill_4);
        mStrength5Tv = view.findViewById(R.id.tv_edit_resume_skill_5);

        mStrength1Rl = view.findViewById(R.id.rl_edit_resume_skill_strength1);
        mStrength2Rl = view.findViewById(R.id.rl_edit_resume_skill_strength2);
        mStrength3Rl = view.findViewById(R.id.rl_edit_resume_skill_strength3);
        mStrength4Rl = view.findViewById(R.id.rl_edit_resume_skill_strength4);
        mStrength5Rl = view.findViewById(R.id.rl_edit_resume_skill_strength5);

        mStrength1Iv = view.findViewById(R.id.iv_edit_resume_skill_strength1);
        mStrength2Iv = view.findViewById(R.id.iv_edit_resume_skill_strength2);
        mStrength3Iv = view.findViewById(R.id.iv_edit_resume_skill_strength3);
        mStrength4Iv = view.findViewById(R.id.iv_edit_resume_skill_strength4);
        mStrength5Iv = view.findViewById(R.id.iv_edit_resume_skill_strength5);

        // Clearing first keeps each list at exactly five entries if initViews runs again for a new
        // view.
        mStrengthTvList.clear();
        mStrengthRlList.clear();
        mStrengthIvList.clear();

        mStrengthTvList.add(mStrength1Tv);
        mStrengthTvList.add(mStrength2Tv);
        mStrengthTvList.add(mStrength3Tv);
        mStrengthTvList.add(mStrength4Tv);
        mStrengthTvList.add(mStrength5Tv);

        mStrengthRlList.add(mStrength1Rl);
        mStrengthRlList.add(mStrength2Rl);
        mStrengthRlList.add(mStrength3Rl);
        mStrengthRlList.add(mStrength4Rl);
        mStrengthRlList.add(mStrength5Rl);

        mStrengthIvList.add(mStrength1Iv);
        mStrengthIvList.add(mStrength2Iv);
        mStrengthIvList.add(mStrength3Iv);
        mStrengthIvList.add(mStrength4Iv);
        mStrengthIvList.add(mStrength5Iv);

    }

    /**
     * 事件监听
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst lets the first click through and drops any others within one second, so a
        // quick double tap saves once.
        RxView.clicks(mSaveLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    saveData();
                });

        RxView.clicks(mCancelLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    pop();
                });

        // Delete only announces the request; what is removed and where navigation goes is left to
        // whoever observes event_delete_resume_data.
        RxView.clicks(mDeleteLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true);
                });


        // Each marker passes its zero-based index, 0 for the first through 4 for the fifth.
        RxView.clicks(mStrength1Rl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    setStrength(0);
                });

        RxView.clicks(mStrength2Rl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    setStrength(1);
                });

        RxView.clicks(mStrength3Rl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    setStrength(2);
                });

        RxView.clicks(mStrength4Rl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    setStrength(3);
                });

        RxView.clicks(mStrength5Rl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    setStrength(4);
                });



    }

    /**
     * 编辑已有数据
     */
    public static EditResumeSkillFragment newInstance(ResumeSkillBean skillBean) {

        // Edit mode: the bean travels under "skill" and its model_name becomes the title.
        Bundle bundle = new Bundle();
        EditResumeSkillFragment addResumeSkillFragment = new EditResumeSkillFragment();
        bundle.putBoolean("is_edit_data", true);
        bundle.putString("model_name", skillBean.model_name);
        bundle.putSerializable("skill", skillBean);
        addResumeSkillFragment.setArguments(bundle);
        return addResumeSkillFragment;
    }

    /**
     * Add-model mode: the title comes from the section bean, stored under "add_section"; no skill
     * bean is passed, so the form starts empty.
     */
    public static EditResumeSkillFragment newInstance(ResumeCommonDataBean multiBean) {

        Bundle bundle = new Bundle();
        EditResumeSkillFragment addResumeSkillFragment = new EditResumeSkillFragment();
        bundle.putBoolean("is_add_model", true);
        bundle.putString("model_name", multiBean.model_name);
        bundle.putSerializable("add_section", multiBean);
        addResumeSkillFragment.setArguments(bundle);
        return addResumeSkillFragment;
    }
    /**
     * Add-data mode: only a title is passed.
     */
    public static EditResumeSkillFragment newInstance(String modelName) {

        Bundle bundle = new Bundle();
        EditResumeSkillFragment addResumeSkillFragment = new EditResumeSkillFragment();
        bundle.putBoolean("is_add_data", true);
        bundle.putString("model_name", modelName);
        addResumeSkillFragment.setArguments(bundle);
        return addResumeSkillFragment;
    }


    private void setViewData() {

        mSkillNameEt.setText(mSkillBean.skill_name);
        mDesEt.setText(mSkillBean.description);

        // Strength is stored as a 1-based string, so "3" becomes index 2. A null or empty string
        // keeps the default index, and a non-numeric one makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(mSkillBean.strength)) {
            mSelectPosition = Integer.valueOf(mSkillBean.strength) - 1;
            setStrength(mSelectPosition);
        }
    }

    private void saveData() {

        // Edit mode changes the fields of the bean read from the arguments and posts only true;
        // the edited values sit in that bean object, not in the event.
        if (isEditData) {
            mSkillBean.skill_name = mSkillNameEt.getText().toString().trim();
            mSkillBean.description = mDesEt.getText().toString().trim();
            // Converts the index back to a 1-based string: index 2 is saved as "3".
            mSkillBean.strength = String.valueOf(mSelectPosition + 1);
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);

        } else {
            // 添加数据
            ResumeSkillBean skillBean = new ResumeSkillBean();
            skillBean.skill_name = mSkillNameEt.getText().toString().trim();
            skillBean.description = mDesEt.getText().toString().trim();
            skillBean.strength = String.valueOf(mSelectPosition + 1);
            // Posted under the ResumeMultiBean type, which ResumeSkillBean must extend for this to
            // compile. The two checks are independent, and if neither add flag is set nothing is
            // posted.
            if (isAddData) {
                LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(skillBean);
            }

            if (isAddModel) {
                LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(skillBean);
            }
        }

    }


    /**
     * Repaints all five markers: the chosen one shows its label and the circle drawable, the
     * others hide their labels and show the dot. A position outside 0 to 4 matches no marker,
     * leaving all five as dots while the text still shows position + 1.
     */
    private void setStrength(int position) {

        mSelectPosition = position;
        mStrengthDesTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.strength_mao) + "- " + (mSelectPosition + 1) + "/5");
        for (int i = 0; i < mStrengthRlList.size(); i++) {
            if (position == i) {
                mStrengthTvList.get(i).setVisibility(View.VISIBLE);
                mStrengthIvList.get(i).setImageResource(R.drawable.iv_resume_skill_blue_circle);
            } else {
                mStrengthTvList.get(i).setVisibility(View.GONE);
                mStrengthIvList.get(i).setImageResource(R.drawable.iv_resume_skill_blue_dot);
            }
        }
    }

}
