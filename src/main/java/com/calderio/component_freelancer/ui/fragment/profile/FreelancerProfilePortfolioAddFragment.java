/*
 * Lets the user create, view or edit one portfolio project: name, description, a main category
 * with optional sub-categories, skills and images. The mode comes from the arguments. TYPE_ADD and
 * TYPE_EDIT leave the form editable, TYPE_SHOW makes it read-only, and TYPE_EDIT also adds a
 * delete action. After the enter animation the view model is asked for all categories and, unless
 * adding, for the project detail, which then fills the form. Skill and category picks come back
 * through onFragmentResult and are held in fields and in mPresenter.mDetailData. Save checks them
 * and sends addProject or editProject, and a successful save or delete posts a refresh event and
 * pops this page.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_freelancer.adapter.ProjectImageAdapter;
import com.calderio.component_freelancer.bean.FreelancerCategoryParent;
import com.calderio.component_freelancer.bean.FreelancerCategorySon;
import com.calderio.component_freelancer.bean.FreelancerProjectDetailResponseData;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfilePortfolioAddViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.GridSpacingItemDecoration;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The view model type gives mPresenter, which holds the category list, the project detail being
 * edited, the image path LiveData and one LiveData result per network action.
 */
public class FreelancerProfilePortfolioAddFragment extends BasicSupportFragment<FreelancerProfilePortfolioAddViewModel> {
    /**
     * The three modes accepted by newInstance. TYPE_ADD and TYPE_EDIT keep the inputs enabled and
     * keep an add-image placeholder in the grid, while TYPE_SHOW disables the inputs and shows
     * only real images.
     */
    public static final int TYPE_ADD = 0;//新增
    public static final int TYPE_SHOW = 1;//展示
    public static final int TYPE_EDIT = 2;//编辑

    private EasyTitleBar mEasyTitleBar;
    /**
     * The mode of this instance, read from the arguments in init.
     */
    private int mCurType;

    private EditText mEtProjectName;//项目名称
    private EditText mEtProjectDesc;//项目描述

    private View mLlProjectCategoryBox;//父分类盒子
    private TextView mTvProjectCategory;//父分类名称
    /**
     * Null or empty until the detail or the main-category picker supplies one. Save stops with a
     * toast while it is empty, and the sub-category box refuses to open.
     */
    private String mParentCategoryId;
    private String mParentCategoryName;

    private View mLlProjectSubCategoryBox;//子分类盒子
    private TextView mTvProjectSubCategory;//子分类提示
    private FlowLayout mFlowCategory;
    /**
     * Filled in step with mSubCategoryNames. The ids are what save turns into cid, and the names
     * only feed the chips in mFlowCategory.
     */
    private ArrayList<String> mSubCategoryIds = new ArrayList<>();//子分类ID
    private ArrayList<String> mSubCategoryNames = new ArrayList<>();//子分类Name

    private TextViewRegular mBtnProjectSave; //提交按钮

    private RecyclerView mRecyclerViewImg; //展示项目图片

    /**
     * The list the adapter was built with, so every change here must be followed by a notify call
     * on mAdapter. Outside TYPE_SHOW its last entry is the "-1" placeholder, and new paths go in
     * front of it.
     */
    private List<String> mDatas = new ArrayList<>();//添加图片的数据
    private ProjectImageAdapter mAdapter = new ProjectImageAdapter(mDatas);
    private int mCurPosition = 0;

    private TextView mTvAllSkills;//技能全文
    private ImageView mIvSkillsEdit;//编辑按钮

    /**
     * Passed to getProjectDetail and deleteProject. In TYPE_ADD neither call is made.
     */
    private String mProjectId;

