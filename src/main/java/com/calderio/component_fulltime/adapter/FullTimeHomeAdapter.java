/*
 * Renders the full-time home feed, where each item's itemType picks one of three layouts
 * registered in the constructor. convert branches on the same value: 2 draws the first banner
 * image, 3 draws the item's own image, and anything else goes to bindJob. bindJob is static and
 * package-visible, so CompanyAvailableJobAdapter draws the identical job row from its own bean's
 * fields. The page tells clicks apart by the view ids registered here.
 */
package com.calderio.component_fulltime.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.HomeBannerResponseData;
import com.calderio.component_fulltime.bean.response.HomeJobResponseListData;
import com.calderio.componentservice.utils.SalaryUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 全职岗位列表：类型 1 普通岗位，2 横幅（第一张图），3 广告图。岗位行的点击区域交给页面的 child-click。
 */
public class FullTimeHomeAdapter extends BaseMultiItemQuickAdapter<HomeJobResponseListData, BaseViewHolder> {

    /**
     * These numbers must match the values put in HomeJobResponseListData.itemType, because
     * getItemType returns that field and the layout is chosen from it.
     */
    public FullTimeHomeAdapter(List<HomeJobResponseListData> data) {
        super(data);
        addItemType(1, R.layout.item_full_time_home_job);
        addItemType(2, R.layout.item_full_time_home_banner);
        addItemType(3, R.layout.item_full_time_home_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeJobResponseListData item) {
        // Only the first banner is shown. An empty or null list passes a null URL instead of
        // failing on get(0).
        if (item.itemType == 2) {
            ImageView banner = helper.getView(R.id.iv_full_banner_image);
            List<HomeBannerResponseData> list = item.bannerList;
            GlideImageEngine.get().imageLoad(banner, CheckUtil.isEmpty(list) ? null : list.get(0).image,
                    R.drawable.iv_full_time_home_picture);
        } else if (item.itemType == 3) {
            ImageView ad = helper.getView(R.id.iv_full_ad_image);
            GlideImageEngine.get().imageLoad(ad, item.image, R.drawable.iv_full_time_home_picture);
            // Only the ad image is a child click target. The banner branch registers none.
            helper.addOnClickListener(R.id.iv_full_ad_image);
        } else {
            // Any itemType other than 2 or 3 ends here and is drawn as a job row.
            bindJob(helper, item.title, item.employer_name, item.logo, item.nearest, item.created_at,
                    item.max_salary, item.min_salary, item.salary_type, item.saved);
        }
    }

    /**
     * 一行岗位：标题、公司、地点、发布日期、薪资，收藏图标按 saved 切换。
     */
    static void bindJob(BaseViewHolder helper, String title, String employer, String logo, String nearest,
                        String createdAt, String max, String min, String salaryType, boolean saved) {
        // The save icon follows saved, so after flipping that field the page must refresh the row
        // to change it. The four registered areas arrive as child clicks told apart by their view
        // ids.
        helper.setText(R.id.tv_item_full_time_title, title)
                .setText(R.id.tv_item_full_time_employer_name, employer)
                .setText(R.id.tv_item_full_time_location, nearest)
                .setText(R.id.tv_item_full_time_post_date, createdAt)
                .setImageResource(R.id.iv_item_home_job_save, saved ? R.drawable.iv_full_time_home_save : R.drawable.iv_full_time_home_unsave)
                .addOnClickListener(R.id.ll_item_full_time_root, R.id.ll_item_home_job_not_interested,
                        R.id.ll_item_home_job_save, R.id.ll_item_home_job_share);
        ImageView logoIv = helper.getView(R.id.iv_item_full_time_logo);
        GlideImageEngine.get().imageLoad(logoIv, logo, R.drawable.iv_full_time_home_picture);
        TextView prefix = helper.getView(R.id.tv_item_full_time_salary_prefix);
        TextView salary = helper.getView(R.id.tv_item_full_time_salary);
        TextView section = helper.getView(R.id.tv_item_full_time_salary_section);
        TextView unit = helper.getView(R.id.tv_item_full_time_salary_unit);
        // The salary is spread over four views that SalaryUtils fills from max, min and
        // salaryType. Note that max comes before min in this call.
        SalaryUtils.setFullTimeSalary(prefix, salary, max, min, section, unit, salaryType);
    }
}
