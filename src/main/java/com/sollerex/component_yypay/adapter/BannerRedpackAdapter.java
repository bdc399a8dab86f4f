/*
 * Binds MyRedpackReviewBean pages into a banner, each inflated from item_redpack_detail. A bind
 * loads the top image through either the GIF path or the static path of GlideImageEngine, showing
 * the progress bar until the load callback hides it. It then switches the page, according to
 * isShowMyInfo, between the owner's info (avatar, name, tips, money block) and the open image.
 */
package com.sollerex.component_yypay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.MyRedpackReviewBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerRedpackAdapter extends BannerAdapter<MyRedpackReviewBean, BannerRedpackAdapter.RedpackViewHolder> {
    public BannerRedpackAdapter(List<MyRedpackReviewBean> datas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(datas);
    }

    /**
     * Looks up each child view once per inflated page so that later binds reuse the references.
     */
    public static class RedpackViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_redpack_top;
        public TextView tv_my_name;
        public ImageView iv_my_avatar;
        public TextView tv_my_tips;
        public ImageView iv_redpack_open;
        public View ll_my_money;

        public ProgressBar mProgressBar;

        public RedpackViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_redpack_top = itemView.findViewById(R.id.iv_redpack_top);
            tv_my_name = itemView.findViewById(R.id.tv_my_name);
            iv_my_avatar = itemView.findViewById(R.id.iv_my_avatar);
            tv_my_tips = itemView.findViewById(R.id.tv_my_tips);
            iv_redpack_open = itemView.findViewById(R.id.iv_redpack_open);
            ll_my_money = itemView.findViewById(R.id.ll_my_money);

            mProgressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public RedpackViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpack_detail, parent, false);
        //创建view
        return new RedpackViewHolder(view);
    }

    @Override
    public void onBindView(RedpackViewHolder holder, MyRedpackReviewBean data, int position, int size) {
        if (!CheckUtil.isEmpty(data.redpackImage)) {
            // The check is case-sensitive and applies to the whole string: "a.gif" takes the GIF
            // path, while "a.GIF" or "a.gif?v=1" take the static one.
            if (data.redpackImage.endsWith(".gif")) {
                // The spinner is shown before the load starts; the callback passed to the engine
                // hides it again.
                holder.mProgressBar.setVisibility(View.VISIBLE);
                GlideImageEngine.get().imageDownLoadGif(holder.iv_redpack_top, data.redpackImage, 0, () -> {
                    holder.mProgressBar.setVisibility(View.GONE);
                });
            } else {
                holder.mProgressBar.setVisibility(View.VISIBLE);
                GlideImageEngine.get().imageLoad(holder.iv_redpack_top, data.redpackImage, 0, () -> {
                    holder.mProgressBar.setVisibility(View.GONE);
                });
            }
        } else {
            // Clearing the drawable keeps a reused page from showing the previous bean's image.
            holder.iv_redpack_top.setImageDrawable(null);
        }
        // Both branches set the visibility of every toggled view, so a reused page never keeps the
        // other mode's state; the false branch hides the name and tips without clearing their
        // text.
        if (data.isShowMyInfo) {
            holder.iv_redpack_open.setVisibility(View.GONE);
            holder.iv_my_avatar.setVisibility(View.VISIBLE);
            // The avatar is loaded with no placeholder argument.
            GlideImageEngine.get().imageLoad(holder.iv_my_avatar, data.myAvatar);
            holder.tv_my_name.setVisibility(View.VISIBLE);
            holder.tv_my_name.setText(data.myName);
            holder.tv_my_tips.setVisibility(View.VISIBLE);
            holder.tv_my_tips.setText(data.myTips);

            holder.ll_my_money.setVisibility(View.VISIBLE);
        } else {
            holder.iv_redpack_open.setVisibility(View.VISIBLE);
            holder.iv_my_avatar.setVisibility(View.GONE);
            holder.tv_my_name.setVisibility(View.GONE);
            holder.tv_my_tips.setVisibility(View.GONE);

            holder.ll_my_money.setVisibility(View.GONE);
        }
    }
}
