/*
 * Runs the clock-in or clock-out screen for a part-time job. Intent extras supply the job id, the
 * direction and the job date, and `initView` reads the direction and date when it builds the
 * titles and the adapter. A goods request fills an editable stock-count list that lives in the
 * view model and is shared with the adapter. The clock photo arrives as a URL from the
 * face-verification screen through an event bus. Submit checks the clock photo, the shelf photos
 * and every stock row, then opens a confirmation popup that calls `checkInOrOut`. A successful
 * upload broadcasts a job-changed event and closes the screen.
 */
package com.sollerex.app_malay.ui.parttime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.sollerex.app_malay.adapter.MalayClockInOrOutAdapter;
import com.sollerex.app_malay.bean.ScheduleGoodsResponseData;
import com.sollerex.app_malay.bean.StockCountData;
import com.sollerex.app_malay.mvvm.presenter.MalayClockInOrOutViewModel;
import com.sollerex.app_malay.ui.popup.MalayClockInOrOutPopup;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.face.FaceVerificationScanFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MalayClockInOrOutActivity extends BasicYYActivity<MalayClockInOrOutViewModel> {

    private TextView mSubmitTv;
    private RecyclerView mRecyclerView;
    private MalayClockInOrOutAdapter mAdapter;
    private ImageView mClockIv;
    private ImageGridView mClockGridView;

    /**
     * Picker labels, built from `mGoodsList` in the same order, so an index chosen in the picker
     * selects the matching goods entry.
     */
    private List<String> mGoodsNameList = new ArrayList<>();
    private List<StockCountData> mGoodsList = new ArrayList<>();
    /**
     * Job date shown on the screen and in the confirmation popup. `getStringExtra` replaces it
     * with null when the intent lacks the extra.
     */
    private String mJobDateStr = "";

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_malay.R.layout.activity_clock_in_or_out_malay;
    }

    /**
     * `initView` must run first because it creates `mAdapter`, which `initListener` registers on
     * and which the data load later refreshes.
     */
    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    /**
     * Checks run in a fixed order: clock photo, then at least one shelf photo, then each stock
     * row. The first failure shows a toast and stops, so the confirmation popup opens only when
     * every check passes.
     */
    private void doSubmit() {
        // The grid's current images are copied into the view model before validation, so the later
        // upload reads the same photos that were checked.
        mPresenter.mShelfPhotoDatas = mClockGridView.getImageList();
        if (CheckUtil.isEmpty(mPresenter.mClockImagePath)) {
            if (mPresenter.isClockIn) {
                ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.take_photo_attendance_clock_in));
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.take_photo_attendance_clock_out));
            }
            return;
        }

        if (CheckUtil.isEmpty(mPresenter.mShelfPhotoDatas)) {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.take_photo_of_the_shelf_3_photo));
            return;
        }

        // Within a row the name is checked before the quantity, so the first incomplete row
        // decides which toast appears. An empty row list passes this loop.
        for (int i = 0; i < mPresenter.mStockCountDatas.size(); i++) {
            StockCountData stockCountData = mPresenter.mStockCountDatas.get(i);
            if (CheckUtil.isEmpty(stockCountData.name)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please Select Name");
                return;
            }
            if (CheckUtil.isEmpty(stockCountData.quantity)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please Enter Quantity");
                return;
            }
        }

        showClockInOrOutDialog();
    }

    private void initData() {
        // The loading dialog stays up until the `mGoodsListLD` observer dismisses it.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getScheduleGoodsList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // `throttleFirst` drops further taps for one second after an accepted one, so a double tap
        // opens only one face scan. The resulting photo URL comes back on
        // "event_face_verification_url".
        RxView.clicks(mClockIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_clock", true);
            PartTimeSuperActivity.startInstance(FaceVerificationScanFragment.class, bundle);
        });
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSubmit());
        // The adapter wraps the view model's list itself, so rows are changed directly in that
        // list and then `notifyDataSetChanged` redraws them.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.sollerex.app_malay.R.id.iv_item_clock_in_or_out_add) {
                    StockCountData stockCountData = new StockCountData();
                    stockCountData.isCheckData = false;
                    mPresenter.mStockCountDatas.add(stockCountData);
                    mAdapter.notifyDataSetChanged();
                } else if (view.getId() == com.sollerex.app_malay.R.id.iv_item_clock_in_or_out_delete) {
                    // The position comes from the adapter. Deleting every row leaves an empty
                    // list, which `doSubmit` accepts.
                    mPresenter.mStockCountDatas.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (view.getId() == com.sollerex.app_malay.R.id.tv_item_clock_in_or_out_stock_name) {
                    // Rows loaded from the server's checked list are marked `isCheckData` and keep
                    // their name. Only rows added locally open the picker.
                    if (!mPresenter.mStockCountDatas.get(position).isCheckData) {
                        showGoodsNamePickView(position);
                    }
                }
            }
        });
    }

    private void initView() {
        EasyTitleBar easyTitleBar = findViewById(com.sollerex.app_malay.R.id.easy_title_bar);
        TextView takePhotoTitleTv = findViewById(com.sollerex.app_malay.R.id.tv_take_photo_attendance_clock);
        TextView stockCountTv = findViewById(com.sollerex.app_malay.R.id.tv_stock_count);
        mClockGridView = findViewById(com.sollerex.app_malay.R.id.grid_clock_in_or_out);
        mRecyclerView = findViewById(com.sollerex.app_malay.R.id.recycler_view_clock_in_or_out);
        mClockIv = findViewById(com.sollerex.app_malay.R.id.iv_clock_in_or_out);
        mSubmitTv = findViewById(com.sollerex.app_malay.R.id.tv_clock_in_or_out_submit);
        TextView jobDateTv = findViewById(com.sollerex.app_malay.R.id.tv_clock_in_or_out_job_date);
        jobDateTv.setText(mJobDateStr);

        if (mPresenter.isClockIn) {
            easyTitleBar.setTitle(CommUtils.getString(R.string.clock_in));
            takePhotoTitleTv.setText(CommUtils.getString(R.string.take_photo_attendance_clock_in));
            stockCountTv.setText(CommUtils.getString(R.string.stock_count_start));
        } else {
            easyTitleBar.setTitle(CommUtils.getString(R.string.clock_out));
            takePhotoTitleTv.setText(CommUtils.getString(R.string.take_photo_attendance_clock_out));
            stockCountTv.setText(CommUtils.getString(R.string.stock_count_finish));
        }

        mClockGridView.setup(true, null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is given the view model's list instance, not a copy. Clearing or appending
        // to `mStockCountDatas` elsewhere shows up after a notify.
        mAdapter = new MalayClockInOrOutAdapter(mPresenter.mStockCountDatas, mPresenter.isClockIn);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Confirming shows a loading dialog and starts `checkInOrOut`. The `mUploadLD` observer
     * dismisses that dialog.
     */
    private void showClockInOrOutDialog() {
        MalayClockInOrOutPopup malayClockInOrOutPopup = new MalayClockInOrOutPopup(mActivity, mPresenter.isClockIn, mJobDateStr, new MalayClockInOrOutPopup.OnClickListener() {
            @Override
            public void onSubmit() {
                LoadingDialogManager.get().showLoading(mActivity);
                mPresenter.checkInOrOut();
            }
        });
        new XPopup.Builder(mActivity).hasShadowBg(true).asCustom(malayClockInOrOutPopup).show();
    }

    private void showGoodsNamePickView(int position) {
        KeyboardUtils.hideSoftInput(mActivity);
        // The value -1 means no preselection. `indexOf` also yields -1 when the row's name is not
        // among the loaded names. For example, with names [A, B, C] and a row named B, the picker
        // opens on index 1.
        int defaultValue = -1;
        StockCountData data = mPresenter.mStockCountDatas.get(position);
        if (!CheckUtil.isEmpty(data.name)) {
            defaultValue = mGoodsNameList.indexOf(data.name);
        }
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(mActivity,
                (option1, option2, options3, v) -> {
                    // `option1` indexes `mGoodsList` directly, which works because
                    // `mGoodsNameList` was filled from it in the same order.
                    StockCountData stockCountData = mGoodsList.get(option1);
                    data.goods_id = stockCountData.goods_id;
                    data.name = stockCountData.name;
                    data.isCheckData = false;
                    mAdapter.notifyDataSetChanged();
                })
                .build();
        pvNoLinkOptions.setNPicker(mGoodsNameList, null, null);
        if (defaultValue != -1) {
            pvNoLinkOptions.setSelectOptions(defaultValue, 0, 0);
        }
        pvNoLinkOptions.show();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mPresenter.mSId = intent.getStringExtra("s_id");
        // Defaults to clock-in when the extra is absent.
        mPresenter.isClockIn = intent.getBooleanExtra("is_clock_in", true);
        mJobDateStr = intent.getStringExtra("job_date");
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A non-empty checked list replaces all rows and locks them. Otherwise one blank editable
        // row is appended without clearing, so each such delivery adds another blank row.
        mPresenter.mGoodsListLD.observe(this, new Observer<ScheduleGoodsResponseData>() {
            @Override
            public void onChanged(ScheduleGoodsResponseData scheduleGoodsResponseData) {
                LoadingDialogManager.get().dismissLoading();

                if (scheduleGoodsResponseData != null) {
                    if (scheduleGoodsResponseData.checked != null && scheduleGoodsResponseData.checked.size() > 0) {
                        mPresenter.mStockCountDatas.clear();
                        for (int i = 0; i < scheduleGoodsResponseData.checked.size(); i++) {
                            StockCountData stockCountData = scheduleGoodsResponseData.checked.get(i);
                            stockCountData.isCheckData = true;
                            mPresenter.mStockCountDatas.add(stockCountData);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        StockCountData stockCountData = new StockCountData();
                        stockCountData.isCheckData = false;
                        mPresenter.mStockCountDatas.add(stockCountData);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Picker options are replaced only by a non-empty goods list. Otherwise the
                    // earlier options stay, which at first means an empty picker.
                    if (scheduleGoodsResponseData.goods != null && scheduleGoodsResponseData.goods.size() > 0) {
                        mGoodsList.clear();
                        mGoodsNameList.clear();
                        mGoodsList.addAll(scheduleGoodsResponseData.goods);
                        for (int i = 0; i < mGoodsList.size(); i++) {
                            mGoodsNameList.add(mGoodsList.get(i).name);
                        }
                    }
                }
            }
        });
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String faceUrl) {
                // Storing the URL here is what lets the first check in `doSubmit` pass.
                mPresenter.mClockImagePath = faceUrl;
                GlideImageEngine.get().imageLoad(mClockIv, faceUrl);
            }
        });
        mPresenter.mUploadLD.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                LoadingDialogManager.get().dismissLoading();
                // On a false result only the loading dialog closes and the screen stays open for
                // another try.
                if (success) {
                    LiveEventBus.get("action_job_changed", Boolean.class).post(true);
                    ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.successful));
                    finish();
                }
            }
        });
    }

    public static void startInstance(String sId, boolean isClockIn, String jobDateStr) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, MalayClockInOrOutActivity.class);
        intent.putExtra("s_id", sId);
        intent.putExtra("is_clock_in", isClockIn);
        intent.putExtra("job_date", jobDateStr);
        // The context comes from `CommUtils` rather than an activity, and Android requires
        // `FLAG_ACTIVITY_NEW_TASK` to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
