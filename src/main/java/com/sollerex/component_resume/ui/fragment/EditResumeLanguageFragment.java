/*
 * Lets the user choose one language from a list loaded through the view model and set its spoken
 * and written levels, either to add an entry or a section or to edit an existing entry. The
 * factories each set exactly one mode flag. init builds the adapter on the view model's mDatas,
 * reads the arguments, wires the clicks and asks the view model for the language names. When the
 * names arrive, the observer rebuilds mDatas and restores the selection and levels of the language
 * being edited. Item clicks then change selection and levels in that same list. Save reads the
 * selected row and announces it over LiveEventBus, and the screen closes on the submit-success
 * event.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.adapter.EditResumeLanguageAdapter;
import com.sollerex.component_resume.bean.ResumeAddLanguageBean;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.mvvm.vm.EditResumeLanguageViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditResumeLanguageFragment extends BasicSupportFragment<EditResumeLanguageViewModel> {
    private Boolean isEditData = false;
    private Boolean isAddData = false;
    private Boolean isAddModel = false;
    private EasyTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private EditResumeLanguageAdapter mAdapter;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    private LinearLayout mDeleteLl;

    private String mModelName;
    /**
     * Language being edited; set only by the edit factory and null otherwise. It is used both to
     * preselect its row and as the object save writes into.
     */
    private ResumeAddLanguageBean mLanguageBean;
    private ResumeCommonDataBean mAddSectionBean;

    /**
     * Add-section mode: the bean supplies the title, and the list starts with nothing selected.
     */
    public static EditResumeLanguageFragment newInstance(ResumeCommonDataBean bean) {
        Bundle bundle = new Bundle();
        EditResumeLanguageFragment fragment = new EditResumeLanguageFragment();
        bundle.putBoolean("is_add_model", true);
        bundle.putString("model_name", bean.model_name);
        bundle.putSerializable("add_section", bean);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Edit mode: the language is stored so its row can be preselected and later overwritten on
     * save; the delete button is shown.
     */
    public static EditResumeLanguageFragment newInstance(ResumeAddLanguageBean languageBean) {
        Bundle bundle = new Bundle();
        EditResumeLanguageFragment fragment = new EditResumeLanguageFragment();
        bundle.putBoolean("is_edit_data", true);
        bundle.putString("model_name", languageBean.model_name);
        bundle.putSerializable("language", languageBean);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Add-entry mode with only the section name; nothing is preselected.
     */
    public static EditResumeLanguageFragment newInstance(String modelName) {
        Bundle bundle = new Bundle();
        EditResumeLanguageFragment fragment = new EditResumeLanguageFragment();
        bundle.putBoolean("is_add_data", true);
        bundle.putString("model_name", modelName);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_language;
    }

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on mPresenter.mDatas, and every change below edits that list and
        // then notifies the adapter. The adapter must exist before initListener attaches the item
        // click handler to it.
        mAdapter = new EditResumeLanguageAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        Bundle bundle = getArguments();
        mLanguageBean = (ResumeAddLanguageBean) bundle.getSerializable("language");
        mAddSectionBean = (ResumeCommonDataBean) bundle.getSerializable("add_section");
        mModelName = bundle.getString("model_name");
        isAddData = bundle.getBoolean("is_add_data");
        isEditData = bundle.getBoolean("is_edit_data");
        isAddModel = bundle.getBoolean("is_add_model");
        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);
        }
        mTitleBar.setTitle(mModelName);
        initListener();
        // Starts the load whose result arrives through mLanguageLiveData in initObserver.
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                pop();
            }
        });
        // Each emission rebuilds mDatas from the loaded names, which discards any selection made
        // in the list before it.
        mPresenter.mLanguageLiveData.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                if (strings != null && strings.size() > 0) {
                    mPresenter.mDatas.clear();
                    for (int i = 0; i < strings.size(); i++) {
                        ResumeAddLanguageBean bean = new ResumeAddLanguageBean();
                        bean.title = strings.get(i);
                        // Matching is by title. With names [English, French] and an edited
                        // language titled French, the second row comes back selected with that
                        // entry's spoken and written levels, and English gets no levels set here.
                        if (mLanguageBean != null && bean.title.equals(mLanguageBean.title)) {
                            bean.isSelected = true;
                            bean.written = mLanguageBean.written;
                            bean.spoken = mLanguageBean.spoken;
                        }
                        mPresenter.mDatas.add(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }

            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view_edit_resume_language);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mSaveLl = view.findViewById(R.id.ll_edit_resume_language_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_language_cancel);
        mDeleteLl = view.findViewById(R.id.ll_edit_resume_language_delete);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            saveData();
        });
        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            pop();
        });
        RxView.clicks(mDeleteLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true);
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final int id = view.getId();
                ResumeAddLanguageBean item = mPresenter.mDatas.get(position);
                if (id == R.id.ll_item_resume_edit_language_name) {
                    // Single choice: tapping a name selects that row and clears every other one,
                    // so at most one row is selected. The whole list is redrawn because other rows
                    // change too.
                    for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                        if (i == position) {
                            mPresenter.mDatas.get(i).isSelected = true;
                        } else {
                            mPresenter.mDatas.get(i).isSelected = false;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (id == R.id.tv_spoken_excellent) {
                    mPresenter.mDatas.get(position).spoken = "Excellent";
                    mAdapter.notifyItemChanged(position);
                } else if (id == R.id.tv_spoken_fair) {
                    mPresenter.mDatas.get(position).spoken = "Fair";
                    mAdapter.notifyItemChanged(position);
                } else if (id == R.id.tv_spoken_basic) {
                    mPresenter.mDatas.get(position).spoken = "Basic";
                    mAdapter.notifyItemChanged(position);
                } else if (id == R.id.tv_written_excellent) {
                    mPresenter.mDatas.get(position).written = "Excellent";
                    mAdapter.notifyItemChanged(position);
                } else if (id == R.id.tv_written_fair) {
                    mPresenter.mDatas.get(position).written = "Fair";
                    mAdapter.notifyItemChanged(position);
                } else if (id == R.id.tv_written_basic) {
                    mPresenter.mDatas.get(position).written = "Basic";
                    mAdapter.notifyItemChanged(position);
                }

            }
        });
    }

    private void initData() {
        mPresenter.getResumeLanguage();
    }

    private void saveData() {
        if (isEditData) {
            // Edit mode copies the first selected row's title and levels into the stored bean in
            // place and posts only true. If no row is selected, the loop ends without returning
            // and control goes on to the search below. There the missing selection shows the
            // toast, and no event is posted because neither add flag is set.
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                ResumeAddLanguageBean bean = mPresenter.mDatas.get(i);
                if (bean.isSelected) {
                    mLanguageBean.title = bean.title;
                    mLanguageBean.spoken = bean.spoken;
                    mLanguageBean.written = bean.written;
                    LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
                    return;
                }
            }
        }
        // Finds the first selected row. bean is reset to null on each unselected row, so it ends
        // null when nothing is selected. For example, rows [English, French*] break at index 1
        // with French.
        ResumeAddLanguageBean bean = null;
        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
            bean = mPresenter.mDatas.get(i);
            if (bean.isSelected) {
                bean = mPresenter.mDatas.get(i);
                break;
            } else {
                bean = null;
            }
        }
        // Without a selection nothing is posted and the screen stays open.
        if (bean == null) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please select language");
            return;
        }
        // Posts the row object taken from mDatas; only one add flag is set per mode, so a single
        // event goes out.
        if (isAddData) {
            LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(bean);
        }
        if (isAddModel) {
            LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(bean);
        }

    }
}