    /**
     * The id and the mode end up in the arguments and are read back in init.
     */
    public static FreelancerProfilePortfolioAddFragment newInstance(int curType, String id) {
        // The keys "id" and "type" must match the ones init reads back.
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", curType);
        FreelancerProfilePortfolioAddFragment fragment = new FreelancerProfilePortfolioAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_freelancer.R.layout.fragment_freelancer_profile_portfolio_add;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mPathLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Each non-empty value becomes an image entry. Example: with mDatas = [a, "-1"], a
                // new path b goes in at index 1 (size 2 minus 1), giving [a, b, "-1"], and index 1
                // (size 3 minus 2) is the slot reported.
                if (!CheckUtil.isEmpty(s)) {
                    mDatas.add(mDatas.size() - 1, s);
                    // The new path sits just before the placeholder, so that slot is reported as
                    // inserted.
                    mAdapter.notifyItemInserted(mDatas.size() - 2);
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEtProjectName = view.findViewById(com.calderio.component_freelancer.R.id.et_project_name);
        mEtProjectDesc = view.findViewById(com.calderio.component_freelancer.R.id.et_project_desc);
        mLlProjectCategoryBox = view.findViewById(com.calderio.component_freelancer.R.id.ll_project_category_box);
        mTvProjectCategory = view.findViewById(com.calderio.component_freelancer.R.id.tv_project_category);
        mBtnProjectSave = view.findViewById(com.calderio.component_freelancer.R.id.btn_project_save);
        mRecyclerViewImg = view.findViewById(com.calderio.component_freelancer.R.id.recycler_view_img);
        mTvAllSkills = view.findViewById(com.calderio.component_freelancer.R.id.tv_all_skills);
        mIvSkillsEdit = view.findViewById(com.calderio.component_freelancer.R.id.iv_skills_edit);
        mEasyTitleBar = view.findViewById(com.calderio.component_freelancer.R.id.easy_title_bar);
        mLlProjectSubCategoryBox = view.findViewById(com.calderio.component_freelancer.R.id.ll_project_sub_category_box);
        mTvProjectSubCategory = view.findViewById(com.calderio.component_freelancer.R.id.tv_project_sub_category);
        mFlowCategory = view.findViewById(com.calderio.component_freelancer.R.id.flow_category);
        mEtProjectName.setTypeface(TypefaceUtil.getSFLight(mActivity));
        mEtProjectDesc.setTypeface(TypefaceUtil.getSFLight(mActivity));
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Data is requested here, after the enter animation, rather than in init.
        initData();
    }

    @Override
    public void init() {
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }
        // The arguments come from newInstance. mCurType must be read before initRV and
        // switchStatusByType, since both branch on it.
        mProjectId = getArguments().getString("id");
        mCurType = getArguments().getInt("type");
        initRV();
        switchStatusByType();
        initListener();
    }

    private void initData() {
        // Categories are requested in every mode. The main-category click does nothing until
        // mAllCategoryList holds entries.
        mPresenter.getAllCateogrys();
        if (mCurType != TYPE_ADD) {//先获取详情
            // The detail lands in mPresenter.mDetailData. The form is filled only on a true
            // result, so a false or null result leaves the fields as they were.
            mPresenter.getProjectDetail(mProjectId).observe(this, aBoolean -> {
                if (aBoolean != null && aBoolean) {
                    popupProjectData(mPresenter.mDetailData);
                }
            });
        }
    }


