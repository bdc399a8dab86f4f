package com.calderio.componentservice.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.entity.MyLocalContact;

import java.util.List;

/**
 * Phone-book contacts: name, number and avatar. A contact who is not an app member gets an
 * "Invite" button. Taps on the row (content_root) and on the button come as child clicks.
 */
public class ChooseContactAdapter extends BaseQuickAdapter<MyLocalContact, BaseViewHolder> {

    public ChooseContactAdapter(List<MyLocalContact> data) {
        super(R.layout.item_choose_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLocalContact item) {
        String name = !CheckUtil.isEmpty(item.name) ? item.name
                : !CheckUtil.isEmpty(item.nick_name) ? item.nick_name : item.member_name;
        GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_contact_avatar), item.avatar, R.drawable.yypay_default_head);
        helper.setText(R.id.tv_contact_name, name)
                .setText(R.id.tv_contact_phone, item.phone)
                .setGone(R.id.tv_contact_invite, !item.app_member)
                .addOnClickListener(R.id.content_root)
                .addOnClickListener(R.id.tv_contact_invite);
    }
}
