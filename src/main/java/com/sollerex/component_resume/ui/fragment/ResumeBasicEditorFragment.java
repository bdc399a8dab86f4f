/*
 * Shows one resume as a vertical list of section titles and entries, plus a horizontal strip of
 * sections that can still be added; both lists live on the view model `mPresenter`, and the load
 * observer refills `mResumeList` in place. `initData` reads the template id and requests the
 * details, and pull-to-refresh repeats that request. A tap records the row index (`mPosition`) or
 * strip index (`mSectionPosition`) and opens an editor fragment. Edit, add and delete events from
 * LiveEventBus then set one mode flag and call `saveResumeData` or `deleteResumeModel`, which
 * serialize one whole section with Gson and submit it. `mSubmitLiveData` reports the result, and
 * the same flags decide whether to patch the list locally or reload it, so a tap must come before
 * the event that depends on its index.
 */
package com.sollerex.component_resume.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.adapter.AddSectionAdapter;
import com.sollerex.component_resume.adapter.ResumeBasicEditorAdapter;
import com.sollerex.component_resume.bean.ResumeAddLanguageBean;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeEducationBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumePersonalInfoBean;
import com.sollerex.component_resume.bean.ResumeProfileBean;
import com.sollerex.component_resume.bean.ResumeProjectsBean;
import com.sollerex.component_resume.bean.ResumeSkillBean;
import com.sollerex.component_resume.bean.ResumeTrainingCertificationsBean;
import com.sollerex.component_resume.bean.ResumeWorkExperienceBean;
import com.sollerex.component_resume.bean.response.ResumeDetailModelResponseData;
import com.sollerex.component_resume.mvvm.vm.ResumeBasicEditorViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.jetbrains.annotations.NotNull;

/** @description: 简历基础编辑页面 **/
public class ResumeBasicEditorFragment extends BasicLazzyLoadingFragment<ResumeBasicEditorViewModel> {

    /**
     * Pull-to-refresh container; its listener calls `getResumeDetail`, and `autoRefresh()` is used
     * after structural changes to reload the whole resume.
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Wraps the add-section strip; after each load it is visible only when `mAddSectionList` has
     * at least one entry.
     */
    private LinearLayout mAddSectionLl;
    private RecyclerView mAddSectionRecyclerView;
    /**
     * Built over `mPresenter.mAddSectionList`, so a strip position equals an index into that list.
     */
    private AddSectionAdapter mSectionAdapter;
    private RecyclerView mResumeRecyclerView;
    /**
     * Built over `mPresenter.mResumeList`, which the load observer refills in place with `clear`
     * and `addAll` before notifying, so adapter positions match list indices.
     */
    private ResumeBasicEditorAdapter mResumeAdapter;
    /**
     * Set on every child click in the resume list; the edit, add-data, delete-data and
     * delete-model handlers and the add branches of `toEditResume` all read the row at this index,
     * so they act on the last tapped row.
     */
    private int mPosition; //点击的下标
    private int mTitlePosition; //点击的标题下标
    /**
     * Entry received with `event_add_resume_data`, after the key and `model_name_back` of the
     * tapped row are copied into it; `saveResumeData` appends it to that section's entries.
     */
    private ResumeMultiBean mAddResumeData;
    /**
     * Mode flags: each event path sets exactly one of these five to true and clears the rest
     * before submitting, and the submit observer reads them to choose between a local update and a
     * reload.
     */
    private Boolean isDeleteResumeData = false;
    private Boolean isDeleteResumeModel = false;
    private boolean isEditResumeData = false;
    private boolean isAddResumeData = false;
    private boolean isAddResumeModel = false;
    /**
     * Whole-section entry received with `event_add_resume_model`; its key comes from the
     * add-section entry at `mSectionPosition`, because the section has no row in `mResumeList`
     * yet.
     */
    private ResumeMultiBean mAddResumeModelData;
    /**
     * Strip index from the last tap on an add icon; `addResumeModel`, the add-model handler and
     * `saveResumeData` all read the entry at this index.
     */
    private int mSectionPosition; //添加模块的Position