    private void switchStatusByType() {
        // Enabling the category box and the skills text is what lets their throttled click streams
        // in initListener reach the pickers.
        if (mCurType == TYPE_ADD || mCurType == TYPE_EDIT) {//变为可操作状态
            mEtProjectName.setEnabled(true);
            mLlProjectCategoryBox.setEnabled(true);
            mLlProjectCategoryBox.setClickable(true);
            mEtProjectDesc.setEnabled(true);
            mBtnProjectSave.setEnabled(true);
            mTvAllSkills.setEnabled(true);
            mTvAllSkills.setClickable(true);
            mBtnProjectSave.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
        } else {//变为不可操作状态
            mEtProjectName.setEnabled(false);
            mLlProjectCategoryBox.setEnabled(false);
            mLlProjectCategoryBox.setClickable(false);
            mEtProjectDesc.setEnabled(false);
            mBtnProjectSave.setEnabled(false);
            mTvAllSkills.setEnabled(false);
            mTvAllSkills.setClickable(false);
            mBtnProjectSave.setBackgroundResource(R.drawable.shape_gray_3round);
            mEasyTitleBar.setTitle(CommUtils.getString(R.string.project_info));
        }
        // Only TYPE_EDIT gets the delete action. Confirming it sends deleteProject, and on a true
        // result handleResult closes this page.
        if (mCurType == TYPE_EDIT) {
            mEasyTitleBar.setTitle(CommUtils.getString(R.string.edit_project_info));
            mEasyTitleBar.addRightText(CommUtils.getString(R.string.delete), () -> {
                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle(CommUtils.getString(R.string.alert))
                        .setMessage(CommUtils.getString(R.string.are_you_sure_you_want_to_delete_project))
                        .setNegativeButton(CommUtils.getString(R.string.no), v -> dialog.dismiss())
                        .setPositiveButton(CommUtils.getString(R.string.yes), v -> {
                            dialog.dismiss();
                            mPresenter.deleteProject(mProjectId).observe(this, aBoolean -> {
                                handleResult(aBoolean);
                            });
                        })
                        .show();
            });
        }
    }

