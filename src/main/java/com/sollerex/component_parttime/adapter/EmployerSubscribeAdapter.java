/*
 * Binds each employer's name and logo and styles the subscribe button from isSubscribe. The button
 * is only registered as a child click, so the host changes the flag and refreshes the row.
 */
package com.sollerex.component_parttime.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.EmployerSubscribeBean;

import java.util.List;

/**
 * Employers with their subscribe button; the button is a child click.
 */
public class EmployerSubscribeAdapter extends BaseQuickAdapter<EmployerSubscribeBean, BaseViewHolder> {

    public EmployerSubscribeAdapter(@Nullable List<EmployerSubscribeBean> data) {
        super(R.layout.item_employer_subscribe, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployerSubscribeBean item) {
        helper.setText(R.id.tv_employer_name, item.name);
        GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_employer_logo), item.logo);
        // A subscribed employer shows Unsubscribe on the blue rounded border. Otherwise the button
        // shows Subscribe on the other blue rounded shape. Text and background follow the same
        // flag.
        helper.setText(R.id.tv_employer_subscribe, item.isSubscribe ? "Unsubscribe" : "Subscribe");
        helper.setBackgroundRes(R.id.tv_employer_subscribe, item.isSubscribe ? R.drawable.shape_app_blue_13round_boder : R.drawable.shape_13round_app_blue);
        helper.addOnClickListener(R.id.tv_employer_subscribe);
    }
}
