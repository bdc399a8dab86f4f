/*
 * Binds each attachment to a row that shows only its name, and url is not read here.
 */
package com.calderio.component_fulltime.adapter;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.CompanyAttachment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 岗位详情的附件列表：一行一个文件名，点击由页面处理（图片预览或文档网页）。
 */
public class CompanyAttachmentAdapter extends BaseQuickAdapter<CompanyAttachment, BaseViewHolder> {

    public CompanyAttachmentAdapter(List<CompanyAttachment> data) {
        super(R.layout.item_full_time_attachment, data);
    }

    /**
     * No child click is registered, so a tap reaches the page as an item click whose position
     * indexes the data list.
     */
    @Override
    protected void convert(BaseViewHolder helper, CompanyAttachment item) {
        helper.setText(R.id.tv_attachment_name, item.name);
    }
}
