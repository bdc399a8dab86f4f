package com.calderio.componentservice.adapter;

import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.CertListData;

import java.util.List;

/**
 * The certificate list (food hygiene, cleaning): each row has the certificate's title and its
 * review status, or "Upload" when none was sent yet. Tapping a row (ll_cert) comes as a child
 * click.
 */
public class SingaporeCertAdapter extends BaseQuickAdapter<CertListData, BaseViewHolder> {

    public SingaporeCertAdapter(List<CertListData> data) {
        super(R.layout.item_singapore_cert, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CertListData item) {
        helper.setText(R.id.tv_cert_title, item.title)
                .setText(R.id.tv_cert_status, CheckUtil.isEmpty(item.status) ? mContext.getString(R.string.upload) : item.status)
                .addOnClickListener(R.id.ll_cert);
    }
}