    /**
     * Stores the template id under "template_id"; `initData` reads it back into
     * `mPresenter.mTemplateId` before the first load.
     */
    public static ResumeBasicEditorFragment newInstance(String template_id) {

        Bundle args = new Bundle();
        ResumeBasicEditorFragment fragment = new ResumeBasicEditorFragment();
        args.putString("template_id",template_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_resume_basic_editor;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A template change replaces `mTemplateId`, then `autoRefresh()` fires the refresh
        // listener, which reloads the resume for the new template.
        LiveEventBus.get("event_change_resume_template_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                //重新加载数据
                mPresenter.mTemplateId = s;
                mRefreshLayout.autoRefresh();
            }
        });
        // Applies each load result: hides the loading state, stops the refresh spinner, updates
        // the add-section strip, then replaces the list contents.
        mPresenter.mResumeLiveData.observe(this, new Observer<List<ResumeMultiBean>>() {
            @Override
            public void onChanged(List<ResumeMultiBean> entities) {
                showContent();
                mRefreshLayout.finishRefresh();
                //更新添加模块、如果有可添加的模块，就显示横向滚动的部分
                if (mPresenter.mAddSectionList != null && mPresenter.mAddSectionList.size() > 0) {
                    mAddSectionLl.setVisibility(View.VISIBLE);
                    mSectionAdapter.notifyDataSetChanged();
                } else {
                    mAddSectionLl.setVisibility(View.GONE);
                }
                //更新列表
                if (entities != null && entities.size() > 0) {
                    mPresenter.mResumeList.clear();
                    mPresenter.mResumeList.addAll(entities);
                    mResumeAdapter.notifyDataSetChanged();
                }
            }
        });
        /**
         *  首次编辑，或者对编辑后的简历重新进行编辑
         *  注意保存时的关键字判断
         * */
        LiveEventBus.get("event_edit_resume_data", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    //对简历中的现有的模块进行编辑
                    isEditResumeData = true;
                    isAddResumeData = false;
                    isDeleteResumeData = false;
                    isDeleteResumeModel = false;
                    isAddResumeModel = false;
                    ResumeMultiBean resumeMultiBean = mPresenter.mResumeList.get(mPosition);
                    saveResumeData(resumeMultiBean.key);
                }

            }
        });
        /** 添加数据 */
        LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).observe(this, new Observer<ResumeMultiBean>() {
            @Override
            public void onChanged(ResumeMultiBean mutliBean) {
                //对简历中的现有的模块添加数据
                isAddResumeData = true;
                isEditResumeData = false;
                isDeleteResumeData = false;
                isDeleteResumeModel = false;
                isAddResumeModel = false;

                mAddResumeData = mutliBean;
                ResumeMultiBean resumeMultiBean = mPresenter.mResumeList.get(mPosition);
                mAddResumeData.key = resumeMultiBean.key;
                mAddResumeData.model_name_back = resumeMultiBean.model_name_back;
                saveResumeData(mAddResumeData.key);
            }
        });
        /** 添加模块 */
        LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).observe(this, new Observer<ResumeMultiBean>() {
            @Override
            public void onChanged(ResumeMultiBean mutliBean) {
                //对简历中的添加模块
                isAddResumeModel = true;
                isEditResumeData = false;
                isAddResumeData = false;
                isDeleteResumeData = false;
                isDeleteResumeModel = false;

                mAddResumeModelData = mutliBean;
                ResumeCommonDataBean resumeCommonDataBean = mPresenter.mAddSectionList.get(mSectionPosition);
                mAddResumeModelData.key = resumeCommonDataBean.key;
                saveResumeData(mAddResumeModelData.key);
            }
        });
        /** 删除个人信息或者模块里面的某条数据 */
        LiveEventBus.get("event_delete_resume_data", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                if (o) {
                    ResumeMultiBean resumeMultiBean = mPresenter.mResumeList.get(mPosition);
                    isDeleteResumeData = true;
                    isEditResumeData = false;
                    isAddResumeData = false;
                    isDeleteResumeModel = false;
                    isAddResumeModel = false;
                    saveResumeData(resumeMultiBean.key);
                }
            }
        });

        /** 删除整个模块 */
        LiveEventBus.get("event_delete_resume_model", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                if (o) {
                    deleteResumeModel();
                }
            }
        });
        //监听后台返回消息
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                LoadingDialogManager.get().dismissLoading();
                if (success) {
                    //删除本地的数据显示
                    if (isDeleteResumeData) {
                        mPresenter.mResumeList.remove(mPosition);
                    }
                    //如果是删除模块、添加数据、添加模块，直接刷新数据
                    if (isDeleteResumeModel || isAddResumeData || isAddResumeModel) {
                        mRefreshLayout.autoRefresh();
                        isDeleteResumeModel = false;
                        isAddResumeData = false;
                        isAddResumeModel = false;
                    }else{
                        //直接刷新UI即可
                        mResumeAdapter.notifyDataSetChanged();
                        isDeleteResumeData = false;
                        isEditResumeData = false;
                    }
                    // Broadcast after the local list has been updated or a reload started.
                    LiveEventBus.get("event_submit_resume_data_success",Boolean.class).post(true);

                }

            }
        });
    }



    /**
     * Needs the arguments set by `newInstance`; the template id must be on the view model before
     * `getResumeDetail` is called.
     */
    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        mPresenter.mTemplateId = arguments.getString("template_id");
        mPresenter.getResumeDetail();
    }


    /**
     * Binds the views and attaches both adapters to the view model's lists before listeners are
     * added.
     */
    @Override
    public void init(View view) {

        mRefreshLayout = view.findViewById(R.id.refresh_layout_resume_basic_editor);
        mAddSectionLl = view.findViewById(R.id.ll_resume_basic_editor_add_section);
        mAddSectionRecyclerView = view.findViewById(R.id.recycler_view_resume_basic_editor_add_section);
        mResumeRecyclerView = view.findViewById(R.id.recycler_view_resume_basic_editor);

        //顶部添加模块横向滚动RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // The add-section strip scrolls horizontally; the resume list below it uses the default
        // vertical layout.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAddSectionRecyclerView.setLayoutManager(layoutManager);
        mSectionAdapter = new AddSectionAdapter(mPresenter.mAddSectionList);
        mAddSectionRecyclerView.setAdapter(mSectionAdapter);
        //简历内容编辑RecyclerView
        mResumeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mResumeAdapter = new ResumeBasicEditorAdapter(mPresenter.mResumeList);
        mResumeRecyclerView.setAdapter(mResumeAdapter);


        initListener();
    }

    /**
     * Load-more is off on both the refresh layout and the adapter, because the whole resume
     * arrives in one load.
     */
    private void initListener() {
        mRefreshLayout.setEnableLoadMore(false);
        mResumeAdapter.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPresenter.getResumeDetail();
            }
        });
        // Routes taps by child view id. `mPosition` is stored before any branch so that later
        // events use this row, and each cast assumes that view id only appears on rows of that
        // bean type.
        mResumeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                ResumeMultiBean baseMultiBean = mPresenter.mResumeList.get(position);
                mPosition = position;
                // The title's add icon calls `toEditResume` with no entry, which means add mode;
                // the other branches pass the tapped row and open an editor for it.
                if (id == R.id.iv_item_resume_basic_editor_title_add) {
                    //添加模块
                    ResumeCommonDataBean multiBean =(ResumeCommonDataBean) baseMultiBean;
                    toEditResume(multiBean.key);
                } else if (id == R.id.iv_item_resume_basic_editor_title_editor) {
                    //编辑标题
                    ResumeCommonDataBean multiBean =(ResumeCommonDataBean) baseMultiBean;
                    ((SupportActivity) mActivity).start(EditResumeSectionTitleFragment.newInstance(multiBean));
                } else if (id == R.id.ll_item_resume_basic_editor_profile_root) {
                    //Profile Root
                    ResumeProfileBean profileBean =(ResumeProfileBean) baseMultiBean;
                    ((SupportActivity) mActivity).start(EditResumeProfileFragment.newInstance(mPresenter.mTemplateId,profileBean));
                } else if (id == R.id.ll_resume_basic_editor_summary) {
                    //Summary Root
                    ResumeCommonDataBean summaryBean = (ResumeCommonDataBean) baseMultiBean;
                    ((SupportActivity) mActivity).start(EditResumeSummaryFragment.newInstance(mPresenter.mTemplateId,summaryBean));
                } else if (id == R.id.ll_item_reusme_basic_editor_language_root) {
                    //language Root
                    ResumeAddLanguageBean languageBean = (ResumeAddLanguageBean) baseMultiBean;
                    ((SupportActivity) mActivity).start(EditResumeLanguageFragment.newInstance(languageBean));
                } else if (id == R.id.ll_item_resume_basic_editor_common_root) {
                    //common Root
                    toEditResume(baseMultiBean.key,baseMultiBean);
                }
            }
        });
        // Only the add icon in the strip reacts; its index is stored before `addResumeModel` reads
        // it.
        mSectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_item_add_section) {
                    mSectionPosition = position;
                    addResumeModel();
                }
            }
        });
    }

    /**
     * Chooses an editor by the key of the strip entry and passes that entry to it. Several editors
     * also receive true, where `toEditResume` passes false for an existing entry. A key matching
     * no branch opens nothing.
     */
    private void addResumeModel() {
        ResumeCommonDataBean resumeCommonDataBean = mPresenter.mAddSectionList.get(mSectionPosition);
        if(resumeCommonDataBean.key.equals("education")){
            //开始教育经历模块添加
            ((SupportActivity) mActivity).start(EditResumeEducationFragment.newInstance(resumeCommonDataBean));
        }else if (resumeCommonDataBean.key.equals("work_experience")) {
            //开始添加工作经历模块
            ((SupportActivity) mActivity).start(EditResumeWorkExpirenceFragment.newInstance(resumeCommonDataBean));
        }else if(resumeCommonDataBean.key.equals("training_certifications")){
            //开始添加培训经历模块
            ((SupportActivity) mActivity).start(EditResumeTrainingFragment.newInstance(resumeCommonDataBean));
        }else if(resumeCommonDataBean.key.equals("personal_information")){
            //开始添加私人信息模块
            ((SupportActivity) mActivity).start(EditResumePersonalInfoFragment.newInstance(resumeCommonDataBean));
        }else if(resumeCommonDataBean.key.equals("personal_interest")
                ||resumeCommonDataBean.key.equals("extra_curricular")
                ||resumeCommonDataBean.key.equals("custom_section")){
            //开始添加兴趣爱好模块
            ((SupportActivity) mActivity).start(EditPersonalInterestFragment.newInstance(resumeCommonDataBean,true));
        }else if(resumeCommonDataBean.key.equals("portfolio")){
            //开始添加个人项目模块
            ((SupportActivity) mActivity).start(EditResumePortfolioFragment.newInstance(resumeCommonDataBean,true));
        }else if(resumeCommonDataBean.key.equals("skills")){
            //开始添加技能模块
            ((SupportActivity) mActivity).start(EditResumeSkillFragment.newInstance(resumeCommonDataBean));
        }else if(resumeCommonDataBean.key.equals("languages")){
            //开始添加语言模块
            ((SupportActivity) mActivity).start(EditResumeLanguageFragment.newInstance(resumeCommonDataBean));
        }else if(resumeCommonDataBean.key.equals("projects")){
            //开始添加项目经历模块
            ((SupportActivity) mActivity).start(EditResumeProjectFragment.newInstance(resumeCommonDataBean));
        }else if(resumeCommonDataBean.key.equals("awards")){
            //开始添加荣誉模块
            ((SupportActivity) mActivity).start(EditResumeAwardsFragment.newInstance(resumeCommonDataBean,true));
        }else if(resumeCommonDataBean.key.equals("hardware_technology")){
            //开始添加硬件模块
            ((SupportActivity) mActivity).start(EditResumeHardwareFragment.newInstance(resumeCommonDataBean,true));
        }else if(resumeCommonDataBean.key.equals("declaration")
                ||resumeCommonDataBean.key.equals("references")
                ||resumeCommonDataBean.key.equals("career_highlight")){
            //开始添加个人声明模块
            ((SupportActivity) mActivity).start(EditResumeDeclarationFragment.newInstance(resumeCommonDataBean,true));
        }

    }

    /** 保存数据 */
    private void saveResumeData(String key) {
        // Builds the request for one section from a copy of `mResumeList`, so a deleted row stays
        // on screen until the server confirms. Because the copy holds the same objects, changes to
        // entries also reach the displayed rows.
        List<ResumeMultiBean> cloneList = new ArrayList<>();
        cloneList.addAll(mPresenter.mResumeList);
        List<ResumeMultiBean> resumeDataList = new ArrayList<>();
        ResumeCommonDataBean common = new ResumeCommonDataBean();
        // Only the copy loses the tapped row; later rows shift down one index in the copy, which
        // the loop below does not depend on.
        if (isDeleteResumeData) {
            //删除个人信息或者某个经历模块的某条数据
            cloneList.remove(mPosition);
        }
        // Selects entries by `itemType`: "profile" takes type 2, "summary" type 3, "languages"
        // type 5, without checking the key; any other key takes type 4 rows with a matching key.
        // Example: rows [skills title (1), skill A (4), skill B (4), awards title (1)] with key
        // "skills" give data [A, B], and the skills title becomes `common`.
        for (int s = 0; s < cloneList.size(); s++) {
            ResumeMultiBean resumeMultiBean = cloneList.get(s);
            //如果是个人信息、ProfileBean添加到集合
            if (key.equals("profile")) {
                if (resumeMultiBean.itemType == 2) {
                    resumeDataList.add(resumeMultiBean);
                }
                //只有自我评价和Summary添加到集合
            } else if (key.equals("summary")) {
                if (resumeMultiBean.itemType == 3) {
                    resumeDataList.add(resumeMultiBean);
                }
                //语言
            }else if(key.equals("languages")){
                if(resumeMultiBean.itemType == 5){
                    resumeDataList.add(resumeMultiBean);
                }
                //其他模块数据
            } else {
                if (resumeMultiBean.key.equals(key) && resumeMultiBean.itemType == 4) {
                    resumeDataList.add(resumeMultiBean);
                }
            }

            //模块的Title数据
            if (resumeMultiBean.key.equals(key) && resumeMultiBean.itemType == 1) {
                mTitlePosition = s;
                common = (ResumeCommonDataBean) resumeMultiBean;
            }
        }
        final ResumeDetailModelResponseData responseData = new ResumeDetailModelResponseData();
        // The new entry goes after the section's existing entries, so it is submitted last.
        if (isAddResumeData) {
            //添加非特殊类型的某个模块的某条数据
            resumeDataList.add(mAddResumeData);
        }
        // For a new section the header comes from the strip entry, since `common` found no title
        // row.
        if (isAddResumeModel) {
            //添加整个模块的数据
            resumeDataList.add(mAddResumeModelData);
            final ResumeCommonDataBean resumeCommonDataBean = mPresenter.mAddSectionList.get(mSectionPosition);
            responseData.key = resumeCommonDataBean.key;
            responseData.url = resumeCommonDataBean.url;
            responseData.model_name = resumeCommonDataBean.model_name;
            responseData.model_name_back = resumeCommonDataBean.model_name_back;
            responseData.add = resumeCommonDataBean.add;
        } else {
            responseData.key = common.key;
            responseData.url = common.url;
            responseData.model_name = common.model_name;
            responseData.model_name_back = common.model_name_back;
            responseData.add = common.add;
        }

        final List<Object> resumeDetailBeanList = new ArrayList<>();
        // In edit mode every entry is stamped with the title's `model_name`; this writes to the
        // shared row objects, so the list on screen changes as well.
        if (resumeDataList.size() > 0) {
            for (int d = 0; d < resumeDataList.size(); d++) {
                ResumeMultiBean resumeMultiBean = resumeDataList.get(d);

                if (isEditResumeData) {
                    resumeMultiBean.model_name = common.model_name;
                }
                resumeDetailBeanList.add(resumeMultiBean);
            }
            responseData.data = resumeDetailBeanList;
        } else {
            //如果数据全部删除了，就删除整个模块
            isDeleteResumeModel = true;
            // No entries left, for example after deleting the only skill, turns any mode into a
            // section deletion, so the submit observer reloads instead of removing one row.
            isEditResumeData = false;
            isAddResumeData = false;
            isDeleteResumeData = false;
            isAddResumeModel = false;
            responseData.data = resumeDetailBeanList;
            // Both names are reset to `common.model_name_back`, the same payload shape
            // `deleteResumeModel` sends.
            responseData.model_name_back = responseData.model_name = common.model_name_back;
        }
        // The section is sent as Gson JSON together with its key, and the loading dialog stays up
        // until `mSubmitLiveData` reports.
        String s = BaseApplication.getGson().toJson(responseData);
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.submitResumeData(s, key);
    }


    /** 直接删除整个模块 */
    private void deleteResumeModel() {
        // Sends the tapped section with an empty data list and `model_name` reset to
        // `model_name_back`. The cast means `mPosition` must point at a title row whose bean is a
        // `ResumeCommonDataBean`.
        isDeleteResumeModel = true;
        isEditResumeData = false;
        isAddResumeData = false;
        isDeleteResumeData = false;
        isAddResumeModel = false;
        ResumeCommonDataBean resumeCommonDataBean = (ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
        final ResumeDetailModelResponseData responseData = new ResumeDetailModelResponseData();
        responseData.key = resumeCommonDataBean.key;
        responseData.url = resumeCommonDataBean.url;
        responseData.model_name = resumeCommonDataBean.model_name_back;
        responseData.model_name_back = resumeCommonDataBean.model_name_back;
        responseData.add = resumeCommonDataBean.add;
        responseData.data = new ArrayList<>();
        String s = BaseApplication.getGson().toJson(responseData);

        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.submitResumeData(s, resumeCommonDataBean.key);

    }

    /**
     * 跳转到添加页面
     */
    private void toEditResume(String key) {
        // Add-mode shortcut: a null entry makes the overload below open an empty editor.
        toEditResume(key,null);
    }

    /**
     * 跳转到编辑页面，resumeMultiBean为空时为添加
     */
    private void toEditResume(String key, ResumeMultiBean resumeMultiBean) {
        // A null entry means add: the row at `mPosition` is cast to the section title and only its
        // `model_name` is passed. A non-null entry means edit: it is cast to the bean type of that
        // key. A key matching no branch opens nothing.
        if (key.equals("education")) {
            if (resumeMultiBean == null) {
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始教育经历添加
                ((SupportActivity) mActivity).start(EditResumeEducationFragment.newInstance(multiBean.model_name));
            } else {
                //开始编辑教育经历
                ((SupportActivity) mActivity).start(EditResumeEducationFragment.newInstance((ResumeEducationBean) resumeMultiBean));
            }
        } else if (key.equals("work_experience")) {
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始工作经历添加
                ((SupportActivity) mActivity).start(EditResumeWorkExpirenceFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑工作经历
                ((SupportActivity) mActivity).start(EditResumeWorkExpirenceFragment.newInstance((ResumeWorkExperienceBean) resumeMultiBean));
            }
        }else if(key.equals("training_certifications")){
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始培训经历添加
                ((SupportActivity) mActivity).start(EditResumeTrainingFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑培训经历
                ((SupportActivity) mActivity).start(EditResumeTrainingFragment.newInstance((ResumeTrainingCertificationsBean) resumeMultiBean));
            }
        }else if(key.equals("personal_information")){
            // Personal information has no add branch here; a null entry opens nothing, and that
            // section is added through `addResumeModel`.
            if(resumeMultiBean != null){
                //开始编辑个人信息
                ((SupportActivity) mActivity).start(EditResumePersonalInfoFragment.newInstance((ResumePersonalInfoBean) resumeMultiBean));
            }
        }else if(key.equals("personal_interest")
                ||key.equals("extra_curricular")
                ||key.equals("custom_section")){
            // The three keys share one editor; this path passes false with an existing entry,
            // while `addResumeModel` passes true with the strip entry.
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始兴趣爱好添加
                ((SupportActivity) mActivity).start(EditPersonalInterestFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑兴趣爱好
                ((SupportActivity) mActivity).start(EditPersonalInterestFragment.newInstance((ResumeCommonDataBean)resumeMultiBean,false));
            }
        }else if(key.equals("portfolio")){
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始个人项目添加
                ((SupportActivity) mActivity).start(EditResumePortfolioFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑个人项目
                ((SupportActivity) mActivity).start(EditResumePortfolioFragment.newInstance((ResumeCommonDataBean)resumeMultiBean,false));
            }
        }else if(key.equals("skills")){
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始技能添加
                ((SupportActivity) mActivity).start(EditResumeSkillFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑技能
                ((SupportActivity) mActivity).start(EditResumeSkillFragment.newInstance((ResumeSkillBean)resumeMultiBean));
            }
        }else if(key.equals("languages")){
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始语言添加
                ((SupportActivity) mActivity).start(EditResumeLanguageFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑语言
                ((SupportActivity) mActivity).start(EditResumeLanguageFragment.newInstance((ResumeAddLanguageBean)resumeMultiBean));
            }
        }else if(key.equals("projects")){
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始项目经历添加
                ((SupportActivity) mActivity).start(EditResumeProjectFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑项目经历
                ((SupportActivity) mActivity).start(EditResumeProjectFragment.newInstance((ResumeProjectsBean) resumeMultiBean));
            }
        }else if(key.equals("awards")){
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始荣誉添加
                ((SupportActivity) mActivity).start(EditResumeAwardsFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑荣誉
                ((SupportActivity) mActivity).start(EditResumeAwardsFragment.newInstance((ResumeCommonDataBean)resumeMultiBean,false));
            }
        }else if(key.equals("hardware_technology")){
            if(resumeMultiBean == null){
                ResumeCommonDataBean multiBean =(ResumeCommonDataBean) mPresenter.mResumeList.get(mPosition);
                //开始硬件添加
                ((SupportActivity) mActivity).start(EditResumeHardwareFragment.newInstance(multiBean.model_name));
            }else{
                //开始编辑硬件
                ((SupportActivity) mActivity).start(EditResumeHardwareFragment.newInstance((ResumeCommonDataBean)resumeMultiBean,false));
            }
        }else if(key.equals("declaration")
                ||key.equals("references")
                ||key.equals("career_highlight")){
            // As with personal information, these three keys only open the editor for an existing
            // entry; a null entry does nothing.
            if(resumeMultiBean != null){
                //开始编辑个人声明
                ((SupportActivity) mActivity).start(EditResumeDeclarationFragment.newInstance((ResumeCommonDataBean)resumeMultiBean,false));
            }
        }


    }

}
