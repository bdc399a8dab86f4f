/*
 * Shows a list of five clothing sizes, preselects the one passed in as a 1-based number string,
 * and uploads the size the user taps. newInstance stores that string in the arguments, init reads
 * it, initRV builds the rows and the adapter, and initListener handles taps. A tap clears every
 * row, selects the tapped one and sends its 1-based position to the view model. Only a true result
 * posts two LiveEventBus events and closes the page. initRV uses mRvClothingSize, which initViews
 * assigns.
 */
package com.sollerex.component_parttime.ui.fragment.clothing_size;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NumberUtils;
import com.sollerex.component_parttime.adapter.ClothingSizeAdapter;
import com.sollerex.component_parttime.bean.ClothingSizeBean;
import com.sollerex.component_parttime.mvvm.vm.ClothingSizeViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class ClothingSizeChooseFragment extends BasicSupportFragment<ClothingSizeViewModel> {

    private RecyclerView mRvClothingSize;
    public ClothingSizeAdapter mAdapter;
    /**
     * Rows in display order, small through double extra large; index i stands for size number i +
     * 1 in both preselection and upload.
     */
    public List<ClothingSizeBean> mDatas = new ArrayList<>();
    /**
     * Size from the arguments as a string; it may be null or non-numeric, and then no row is
     * preselected.
     */
    private String mClothingSize;


    /**
     * 设置事件
     */
    @SuppressLint({"CheckResult", "NotifyDataSetChanged"})
    private void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            removeAllChoose();
            // Every row was just cleared, so this toggle always leaves exactly the tapped row
            // selected.
            mDatas.get(position).isSelected = !mDatas.get(position).isSelected;
            adapter.notifyDataSetChanged();
            // Converts the 0-based position back to the 1-based number that initRV reads: tapping
            // the third row, position 2, uploads "3".
            uploadClothingSize(position + 1);
        });

    }

    /**
     * 初始化列表
     */
    private void initRV() {
        mDatas.clear();
        mDatas.add(new ClothingSizeBean(getString(R.string.small_size)));
        mDatas.add(new ClothingSizeBean(getString(R.string.medium_size)));
        mDatas.add(new ClothingSizeBean(getString(R.string.large_size)));
        mDatas.add(new ClothingSizeBean(getString(R.string.x_large_size)));
        mDatas.add(new ClothingSizeBean(getString(R.string.xx_large_size)));

        // Only a string that passes NumberUtils.isNumber is parsed; a value of 0 or below leaves
        // every row unselected.
        if (NumberUtils.isNumber(mClothingSize)) {
            int sizeNumber = Integer.parseInt(mClothingSize);
            if (sizeNumber > 0) {
                // Maps size numbers 1 to 5 onto indices 0 to 4, so "2" selects the medium row.
                mDatas.get(sizeNumber - 1).isSelected = true;
            }
        }

        // The adapter is built after preselection, so its first render already shows the stored
        // size.
        mAdapter = new ClothingSizeAdapter(mDatas);
        mRvClothingSize.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvClothingSize.setAdapter(mAdapter);
    }

    public static ClothingSizeChooseFragment newInstance(String clothingSize) {
        Bundle args = new Bundle();
        args.putString("clothingSize", clothingSize);
        ClothingSizeChooseFragment fragment = new ClothingSizeChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 清除所有选择
     */
    private void removeAllChoose() {
        mDatas.stream().forEach((bean) -> {
            bean.isSelected = false;
        });
    }

    /**
     * 上传衣服尺码
     */
    private void uploadClothingSize(int size) {
        // The result is observed with this fragment as lifecycle owner; a null or false value
        // changes nothing and the page stays open.
        mPresenter.uploadClothingSize(String.valueOf(size)).observe(this, aBoolean -> {
            if (aBoolean != null) {
                if (aBoolean) {
                    ToastUtils.get().showSuccessText(mActivity, R.string.successful);
                    // Other screens listening on these two keys learn that a size was saved and
                    // which size it was, before this page finishes.
                    LiveEventBus.get("2005", Boolean.class).post(true);
                    LiveEventBus.get("event_cloth_size", String.class).post(String.valueOf(size));
                    finishPage();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_clothing_size_choose;
    }

    @Override
    public void init() {
        mClothingSize = getArguments().getString("clothingSize");
        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRvClothingSize = view.findViewById(com.sollerex.component_parttime.R.id.rv_clothing_size);
    }
}
