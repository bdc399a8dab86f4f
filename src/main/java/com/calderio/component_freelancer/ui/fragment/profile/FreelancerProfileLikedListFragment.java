/*
 * Fetches the likers once, when the page is set up, and shows them in a vertical list; tapping a
 * row's child view opens that member's profile. The request goes straight to the API service with
 * its own content-type and accept headers, and the view model is used only for the token. The one
 * subscription is kept in mLikedDisposable and disposed of when the fragment is destroyed.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.FreelancerProfileLikedAdapter;
import com.calderio.component_freelancer.bean.FreelancerLikedBean;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileViewModel;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.componentservice.base.BasicSupportFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The members who liked the member's freelancer profile; a tap opens that member's profile.
 */
public class FreelancerProfileLikedListFragment extends BasicSupportFragment<FreelancerProfileViewModel> {

    private RecyclerView mRecyclerView;
    private Disposable mLikedDisposable;
    private final List<FreelancerLikedBean> mDatas = new ArrayList<>();
    /**
     * Must stay below mDatas: field initializers run in order, and the adapter shows that list
     * itself.
     */
    private final FreelancerProfileLikedAdapter mAdapter = new FreelancerProfileLikedAdapter(mDatas);

    public static FreelancerProfileLikedListFragment newInstance() {
        Bundle args = new Bundle();
        FreelancerProfileLikedListFragment fragment = new FreelancerProfileLikedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_profile_liked_list;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view_freelancer_liked);
    }

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // This is the item-child click listener, so only child views the adapter marks clickable
        // react. position indexes mDatas.
        mAdapter.setOnItemChildClickListener((adapter, view, position) ->
                start(FreelancerProfileFragment.newInstance(mDatas.get(position).user_id)));
        FreelancerApiServiceCache.get().getFreelancerLikedList("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", mPresenter.checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<FreelancerLikedBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Keeps the single subscription so onDestroy can stop it, and a late reply
                        // then never touches a destroyed view.
                        mLikedDisposable = disposable;
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // On failure the list keeps what it had, which is empty on the first load,
                        // and only a toast appears.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(List<FreelancerLikedBean> likers) {
                        // Replaces rather than appends, so a repeated emission never duplicates
                        // rows.
                        mDatas.clear();
                        mDatas.addAll(likers);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Null if no subscription was handed over, and then there is nothing to dispose of.
        if (mLikedDisposable != null) {
            mLikedDisposable.dispose();
        }
        super.onDestroy();
    }
}
