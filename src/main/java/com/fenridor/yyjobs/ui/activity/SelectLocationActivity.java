/*
 * Shows a single-choice list of locations, currently one Perth (WA) entry. It posts the chosen
 * SelectLocationBean on the LiveEventBus channel "event_select_location_australia" and then
 * closes. A caller starts it through startInstance with a 1-based position. getDataFromIntent
 * stores that position, and initView turns it into a 0-based index that preselects a row. After
 * that, row clicks move the single selection and the submit button sends it.
 */
package com.fenridor.yyjobs.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.adapter.SelectLocationAdapter;
import com.fenridor.yyjobs.entity.SelectLocationBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectLocationActivity extends BasicYYActivity {

    /**
     * Index into mData of the chosen row, where -1 means nothing is chosen. Between
     * getDataFromIntent and initView it briefly holds the caller's 1-based value instead.
     */
    private int mSelectPosition = -1;
    private List<SelectLocationBean> mData = new ArrayList<>();
    private SelectLocationAdapter mAdapter;
    private RecyclerView mSelectLocationRv;
    private Button mSubmitBt;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mSelectPosition = intent.getIntExtra("select_position", -1);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_location;
    }

    @Override
    public void init() {
        // initView must run first, because initListener attaches the click listener to mAdapter,
        // and initView is where mAdapter is created.
        initView();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap posts the event and calls finish only once.
        RxView.clicks(mSubmitBt)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (mSelectPosition == -1) {
                        ToastUtils.get().makeText(mActivity, "Please Select Location");
                    } else {
                        SelectLocationBean bean = mData.get(mSelectPosition);
                        LiveEventBus.get("event_select_location_australia", SelectLocationBean.class).post(bean);
                        finish();
                    }
                });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every other row's flag so at most one bean is selected, then redraws the
                // whole list. For example, clicking row 0 sets mSelectPosition to 0 and marks only
                // Perth.
                for (int i = 0; i < mData.size(); i ++) {
                    SelectLocationBean bean = mData.get(i);
                    if (i == position) {
                        mSelectPosition = position;
                        bean.isSelected = true;
                    } else {
                        bean.isSelected = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        mSubmitBt = findViewById(R.id.button_select_location_submit);
        mSelectLocationRv = findViewById(R.id.recycler_select_location);
        mSelectLocationRv.setLayoutManager(new LinearLayoutManager(mContext));
        mData.add(new SelectLocationBean("Perth (WA)", false,1));

        // The extra is 1-based: a caller passing 1 gets index 0 here, so Perth starts selected,
        // while the default -1 leaves no row chosen.
        if (mSelectPosition != -1) {
            mSelectPosition -= 1;
            mData.get(mSelectPosition).isSelected = true;
        }

        mAdapter = new SelectLocationAdapter(mData);
        mSelectLocationRv.setAdapter(mAdapter);
    }

    public static void startInstance(int position) {
        Context mContext = CommUtils.getContext();
        Intent mIntent = new Intent(mContext, SelectLocationActivity.class);
        mIntent.putExtra("select_position", position);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and here the context comes from CommUtils rather than from an
        // Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }
}
