/*
 * Binds company news items to rows showing the title, content, publish date, and like and unlike
 * counts in brackets. It registers child clicks on the whole item and on the like and unlike boxes
 * for the host to handle. The is_support value picks which icon is filled: 0 fills neither, 1
 * fills the like icon, and any other value fills the unlike icon.
 */
package com.calderio.component_fulltime.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.CompanyNewsResult;

import java.util.List;

public class CompanyNewsAdapter extends BaseQuickAdapter<CompanyNewsResult.NewsBean, BaseViewHolder> {


    public CompanyNewsAdapter(@Nullable List<CompanyNewsResult.NewsBean> data) {
        super(R.layout.item_company_news, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CompanyNewsResult.NewsBean data) {

        ImageView likeIcon = helper.getView(R.id.iv_like_icon);
        ImageView unLikeIcon = helper.getView(R.id.iv_unlike_icon);


        helper.setText(R.id.tv_company_news_title, data.title)
                .setText(R.id.tv_company_news_content, data.content)
                .setText(R.id.tv_company_news_date, data.published_at)
                .setText(R.id.tv_company_news_like, "(" + data.support_num + ")")
                .setText(R.id.tv_company_news_unlike, "(" + data.not_support_num + ")")
                .addOnClickListener(R.id.ll_item_box, R.id.ll_like_box, R.id.ll_unlike_box);

        // Every branch below sets both icons, so a recycled row never keeps the fill state of the
        // item it showed before.
        int is_s = data.is_support;
        if (is_s == 0) {
            likeIcon.setImageResource(R.drawable.full_company_like_icon);
            unLikeIcon.setImageResource(R.drawable.full_company_unlike_icon);
        } else if (is_s == 1) {
            likeIcon.setImageResource(R.drawable.full_company_like_fill_icon);
            unLikeIcon.setImageResource(R.drawable.full_company_unlike_icon);
        } else {
            likeIcon.setImageResource(R.drawable.full_company_like_icon);
            unLikeIcon.setImageResource(R.drawable.full_company_unlike_fill_icon);

        }


    }
}
