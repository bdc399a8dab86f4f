/*
 * Binds each nationality to a row that shows its title and, when isSelected is true, a check mark.
 * The row root is registered as a child click target so the list owner can flip the flag and
 * refresh.
 */
package com.sollerex.app_britain.adapter;

import androidx.annotation.Nullable;

import com.calderio.employeeprofilecomponent.bean.response.BritainSelectNationalityData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_britain.R;

import java.util.List;

/**
 * 英国: 国籍多选列表,点击整行切换勾选
 */
public class BritainSelectNationalityAdapter extends BaseQuickAdapter<BritainSelectNationalityData, BaseViewHolder> {

    public BritainSelectNationalityAdapter(@Nullable List<BritainSelectNationalityData> data) {
        super(R.layout.item_select_nationality_britain, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BritainSelectNationalityData item) {
        helper.addOnClickListener(R.id.ll_item_full_job_language_root);
        helper.setText(R.id.tv_item_full_job_language_name, item.title);
        // BaseQuickAdapter's setVisible uses INVISIBLE, so a row keeps its layout whether or not
        // it is checked.
        helper.setVisible(R.id.iv_item_full_job_language_check, item.isSelected);
    }
}
