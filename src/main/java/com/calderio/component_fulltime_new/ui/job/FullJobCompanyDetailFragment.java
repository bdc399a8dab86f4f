/*
 * Shows one company's detail page: a header with logo, name, staff size, industry, summary,
 * address and website, then horizontal strips of recruiters, photos and videos, and a bottom
 * sliding drawer that lists the company's jobs. newInstance puts the company id into the
 * arguments, and init copies it into the view model, binds each adapter to a list owned by the
 * view model, wires the listeners and asks for the detail. When the view model's detail LiveData
 * changes, the views are filled through static apply helpers that call private setters. Those
 * setters refill the shared lists in place. The title-bar star is a save toggle: its state is kept
 * in isSaved and changes only when the view model's save LiveData reports success.
 */
package com.calderio.component_fulltime_new.ui.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjt2325.cameralibrary.video.PreviewVideoActivity;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.adapter.FullJobCompanyDetailPictureAdapter;
import com.calderio.component_fulltime_new.adapter.FullJobCompanyDetailRecruiterAdapter;
import com.calderio.component_fulltime_new.adapter.FullJobCompanyDetailVideoAdapter;
import com.calderio.component_fulltime_new.adapter.FullJobHomeAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseCompanyData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseRecruiterData;
import com.calderio.component_fulltime_new.bean.response.FullJobVideoData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobCompanyDetailViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.widget.decoration.MyItemDecoration;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * mPresenter is the FullJobCompanyDetailViewModel instance given by the base class. It holds the
 * company id, the save flags and every list that the adapters display.
 */
public class FullJobCompanyDetailFragment extends BasicSupportFragment<FullJobCompanyDetailViewModel> {
    private EasyTitleBar mTitleBar;
    /**
     * Not found in the layout. It is the star image that initListener gets from the title bar's
     * first right-hand slot after adding it there.
     */
    private ImageView mSaveIv;
    private SlidingDrawer mSlidingDrawer;
    private TextView mButtonTitleTv;
    private RecyclerView mRecyclerView;
    private ImageView mCompanyLogoIv;
    private TextView mCompanyNameTv;
    private TextView mCompanyIndustryTv;
    private TextView mIntroductionTv;
    private TextView mCompanyAddressTv;
    private TextView mWebsiteTv;

    private RecyclerView mRecruiterRv;
    private RecyclerView mPictureRv;
    private RecyclerView mVideoRv;

