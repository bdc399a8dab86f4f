/*
 * Shows a screen-wide drop-down menu of five job sort orders, marks the current one and reports
 * the user's choice. The constructor builds the option list once and flags the default entry.
 * initPopupContent binds that same list to a RecyclerView. A tap moves the single selection flag
 * to the tapped entry, redraws the list, passes the entry and its position to the
 * OnFilterListener, then dismisses the popup.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public class BottomPartTimeFilterPopupView extends PartShadowPopupView {

    private Context mContext;
    /**
     * Holds exactly five entries in fixed order, and at most one of them has isSelect set. The
     * adapter reads this same list, so flag changes show after a refresh.
     */
    private List<PartSortBean> mDatas = new ArrayList<>();
    private OnFilterListener mListener;


    /**
     * defaultPosition must be 0 to 4, since it indexes the five-entry list directly; any other
     * value throws IndexOutOfBoundsException.
     */
    public BottomPartTimeFilterPopupView(@NonNull Context context,
                                         OnFilterListener listener, int defaultPosition) {
        super(context);
        mContext = context;
        mListener = listener;
        // Each entry pairs a label with an integer code: 0, 2, 3, then 10 or 4, then 5. The
        // listener gets that code inside the PartSortBean it receives.
        mDatas.add(new PartSortBean(CommUtils.getString(com.calderio.componentservice.R.string.all_jobs), 0));
        mDatas.add(new PartSortBean(CommUtils.getString(com.calderio.componentservice.R.string.latest_jobs), 2));
        mDatas.add(new PartSortBean(CommUtils.getString(com.calderio.componentservice.R.string.hour_rate_hight_low), 3));
        // 按工作日期排序的方向取决于国家
        if (BaseApplication.APP_COUNTRY == 2) {
            // Position 3 keeps the same slot in both branches, so a caller's saved position maps
            // to the job-date option in every country; only its label and code differ.
            mDatas.add(new PartSortBean(CommUtils.getString(com.calderio.componentservice.R.string.job_date_now_to_latest), 10));
        } else {
            mDatas.add(new PartSortBean(CommUtils.getString(com.calderio.componentservice.R.string.job_date_latest_to_now), 4));
        }
        mDatas.add(new PartSortBean(CommUtils.getString(com.calderio.componentservice.R.string.jobs_near_me) , 5));
        // Only the default entry is flagged here, because every new entry starts unselected.
        mDatas.get(defaultPosition).isSelect = true;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_bottom_part_filter;
    }

    @Override
    public int getPopupWidth() {
        return XPopupUtils.getScreenWidth(mContext);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        //关闭
        findViewById(R.id.iv_dialog_close).setOnClickListener(v -> dismiss());
        //list
        final RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows read their color, typeface and check icon from isSelect. After a flag change, the
        // rows redraw to match only once notifyDataSetChanged runs.
        mRecyclerView.setAdapter(new EasyAdapter<PartSortBean>(mDatas, R.layout.item_part_time_filter) {
            @Override
            public void bind(@NotNull ViewHolder viewHolder, PartSortBean item, int position) {
                TextView tvFilterName = (TextView) viewHolder.getView(R.id.tv_filter_name);
                tvFilterName.setText(item.name);
                tvFilterName.setTextColor(CommUtils.getColor(item.isSelect ? com.calderio.componentservice.R.color.app_blue:
                        com.calderio.componentservice.R.color.black));
                tvFilterName.setTypeface(item.isSelect?TypefaceUtil.getSFSemobold(mContext): TypefaceUtil.getSFLight(mContext));
                viewHolder.getView(R.id.iv_filter_select).setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
                // Clears every flag before setting the tapped one, so exactly one entry stays
                // selected. Tapping the already-selected row still notifies the listener and
                // closes the popup.
                viewHolder.getView(R.id.ll_item_root).setOnClickListener(v -> {
                    for (PartSortBean selectData : mDatas) {
                        selectData.isSelect = false;
                    }
                    item.isSelect = true;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onFilterBy(item, position);
                    }
                    dismiss();
                });
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    public interface OnFilterListener {

        void onFilterBy(PartSortBean item, int position);

    }

}
