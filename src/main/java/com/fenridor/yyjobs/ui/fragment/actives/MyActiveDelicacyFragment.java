/*
 * Shows four delicacy counts from an ActiveCounts object: the post and buyer values of
 * delicacy_post go in the publisher text views, and the bought and seller values of
 * delicacy_bought go in the holder text views. The counts arrive either as a serialized fragment
 * argument set by obtainInstance or through setActiveData. showData is the only method that writes
 * them to the views. It checks the counts, each section and each view for null, so it can run
 * before the views are bound or with partial data.
 */
package com.fenridor.yyjobs.ui.fragment.actives;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.base.BasicPresenter;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.ActiveCounts;

public class MyActiveDelicacyFragment extends BasicFragment {
    /**
     * Publisher-side count views, filled from delicacy_post by showData; they stay null until
     * initViews binds them.
     */
    private TextView mIvDelicacyPublishScheduleNum, mIvDelicacyPublishHistoryNum;
    private TextView mIvDelicacyHolderScheduleNum, mIvDelicacyHolderHistoryNum;
    private LinearLayout mClDelicacyPublisher, mClDelicacyHolder;
    /**
     * Last counts received, from setActiveData or the arguments; showData reads only this field.
     */
    private ActiveCounts mActiveCounts;

    public static MyActiveDelicacyFragment obtainInstance(ActiveCounts activeCounts) {
        Bundle bundle = new Bundle();
        // The key must match the one init reads back; Android keeps the arguments Bundle when it
        // recreates the fragment.
        bundle.putSerializable("ActiveCounts", activeCounts);
        MyActiveDelicacyFragment fragment = new MyActiveDelicacyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_active_delicacy;
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public void init() {
        // The counts from the arguments are used only if none were passed in earlier through
        // setActiveData.
        if (mActiveCounts == null) {
            // Relies on the fragment having been built through obtainInstance, which sets the
            // arguments; if the stored value is null, showData has nothing to show.
            mActiveCounts = (ActiveCounts) getArguments().getSerializable("ActiveCounts");
        }
        showData();
        initListener();
    }

    @Override
    public void initViews(View contentView) {
        mClDelicacyPublisher = contentView.findViewById(R.id.cl_delicacy_publisher);
        mIvDelicacyPublishScheduleNum = contentView.findViewById(R.id.iv_delicacy_publish_schedule_num);
        mIvDelicacyPublishHistoryNum = contentView.findViewById(R.id.iv_delicacy_publish_history_num);
        mClDelicacyHolder = contentView.findViewById(R.id.cl_delicacy_holder);
        mIvDelicacyHolderScheduleNum = contentView.findViewById(R.id.iv_delicacy_holder_schedule_num);
        mIvDelicacyHolderHistoryNum = contentView.findViewById(R.id.iv_delicacy_holder_history_num);
    }

    /**
     * This may run before the views are bound. showData skips every TextView that is still null,
     * and init shows these counts later.
     */
    public void setActiveData(ActiveCounts activeCounts) {
        mActiveCounts = activeCounts;
        showData();
    }

    private void showData() {
        if (mActiveCounts != null) {
            ActiveCounts.DelicacyPostBean delicacyPost = mActiveCounts.delicacy_post;
            // Each section is checked on its own, so a missing delicacy_post leaves the publisher
            // views unchanged while the holder counts still show.
            if (delicacyPost != null) {
                if (mIvDelicacyPublishScheduleNum != null) {
                    mIvDelicacyPublishScheduleNum.setText(delicacyPost.post);
                }
                if (mIvDelicacyPublishHistoryNum != null) {
                    mIvDelicacyPublishHistoryNum.setText(delicacyPost.buyer);
                }
            }
            ActiveCounts.DelicacyBoughtBean delicacyBought = mActiveCounts.delicacy_bought;
            if (delicacyBought != null) {
                if (mIvDelicacyHolderScheduleNum != null) {
                    mIvDelicacyHolderScheduleNum.setText(delicacyBought.bought);
                }
                if (mIvDelicacyHolderHistoryNum != null) {
                    mIvDelicacyHolderHistoryNum.setText(delicacyBought.seller);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
    }
}