    private void gotoSelectSkillsPage() {
        // The current skill ids are sent so the skills page can start from them. When skill is
        // empty an empty id list is sent. Request code 90 brings the new choice back to
        // onFragmentResult.
        List<FreelancerProjectDetailResponseData.IdNameBean> skill = mPresenter.mDetailData.skill;
        ArrayList<String> skillsList = new ArrayList<>();
        if (!CheckUtil.isEmpty(skill)) {
            for (FreelancerProjectDetailResponseData.IdNameBean skillModel : skill) {
                skillsList.add(skillModel.id);
            }
        }
        KeyboardUtils.hideSoftInput(mActivity);
        startForResult(FreelancerProfileSkillsFragment.newInstance(skillsList, true), 90);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Child clicks on grid items. The add-image view opens the photo dialog and the delete
        // view removes that entry. Negative positions are ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position >= 0) {
                if (view.getId() == com.calderio.component_freelancer.R.id.iv_add_image) {
                    mCurPosition = position;
                    showPickImageDialog();
                } else if (view.getId() == com.calderio.component_freelancer.R.id.iv_del_image) {
                    mDatas.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // After a removal the later items shift down one, so the range from position
                    // to the end is rebound with a payload. Example: removing index 1 from [a, b,
                    // c, "-1"] leaves 4 entries and rebinds 3 items starting at index 1.
                    mAdapter.notifyItemRangeChanged(position, mDatas.size() - position, "abc");
                }
            }
        });
        // Each click stream keeps only the first event per second, so a quick double tap does not
        // open a page or submit twice.
        RxView.clicks(mTvAllSkills).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            gotoSelectSkillsPage();
        });
        RxView.clicks(mIvSkillsEdit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            gotoSelectSkillsPage();
        });
        RxView.clicks(mLlProjectCategoryBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            if (!CheckUtil.isEmpty(mPresenter.mAllCategoryList)) {
                // The current parent id, or an empty string when none is set, is passed to the
                // picker. Its choice returns under request code 95.
                startForResult(ProjectMainCategoryFragment.newInstance(mPresenter.mAllCategoryList,
                        CheckUtil.isEmpty(mParentCategoryId) ? "" : mParentCategoryId), 95);
            }
        });
        RxView.clicks(mLlProjectSubCategoryBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Sub-categories are looked up under the chosen main category, so without one the
            // toast ends the click.
            if (CheckUtil.isEmpty(mParentCategoryId)) {
                ToastUtils.get().makeText(mActivity, getString(R.string.you_have_choose_category));
                return;
            }
            if (!CheckUtil.isEmpty(mPresenter.mAllCategoryList)) {
                ArrayList<FreelancerCategorySon> mSonList = new ArrayList<>();
                // The parent id is turned into a string with + "" to compare it with
                // mParentCategoryId. Only the first matching parent's son list is used, and when
                // nothing matches an empty list is passed.
                for (FreelancerCategoryParent parentInfo : mPresenter.mAllCategoryList) {
                    if (mParentCategoryId.equals(parentInfo.id + "")) {
                        mSonList.addAll(parentInfo.son);
                        break;
                    }
                }
                // The current sub ids are passed along, and the choice returns under request code
                // 96.
                startForResult(ProjectSubCategoryFragment.newInstance(mSonList, mSubCategoryIds), 96);
            }
        });
        RxView.clicks(mBtnProjectSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // Name and description are written into mDetailData before any check, so they stay
            // there even when a toast stops the save.
            String projectName = mEtProjectName.getText().toString();
            String projectDesc = mEtProjectDesc.getText().toString();
            mPresenter.mDetailData.name = projectName;
            mPresenter.mDetailData.description = projectDesc;//设置基本信息
            //去掉末尾的添加图片占位
            List<String> images = new ArrayList<>(mDatas);
            // Only a trailing "-1" is removed, and an empty list is left as it is.
            if (!images.isEmpty() && images.get(images.size() - 1).equals("-1")) {
                images.remove(images.size() - 1);
            }
            // images is a copy of the list the adapter shows, without the placeholder.
            mPresenter.mDetailData.images = images;
            // cid is the parent id when no sub-category is chosen, otherwise the sub ids passed
            // through list2CommaStr. Example: parent "7" with no subs gives cid "7".
            String cid = "";
            // The checks run in order: main category, name, description, cid, skills. The first
            // one that fails shows its toast and returns without sending anything.
            if (CheckUtil.isEmpty(mParentCategoryId)) {
                ToastUtils.get().makeText(mActivity, "You have to fill in a project category");//主分类没选
                return;
            } else if (CheckUtil.isEmpty(mSubCategoryIds)) {//判断子分类
                cid = mParentCategoryId;
            } else {
                cid = StringListUtils.list2CommaStr(mSubCategoryIds);
            }
            if (CheckUtil.isEmpty(mPresenter.mDetailData.name)) {
                ToastUtils.get().makeText(mActivity, "You have to fill in a project name");
                return;
            }
            if (CheckUtil.isEmpty(mPresenter.mDetailData.description)) {
                ToastUtils.get().makeText(mActivity, "You have to fill in a project description");
                return;
            }
            if (CheckUtil.isEmpty(cid)) {
                ToastUtils.get().makeText(mActivity, "You have to fill in a project category");
                return;
            }
            if (CheckUtil.isEmpty(mPresenter.mDetailData.skill)) {
                ToastUtils.get().makeText(mActivity, "You have to fill in a project skills");
                return;
            }
            // TYPE_EDIT updates the project and any other mode adds one. Only cid is passed, and
            // the other fields were set on mDetailData above. Both calls end in handleResult.
            if (mCurType == TYPE_EDIT) {
                mPresenter.editProject(cid).observe(this, aBoolean -> {
                    handleResult(aBoolean);
                });
            } else {
                mPresenter.addProject(cid).observe(this, aBoolean -> {
                    handleResult(aBoolean);
                });
            }
        });
    }

    private void initRV() {
        // Every mode except TYPE_SHOW starts the grid with just the "-1" entry, so the add-image
        // slot is there before any detail arrives.
        if (mCurType != TYPE_SHOW) {
            mDatas.add("-1");
        }
        // The grid has two columns with 15dp spacing from GridSpacingItemDecoration.
        mRecyclerViewImg.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRecyclerViewImg.addItemDecoration(new GridSpacingItemDecoration(2, CommUtils.dip2px(15), true));
        mRecyclerViewImg.setAdapter(mAdapter);

    }

    private void showPickImageDialog() {
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        // Camera and album both go through the view model. initObserver handles any non-empty path
        // posted to mPathLiveData.
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseCamera() {
                mPresenter.startCamera(mActivity);
            }

            @Override
            public void chooseAlbum() {
                mPresenter.startPickPhoto(mActivity);
            }
        });
        pickPhotoDialog.show();
    }

    /**
     * 更新项目信息
     *
     * @param resultData 项目详情
     */
    private void popupProjectData(FreelancerProjectDetailResponseData resultData) {
        // Only the first main category is taken. Sub ids and names are rebuilt together, and each
        // name becomes one chip.
        mEtProjectName.setText(resultData.name);
        if (resultData.category != null) {
            if (!CheckUtil.isEmpty(resultData.category.main)) {
                mParentCategoryId = resultData.category.main.get(0).id;
                mParentCategoryName = resultData.category.main.get(0).name;
                mTvProjectCategory.setText(resultData.category.main.get(0).name);
            }
            if (!CheckUtil.isEmpty(resultData.category.sub)) {
                // The lists are cleared only when the detail has sub-categories. With none, the
                // chips are hidden, the hint shows, and any ids already held stay.
                mSubCategoryIds.clear();//id先清空，准备接收新的
                mSubCategoryNames.clear();//准备接受新的name
                for (int i = 0; i < resultData.category.sub.size(); i++) {
                    FreelancerProjectDetailResponseData.IdNameBean idNameModel = resultData.category.sub.get(i);
                    mSubCategoryIds.add(idNameModel.id);
                    mSubCategoryNames.add(idNameModel.name);
                }
                // Old chips are removed first, so a second fill does not show duplicates.
                mFlowCategory.removeAllViews();//先清空
                for (int i = 0; i < mSubCategoryNames.size(); i++) {
                    String name = mSubCategoryNames.get(i);
                    // The chip is inflated without a parent, so its wrap-content params and its
                    // 7dp right and 5dp bottom margins are set by hand below.
                    View view = LayoutInflater.from(mContext).inflate(com.calderio.component_freelancer.R.layout.view_newly_joined_category, null);
                    TextView tvCategory = view.findViewById(com.calderio.component_freelancer.R.id.tv_view_newly_joined_category);
                    tvCategory.setText(name);
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                    view.setLayoutParams(layoutParams);
                    mFlowCategory.addView(view);
                }
                mFlowCategory.setVisibility(View.VISIBLE);
                mTvProjectSubCategory.setVisibility(View.GONE);
            } else {
                mFlowCategory.setVisibility(View.GONE);
                mTvProjectSubCategory.setVisibility(View.VISIBLE);
            }
        }
        //简介
        mEtProjectDesc.setText(resultData.description);
        //技能
        handleSkillText(resultData);
        //图片展示
        if (!CheckUtil.isEmpty(resultData.images)) {
            // mDatas is replaced only when the detail has images. With none, it keeps what initRV
            // put there. Outside TYPE_SHOW the placeholder is appended again so it stays last.
            if (mCurType == TYPE_SHOW) {
                mDatas.clear();
                mDatas.addAll(resultData.images);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas.clear();
                mDatas.addAll(resultData.images);
                mDatas.add("-1");
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void handleSkillText(FreelancerProjectDetailResponseData resultData) {
        // Skill names are joined with line breaks and no trailing break. Example: skills A, B, C
        // give "A\nB\nC". With no skills the hint text shows and the edit icon is hidden.
        StringBuilder sbSkill = new StringBuilder();
        if (!CheckUtil.isEmpty(resultData.skill)) {
            for (int i = 0; i < resultData.skill.size(); i++) {
                FreelancerProjectDetailResponseData.IdNameBean skill = resultData.skill.get(i);
                if (i < resultData.skill.size() - 1) {
                    sbSkill.append(skill.name + "\n");
                } else {
                    sbSkill.append(skill.name);
                }
            }
            mTvAllSkills.setText(sbSkill.toString());
            mIvSkillsEdit.setVisibility(View.VISIBLE);
        } else {
            mTvAllSkills.setText(CommUtils.getString(R.string.please_select_your_skills_here));
            mIvSkillsEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Only a true result counts, and null or false leaves the page open without a message. On
     * success, true is posted on "event_freelancer_profile_refresh" before this page is popped.
     */
    private void handleResult(Boolean resultBoolean) {
        if (resultBoolean != null && resultBoolean) {
            ToastUtils.get().showSuccessText(mActivity, "Successful!");
            LiveEventBus.get("event_freelancer_profile_refresh").post(true);
            pop();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request codes 90, 95 and 96 match the startForResult calls for skills, main category and
        // sub-category. Only RESULT_OK is read, so a cancelled pick changes nothing.
        if (requestCode == 90 && resultCode == RESULT_OK) {
            // The picked skills replace mDetailData.skill only when the returned list is
            // non-empty. An empty result keeps the skills already held, and the text is redrawn
            // only on a change.
            List<FreelancerProjectDetailResponseData.IdNameBean> skillsList = (ArrayList<FreelancerProjectDetailResponseData.IdNameBean>) data.getSerializable("selectSkills");
            if (!CheckUtil.isEmpty(skillsList)) {
                mPresenter.mDetailData.skill = skillsList;
                handleSkillText(mPresenter.mDetailData);
            }
        } else if (requestCode == 95 && resultCode == RESULT_OK) {//选择的主分类
            String categoryId = data.getString("category_id");
            String categoryName = data.getString("category_name");
            // A different main id clears the chosen sub-categories and their chips, so cid falls
            // back to the new parent id until new subs are picked. The same id keeps them. Either
            // way the label shows mParentCategoryName.
            if (!categoryId.equals(mParentCategoryId)) {//已发生变化:id
                mParentCategoryId = categoryId;
                mParentCategoryName = categoryName;
                mSubCategoryIds.clear();
                mSubCategoryNames.clear();
                mTvProjectSubCategory.setVisibility(View.VISIBLE);
                mFlowCategory.setVisibility(View.GONE);
                mFlowCategory.removeAllViews();
            }
            YYLogUtils.w("选择的主分类id：" + mParentCategoryId);
            YYLogUtils.w("选择的主分类Name：" + mParentCategoryName);
            mTvProjectCategory.setText(mParentCategoryName);
        } else if (requestCode == 96 && resultCode == RESULT_OK) {
            // Both lists come from the sub-category picker's result bundle.
            ArrayList<String> categoryIds = data.getStringArrayList("category_ids");
            ArrayList<String> categoryNames = data.getStringArrayList("category_names");
            YYLogUtils.w("选择的主分类id：" + categoryIds);
            YYLogUtils.w("选择的主分类Name：" + categoryNames);
            // An empty id list clears the previous ids. The chips below are rebuilt only from the
            // names list.
            mSubCategoryIds.clear();
            if (!CheckUtil.isEmpty(categoryIds)) {
                mSubCategoryIds.addAll(categoryIds);
            }
            // mSubCategoryNames is cleared only when new names arrive. With an empty names list
            // the old names stay in the field while the chips are hidden and the hint shows.
            if (!CheckUtil.isEmpty(categoryNames)) {
                mSubCategoryNames.clear();
                mSubCategoryNames.addAll(categoryNames);
                mFlowCategory.removeAllViews();
                // Each name is inflated into a chip with the same layout and margins that
                // popupProjectData uses.
                for (int i = 0; i < mSubCategoryNames.size(); i++) {
                    String name = mSubCategoryNames.get(i);
                    View view = LayoutInflater.from(mContext).inflate(com.calderio.component_freelancer.R.layout.view_newly_joined_category, null);
                    TextView tvCategory = view.findViewById(com.calderio.component_freelancer.R.id.tv_view_newly_joined_category);
                    tvCategory.setText(name);
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                    view.setLayoutParams(layoutParams);
                    mFlowCategory.addView(view);
                }
                mFlowCategory.setVisibility(View.VISIBLE);
                mTvProjectSubCategory.setVisibility(View.GONE);
            } else {
                mFlowCategory.setVisibility(View.GONE);
                mTvProjectSubCategory.setVisibility(View.VISIBLE);
            }
        }
    }

}
