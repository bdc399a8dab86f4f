/*
 * Shows a screen-wide drop-down list of area names supplied by the caller, marks one as selected
 * and reports the user's choice. It uses the same popup and row layouts as the sort menu. The
 * constructor turns each string into an entry with code 0 and flags the default. A tap moves the
 * single selection flag, redraws, passes the entry and its position to OnFilterListener, and
 * dismisses.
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

/**
 * 地区筛选弹窗
 */
@SuppressLint("ViewConstructor")
public class MalayPartTimeAreaFilterPopupView extends PartShadowPopupView {

    private Context mContext;
    private List<PartSortBean> mDatas = new ArrayList<>();
    private OnFilterListener mListener;


    /**
     * defaultPosition must index the supplied list. A null or empty list leaves no entries, so the
     * get call below throws for any index.
     */
    public MalayPartTimeAreaFilterPopupView(@NonNull Context context,
                                            OnFilterListener listener,
                                            List<String> list, int defaultPosition) {
        super(context);
        mContext = context;
        mListener = listener;
        mDatas.clear();
        if(list !=null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                // Every entry gets code 0, so a listener can tell areas apart only by the entry's
                // name or its position.
                mDatas.add(new PartSortBean(list.get(i),0));
            }
        }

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
        // Rows take their color, typeface and check icon from isSelect. A selected row is blue and
        // semibold with a visible check; the others are black and light with the check space kept.
        mRecyclerView.setAdapter(new EasyAdapter<PartSortBean>(mDatas, R.layout.item_part_time_filter) {
            @Override
            public void bind(@NotNull ViewHolder viewHolder, PartSortBean item, int position) {
                TextView tvFilterName = (TextView) viewHolder.getView(R.id.tv_filter_name);
                tvFilterName.setText(item.name);
                tvFilterName.setTextColor(CommUtils.getColor(item.isSelect ? com.calderio.componentservice.R.color.app_blue:
                        com.calderio.componentservice.R.color.black));
                tvFilterName.setTypeface(item.isSelect?TypefaceUtil.getSFSemobold(mContext): TypefaceUtil.getSFLight(mContext));
                viewHolder.getView(R.id.iv_filter_select).setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
                // Clears all flags before setting the tapped one, which keeps exactly one area
                // selected. Re-tapping the current area still notifies the listener and dismisses
                // the popup.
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
