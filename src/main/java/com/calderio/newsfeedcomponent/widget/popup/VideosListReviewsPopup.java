/*
 * A bottom-sheet popup listing comments in a RecyclerView, with a review-count title, a close
 * button and a new-comment row. initPopupContent fixes the box height to two-thirds of the screen,
 * sets the title and wires the clicks to OnSelectItemListener. setReviewData replaces the whole
 * list, and setCommentsNum appends one comment and updates the title. Both use mAdapter and
 * mTvTotalReviewTitle, which are only assigned in initPopupContent, so they need it to have run
 * first.
 */
package com.calderio.newsfeedcomponent.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.PopupCommentAdapter;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class VideosListReviewsPopup extends BottomPopupView {

    private Context mContext;
    private int mCommentNum;
    private RecyclerView mRecyclerView;
    /**
     * This is the list handed to the adapter; setReviewData and setCommentsNum mutate it and then
     * notify the adapter.
     */
    private List<DetailCommentBean.CommentListBean> mList = new ArrayList<>();
    private PopupCommentAdapter mAdapter;
    private OnSelectItemListener mListener;
    private TextView mTvTotalReviewTitle;

    public VideosListReviewsPopup(@NonNull Context context, int commentNum, OnSelectItemListener listener) {
        super(context);
        mContext = context;
        mCommentNum = commentNum;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_videos_reviews;
    }

    @Override
    public int getMaxHeight() {
        // Caps the popup at two-thirds of the screen height; on a 2000px screen that is 1320px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .66f);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        LinearLayout ll_pop = findViewById(R.id.ll_popup_box);
        ViewGroup.LayoutParams layoutParams = ll_pop.getLayoutParams();
        // Forces the box to the same two-thirds height, so the sheet keeps that size even with few
        // comments.
        layoutParams.height = (int) (XPopupUtils.getScreenHeight(getContext()) * .66f);
        ll_pop.setLayoutParams(layoutParams);

        mRecyclerView = findViewById(R.id.recycler_view);
        mTvTotalReviewTitle = findViewById(R.id.tv_total_review_title);
        // A count of 1 reads "1 Review", larger counts read "N Reviews", and zero or negative
        // counts show "0 Reviews".
        if (mCommentNum > 0) {
            if (mCommentNum == 1) {
                mTvTotalReviewTitle.setText(mCommentNum + " Review");
            } else {
                mTvTotalReviewTitle.setText(mCommentNum + " Reviews");
            }
        } else {
            mTvTotalReviewTitle.setText("0 Reviews");
        }

        findViewById(R.id.iv_popup_close).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.ll_new_comment).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBottomReviewClick();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PopupCommentAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DetailCommentBean.CommentListBean commentListBean = mList.get(position);
            // Avatar taps go to onListAvatarClick; any other child view click reports the comment
            // id, member name and member id as strings.
            if (view.getId() == R.id.iv_news_comment_avatar) {
                //头像点击
                if (mListener != null) {
                    mListener.onListAvatarClick();
                }
            } else {
                DetailCommentBean.CommentListBean item = mList.get(position);
                String memberId = item.member_id + "";
                String memberName = item.member_name;
                if (mListener != null) {
                    mListener.onListReviewClick(item.id + "", memberName, memberId);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("SetTextI18n")
    public void setCommentsNum(int num, DetailCommentBean.CommentListBean comment) {
        mTvTotalReviewTitle.setText(num + (num == 1 ? " Review" : " Reviews"));
        mList.add(comment);
        mAdapter.notifyItemRangeInserted(mList.size() - 1, 1);
        mRecyclerView.scrollToPosition(mList.size() - 1);
    }

    /**
     * Replaces the contents of mList with the given entries and refreshes the whole adapter.
     */
    public void setReviewData(List<DetailCommentBean.CommentListBean> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnSelectItemListener {
        void onListAvatarClick();

        void onListReviewClick(String replyId, String memberName, String memberId);

        void onBottomReviewClick();
    }


}
