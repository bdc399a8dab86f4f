/*
 * Binds each document to a row showing its title and a signed or to-sign label. The row click is
 * exposed through addOnClickListener on the root layout, for the screen's child-click handler to
 * open the document.
 */
package com.sollerex.app_australia.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.employeeprofilecomponent.bean.response.YYCPDocumentsBean;
import com.sollerex.app_australia.R;

import java.util.List;

/**
 * The documents to sign: title and whether it is signed (agreement_protocol "2"); the row opens the
 * document.
 */
public class YYCPDocumentsAdapter extends BaseQuickAdapter<YYCPDocumentsBean, BaseViewHolder> {

    public YYCPDocumentsAdapter(@Nullable List<YYCPDocumentsBean> data) {
        super(R.layout.item_yycp_documents, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YYCPDocumentsBean item) {
        helper.setText(R.id.tv_item_yycp_documents_title, item.title);
        // Only exactly "2" reads as signed. Any other value, null included, shows to-sign, and
        // calling equals on the literal keeps null from failing.
        helper.setText(R.id.tv_item_yycp_documents_status, "2".equals(item.agreement_protocol)
                ? R.string.yycp_document_signed : R.string.yycp_document_to_sign);
        helper.addOnClickListener(R.id.ll_item_yycp_documents_root);
    }
}
