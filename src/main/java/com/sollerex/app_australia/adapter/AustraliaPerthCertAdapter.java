package com.sollerex.app_australia.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.router.bean.BritainSkillCertResponseData;
import com.sollerex.app_australia.R;

import java.util.List;

/**
 * The Perth certificates of the third additional-info page: name and upload status of each, the row
 * opens the upload screen of that certificate type.
 */
public class AustraliaPerthCertAdapter extends BaseQuickAdapter<BritainSkillCertResponseData, BaseViewHolder> {

    public AustraliaPerthCertAdapter(@Nullable List<BritainSkillCertResponseData> data) {
        super(R.layout.item_cert_australia_perth, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BritainSkillCertResponseData item) {
        helper.setText(R.id.tv_item_cert_australia_perth_name, item.name);
        helper.setText(R.id.tv_item_cert_australia_perth_status, statusText(item.status));
        helper.addOnClickListener(R.id.ll_item_cert_australia_perth_root);
    }

    /**
     * status "1" pending, "2" approved, "3" rejected, "4" expiring, "5" expired; anything else is
     * not uploaded yet.
     */
    private int statusText(String status) {
        if ("1".equals(status)) {
            return com.calderio.componentservice.R.string.pending;
        } else if ("2".equals(status)) {
            return com.calderio.componentservice.R.string.approved;
        } else if ("3".equals(status)) {
            return com.calderio.componentservice.R.string.rejected;
        } else if ("4".equals(status)) {
            return com.calderio.componentservice.R.string.expiring;
        } else if ("5".equals(status)) {
            return com.calderio.componentservice.R.string.expired;
        }
        return com.calderio.componentservice.R.string.upload;
    }
}
