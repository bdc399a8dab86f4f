/*
 * Binds red packet cover choices to rows with a cover image and a title, registering the row root
 * as a child click target for the host's item-child click listener.
 */
package com.sollerex.component_yypay.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.RedpackConverBean;

import java.util.List;

public class RedpackCoverAdapter extends BaseQuickAdapter<RedpackConverBean, BaseViewHolder> {

    public RedpackCoverAdapter(@Nullable List<RedpackConverBean> data) {
        super(R.layout.item_redpack_cover, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RedpackConverBean item) {
        ImageView coverIv = helper.getView(R.id.iv_redpack_cover);
        // With a cover URL, the engine loads it and uses the normal packet drawable as a
        // placeholder. Without one, that same drawable is set at once, so a recycled row does not
        // keep the previous item's cover.
        if (!CheckUtil.isEmpty(item.cover)) {
            GlideImageEngine.get().imageLoad(coverIv, item.cover, R.drawable.yypay_redpack_home_renpadk_normal);
        } else {
            coverIv.setImageResource(R.drawable.yypay_redpack_home_renpadk_normal);
        }

        helper.setText(R.id.tv_redpack_name, item.title)
                .addOnClickListener(R.id.item_redpack_root);
    }
}