    /**
     * Shows the company's jobs inside the sliding drawer. The other three adapters feed the
     * horizontal recruiter, photo and video strips.
     */
    private FullJobHomeAdapter mAdapter;
    private FullJobCompanyDetailRecruiterAdapter mRecruiterAdapter;
    private FullJobCompanyDetailPictureAdapter mPictureAdapter;
    private FullJobCompanyDetailVideoAdapter mVideoAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_job_company_detail;
    }

    @Override
    public void init() {
        // Needs arguments set by newInstance, because getArguments() returns null on a fragment
        // created without them. The view fields used below are set in initViews, so init depends
        // on that having run first.
        mPresenter.mCompanyId = getArguments().getString("company_id");
        mRecyclerView.addItemDecoration(new MyItemDecoration(10.0F,
                CommUtils.getColor(com.calderio.componentservice.R.color.invite_friends_gray)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is given the view model's list object itself. setJobList later clears and
        // refills this same list and then notifies the adapter.
        mAdapter = new FullJobHomeAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mRecruiterRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecruiterAdapter = new FullJobCompanyDetailRecruiterAdapter(mPresenter.mRecruiterDatas);
        mRecruiterRv.setAdapter(mRecruiterAdapter);

        mPictureRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mPictureAdapter = new FullJobCompanyDetailPictureAdapter(mPresenter.mPictureList);
        mPictureRv.setAdapter(mPictureAdapter);

        mVideoRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mVideoAdapter = new FullJobCompanyDetailVideoAdapter(mPresenter.mVideoList);
        mVideoRv.setAdapter(mVideoAdapter);

        // Listeners are attached before the detail request is made, so the save star exists before
        // any response updates its icon.
        initListener();
        initData();
    }

    private void initListener() {
        mPictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_item_full_job_company_detail_picture) {
                    // The preview engine takes a list of Object, so the picture URL strings are
                    // copied into a fresh list. Position is then the index of the tapped photo in
                    // that list.
                    ArrayList<Object> photoList = new ArrayList<>();
                    photoList.addAll(mPresenter.mPictureList);
                    ImagePreviewEngine.get().multipleImagePreview(mActivity, (ImageView) view, photoList, position, new OnSrcViewUpdateListener() {
                        @Override
                        public void onSrcViewUpdate(@NonNull ImageViewerPopupView imageViewerPopupView, int i) {
                            // Called when the viewer moves to image i. It looks for the matching
                            // thumbnail among the picture RecyclerView's attached children. If no
                            // child sits at that index, or the child has no picture view, the
                            // thumbnail that was first tapped is used as the source.
                            View childView = getPictureRv(FullJobCompanyDetailFragment.this).getChildAt(i);
                            ImageView childImg = childView != null ? childView.findViewById(R.id.iv_item_full_job_company_detail_picture) : null;
                            if (childImg != null) {
                                imageViewerPopupView.updateSrcView(childImg);
                            } else {
                                imageViewerPopupView.updateSrcView((ImageView) view);
                            }
                        }
                    });
                }
            }
        });
        mVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mVideoList, which holds the same items the video adapter was
                // built with. The video's URL is handed to the video preview screen.
                FullJobVideoData data = mPresenter.mVideoList.get(position);
                PreviewVideoActivity.startInstance(mActivity, data.video);
            }
        });
        mTitleBar.addRightImg(R.drawable.iv_full_job_detail_star, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // The save type tells fullJobSaveCompany what to do: "2" when the company is
                // already saved and "1" when it is not. isSaved and the icon do not change here;
                // they flip only after mSaveCompanyLiveData reports success.
                if (mPresenter.isSaved) {
                    mPresenter.mSaveType = "2";
                } else {
                    mPresenter.mSaveType = "1";
                }
                mPresenter.fullJobSaveCompany();
            }
        });
        // Index 0 is the star added just above, so this line must come after addRightImg. Without
        // it, mSaveIv stays null when the observers set its image.
        mSaveIv = (ImageView) mTitleBar.getRightLayout(0);
        // While the drawer is open its job list shows, so the collapsed title is hidden. Closing
        // the drawer shows the title again.
        mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                getButtonTitleTv(FullJobCompanyDetailFragment.this).setVisibility(View.GONE);
            }
        });
        mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                getButtonTitleTv(FullJobCompanyDetailFragment.this).setVisibility(View.VISIBLE);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDatas. Only a tap on the item's root view opens
                // FullJobDetailFragment, passing that job's id.
                FullJobHomeListData data = mPresenter.mDatas.get(position);
                if (R.id.ll_item_full_job_home_root == view.getId()) {
                    start(FullJobDetailFragment.newInstance(data.id));
                }
            }
        });
    }

    private void initData() {
        mPresenter.getCompanyDetailData();
    }

    /**
     * Creates the page for one company. The id is stored under "company_id", which init reads
     * back.
     */
    public static FullJobCompanyDetailFragment newInstance(String companyId) {
        FullJobCompanyDetailFragment fragment = new FullJobCompanyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initObserver() {
        super.initObserver();
        // Fills the page each time detail data arrives; a null value changes nothing. The star
        // follows the server's saved field: "1" sets isSaved to true and shows the selected star,
        // and any other value shows the plain star.
        mPresenter.mCompanyDetailLiveData.observe(this, new Observer<FullJobHomeResponseCompanyData>() {
            @Override
            public void onChanged(FullJobHomeResponseCompanyData data) {
                if (data != null) {
                    if (data.saved.equals("1")) {
                        mPresenter.isSaved = true;
                        getSaveIv(FullJobCompanyDetailFragment.this).setImageResource(R.drawable.iv_full_job_detail_star_selected);
                    } else {
                        mPresenter.isSaved = false;
                        getSaveIv(FullJobCompanyDetailFragment.this).setImageResource(R.drawable.iv_full_job_detail_star);
                    }
                    // Recruiters, photos and videos go through setters that ignore a null or empty
                    // list. On a repeat load where one of these comes back empty, the old entries
                    // stay on screen.
                    applyCompanyDetail(FullJobCompanyDetailFragment.this, data);
                    applyRecruiterList(FullJobCompanyDetailFragment.this, data.recruiters);
                    applyPictureList(FullJobCompanyDetailFragment.this, data.photo);
                    applyVideoList(FullJobCompanyDetailFragment.this, data.video);
                    List<FullJobHomeListData> mJobList = data.job;
                    // The drawer is shown only when the company has at least one job. Its
                    // collapsed title is the first job's title, so a list of jobs "A", "B" shows
                    // "A" on the closed handle.
                    if (mJobList != null && mJobList.size() > 0) {
                        getSlidingDrawer(FullJobCompanyDetailFragment.this).setVisibility(View.VISIBLE);
                        getButtonTitleTv(FullJobCompanyDetailFragment.this).setText(data.job.get(0).title);
                        applyJobList(FullJobCompanyDetailFragment.this, data.job);
                    } else {
                        // Here the drawer is only hidden. setJobList is not called, so mDatas
                        // keeps whatever it held before.
                        getSlidingDrawer(FullJobCompanyDetailFragment.this).setVisibility(View.GONE);
                    }
                }
            }
        });
        // A true result means the save or unsave request succeeded, and both isSaved and the icon
        // flip. A false or null result leaves them as they were. On success, true is posted on the
        // "event_full_conpany_collect_changed" event so other observers can refresh.
        mPresenter.mSaveCompanyLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    if (mPresenter.isSaved) {
                        mPresenter.isSaved = false;
                        getSaveIv(FullJobCompanyDetailFragment.this).setImageResource(R.drawable.iv_full_job_detail_star);
                    } else {
                        mPresenter.isSaved = true;
                        getSaveIv(FullJobCompanyDetailFragment.this).setImageResource(R.drawable.iv_full_job_detail_star_selected);
                    }
                    LiveEventBus.get("event_full_conpany_collect_changed").post(true);

                }
            }
        });
    }

    @Override
    public void initViews(View mView) {
        super.initViews(mView);
        mTitleBar = mView.findViewById(R.id.easy_title_bar);
        mSlidingDrawer = mView.findViewById(R.id.sliding_drawer_full_job_company_detail);
        mButtonTitleTv = mView.findViewById(R.id.tv_full_job_company_detail_button_title);
        mRecyclerView = mView.findViewById(R.id.recycler_view_full_job_company_detail);
        mCompanyLogoIv = mView.findViewById(R.id.iv_full_job_company_detail_company_logo);
        mCompanyNameTv = mView.findViewById(R.id.tv_full_job_company_detail_company_name);
        mCompanyIndustryTv = mView.findViewById(R.id.tv_full_job_company_detail_company_industry);
        mIntroductionTv = mView.findViewById(R.id.tv_full_job_company_detail_introduction);
        mCompanyAddressTv = mView.findViewById(R.id.tv_full_job_company_detail_address);
        mWebsiteTv = mView.findViewById(R.id.tv_full_job_company_detail_website);

        mRecruiterRv = mView.findViewById(R.id.recycler_view_full_job_company_detail_recruiter);
        mPictureRv = mView.findViewById(R.id.recycler_view_full_job_company_detail_picture);
        mVideoRv = mView.findViewById(R.id.recycler_view_full_job_company_detail_video);
    }

    @Override
    public void onSupportVisible() {
        // Runs each time the fragment becomes visible again. It posts the
        // black_full_job_company_info_bg color on the "2001" event channel.
        LiveEventBus.get("2001", Integer.class).post(CommUtils.getColor(com.calderio.componentservice.R.color.black_full_job_company_info_bg));
    }


    @SuppressLint("SetTextI18n")
    private void setCompanyDetailView(FullJobHomeResponseCompanyData data) {
        // Loads the logo into its view, showing the shared placeholder until the image is ready or
        // if it fails to load.
        GlideImageEngine.get().imageLoad(mCompanyLogoIv, data.logo, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
        mCompanyNameTv.setText(data.full_name);
        // A staff_size_max of "0" is treated as having no upper bound. For example, min "500" with
        // max "0" gives "500+ <kong_employees> - <industry name>". Min "10" with max "50" gives
        // "10-50 <kong_employees> - <industry name>".
        if (data.staff_size_max.equals("0")) {
            mCompanyIndustryTv.setText(data.staff_size_min + "+ " + getString(com.calderio.componentservice.R.string.kong_employees) + " - " + data.industry.name);
        } else {
            mCompanyIndustryTv.setText(data.staff_size_min + "-" + data.staff_size_max + " " + getString(com.calderio.componentservice.R.string.kong_employees) + " - " + data.industry.name);
        }
        mIntroductionTv.setText(data.summary);
        mCompanyAddressTv.setText(data.address);
        mWebsiteTv.setText(data.website);
    }

    /**
     * A non-empty list replaces the drawer's job items. A null or empty list clears them and sets
     * an inflated empty layout on the adapter, so that layout shows instead of rows.
     */
    private void setJobList(List<FullJobHomeListData> data) {
        if ((data != null) && (data.size() > 0)) {
            mPresenter.mDatas.clear();
            mPresenter.mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        } else {
            mPresenter.mDatas.clear();
            View emptylayout = CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8);
            mAdapter.setEmptyView(emptylayout);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the recruiter strip's items only when the list has entries. A null or empty list
     * leaves the current items as they are. The photo and video setters below follow the same
     * rule.
     */
    private void setRecruiterList(List<FullJobHomeResponseRecruiterData> data) {
        if ((data != null) && (data.size() > 0)) {
            mPresenter.mRecruiterDatas.clear();
            mPresenter.mRecruiterDatas.addAll(data);
            mRecruiterAdapter.notifyDataSetChanged();
        }
    }

    private void setPictureList(List<String> data) {
        if ((data != null) && (data.size() > 0)) {
            mPresenter.mPictureList.clear();
            mPresenter.mPictureList.addAll(data);
            mPictureAdapter.notifyDataSetChanged();
        }
    }

    private void setVideoList(List<FullJobVideoData> data) {
        if ((data != null) && (data.size() > 0)) {
            mPresenter.mVideoList.clear();
            mPresenter.mVideoList.addAll(data);
            mVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static pass-through to the private setter that takes the fragment instance. The LiveData
     * observers use it and the other static helpers below to reach this fragment's members.
     */
    public static void applyCompanyDetail(final FullJobCompanyDetailFragment fragment, final FullJobHomeResponseCompanyData data) {
        fragment.setCompanyDetailView(data);
    }

    /**
     * Used by the image viewer's source callback to find thumbnails in the photo strip.
     */
    public static RecyclerView getPictureRv(final FullJobCompanyDetailFragment fragment) {
        return fragment.mPictureRv;
    }

    public static void applyRecruiterList(final FullJobCompanyDetailFragment fragment, final List<FullJobHomeResponseRecruiterData> data) {
        fragment.setRecruiterList(data);
    }

    public static void applyPictureList(final FullJobCompanyDetailFragment fragment, final List<String> data) {
        fragment.setPictureList(data);
    }

    public static void applyVideoList(final FullJobCompanyDetailFragment fragment, final List<FullJobVideoData> data) {
        fragment.setVideoList(data);
    }

    public static void applyJobList(final FullJobCompanyDetailFragment fragment, final List<FullJobHomeListData> data) {
        fragment.setJobList(data);
    }

    /**
     * The detail observer uses this to show or hide the whole job drawer, depending on whether any
     * jobs came back.
     */
    public static SlidingDrawer getSlidingDrawer(final FullJobCompanyDetailFragment fragment) {
        return fragment.mSlidingDrawer;
    }

    public static TextView getButtonTitleTv(final FullJobCompanyDetailFragment fragment) {
        return fragment.mButtonTitleTv;
    }

    /**
     * Returns the star taken from the title bar. It is null until initListener has run.
     */
    public static ImageView getSaveIv(final FullJobCompanyDetailFragment fragment) {
        return fragment.mSaveIv;
    }
}
