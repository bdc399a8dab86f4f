/*
 * Shows six food order counts, three for delivery and three for self pick-up (active, history,
 * cancelled), and opens the food module when the count rows or the two "all" labels are tapped.
 * Counts come from the serialized argument set by obtainInstance or from setActiveData; showData
 * writes them and skips views not yet bound. init shows the counts and then wires the click
 * handlers, which subscribe to the views bound in initViews, so initViews must have run first.
 * Every tap goes through YYRouterService.foodComponent.startFoodMainActivity with a fixed argument
 * triple for each view.
 */
package com.fenridor.yyjobs.ui.fragment.actives;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.base.BasicFragment;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.ActiveCounts;

import java.util.concurrent.TimeUnit;

public class MyActiveFoodFragment extends BasicFragment {
    private TextViewFlower mTvDeliveryAll, mTvSelfPickAll;
    private LinearLayout mLlDeliveryActive, mLlDeliveryHistory, mLlDeliveryCancel, mLlSelfPickActive, mLlSelfPickHistory, mLlSelfPickCancel;
    private LinearLayout mLlFoodDeliveryBox, mLlFoodSelfPickBox;
    /**
     * Count views written by showData; each stays null until initViews runs, which is why showData
     * checks every one.
     */
    private TextView mTvDeliveryActiveNum, mTvDeliveryHistoryNum, mTvDeliveryCancelNum, mTvSelfPickActiveNum, mTvFoselfPickHistoryNum, mTvSelfPickCancelNum;

    /**
     * Latest counts, whether from setActiveData or the arguments; a null value makes showData do
     * nothing.
     */
    private ActiveCounts mActiveCounts;

    public static MyActiveFoodFragment obtainInstance(ActiveCounts activeCounts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ActiveCounts", activeCounts);
        MyActiveFoodFragment fragment = new MyActiveFoodFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_active_food;
    }

    @Override
    public void init() {
        // The counts from the arguments are used only if none were passed in earlier through
        // setActiveData.
        if (mActiveCounts == null) {
            // Relies on obtainInstance having set the arguments under the same key.
            mActiveCounts = (ActiveCounts) getArguments().getSerializable("ActiveCounts");
        }
        showData();
        initListener();
    }

    @Override
    public void initViews(View contentView) {
        mLlFoodDeliveryBox = contentView.findViewById(R.id.ll_food_delivery_box);
        mTvDeliveryAll = contentView.findViewById(R.id.tv_delivery_all);
        mLlDeliveryActive = contentView.findViewById(R.id.ll_delivery_active);
        mTvDeliveryActiveNum = contentView.findViewById(R.id.tv_delivery_active_num);
        mLlDeliveryHistory = contentView.findViewById(R.id.ll_delivery_history);
        mTvDeliveryHistoryNum = contentView.findViewById(R.id.tv_delivery_history_num);
        mLlDeliveryCancel = contentView.findViewById(R.id.ll_delivery_cancel);
        mTvDeliveryCancelNum = contentView.findViewById(R.id.tv_delivery_cancel_num);
        mLlFoodSelfPickBox = contentView.findViewById(R.id.ll_food_self_pick_box);
        mTvSelfPickAll = contentView.findViewById(R.id.tv_self_pick_all);
        mLlSelfPickActive = contentView.findViewById(R.id.ll_self_pick_active);
        mTvSelfPickActiveNum = contentView.findViewById(R.id.tv_self_pick_active_num);
        mLlSelfPickHistory = contentView.findViewById(R.id.ll_self_pick_history);
        mTvFoselfPickHistoryNum = contentView.findViewById(R.id.tv_foself_pick_history_num);
        mLlSelfPickCancel = contentView.findViewById(R.id.ll_self_pick_cancel);
        mTvSelfPickCancelNum = contentView.findViewById(R.id.tv_self_pick_cancel_num);
    }

    /**
     * Can be called before the views exist; the counts are then only stored, and init shows them
     * once the views are bound, because init keeps a non-null value instead of reading the
     * argument.
     */
    public void setActiveData(ActiveCounts activeCounts) {
        mActiveCounts = activeCounts;
        showData();
    }

    private void showData() {
        if (mActiveCounts != null) {
            ActiveCounts.FoodDeliveryCount foodOrderDelivery = mActiveCounts.food_order_delivery;
            ActiveCounts.FoodSelfPickCount foodOrderSelfPickUp = mActiveCounts.food_order_self_pick_up;
            // Both sections must be present: if, say, food_order_delivery is set but
            // food_order_self_pick_up is null, none of the six views is updated and all keep their
            // previous text.
            if (foodOrderDelivery != null && foodOrderSelfPickUp != null) {

                if (mTvDeliveryActiveNum != null) {
                    mTvDeliveryActiveNum.setText(foodOrderDelivery.delivery_active);
                }
                if (mTvDeliveryHistoryNum != null) {
                    mTvDeliveryHistoryNum.setText(foodOrderDelivery.delivery_history);
                }
                if (mTvDeliveryCancelNum != null) {
                    mTvDeliveryCancelNum.setText(foodOrderDelivery.delivery_cancelled);
                }

                if (mTvSelfPickActiveNum != null) {
                    mTvSelfPickActiveNum.setText(foodOrderSelfPickUp.self_pick_up_active);
                }
                if (mTvFoselfPickHistoryNum != null) {
                    mTvFoselfPickHistoryNum.setText(foodOrderSelfPickUp.self_pick_up_history);
                }
                if (mTvSelfPickCancelNum != null) {
                    mTvSelfPickCancelNum.setText(foodOrderSelfPickUp.self_pick_up_cancelled);
                }
            }
        }

    }

    // Second argument: 0 for delivery, 1 for self pick-up; third: order status tab (0 all, 1 active, 2 cancelled, 3 history)
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first tap through and drops further taps within one second, so a
        // quick double tap opens only one screen; the Disposable returned by subscribe is ignored,
        // which is what the CheckResult suppression silences.
        RxView.clicks(mTvDeliveryAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // When foodComponent is null, the tap does nothing; the first argument is 1 in
                    // all eight handlers.
                    if (YYRouterService.foodComponent != null)
                        YYRouterService.foodComponent.startFoodMainActivity(1, 0, 0);
                });
        RxView.clicks(mLlDeliveryActive)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (YYRouterService.foodComponent != null)
                        YYRouterService.foodComponent.startFoodMainActivity(1, 0, 1);
                });
        // History passes 3 and the cancel row below passes 2, so the third argument does not
        // follow the order in which the rows are bound.
        RxView.clicks(mLlDeliveryHistory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (YYRouterService.foodComponent != null)
                        YYRouterService.foodComponent.startFoodMainActivity(1, 0, 3);
                });
        RxView.clicks(mLlDeliveryCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (YYRouterService.foodComponent != null)
                        YYRouterService.foodComponent.startFoodMainActivity(1, 0, 2);
                });
        // The self pick-up handlers repeat the delivery ones with the second argument set to 1;
        // for example, a tap on the cancel row calls startFoodMainActivity(1, 1, 2).
        RxView.clicks(mTvSelfPickAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (YYRouterService.foodComponent != null)
                        YYRouterService.foodComponent.startFoodMainActivity(1, 1, 0);
                });
        RxView.clicks(mLlSelfPickActive)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (YYRouterService.foodComponent != null)
                        YYRouterService.foodComponent.startFoodMainActivity(1, 1, 1);
                });
        RxView.clicks(mLlSelfPickHistory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (YYRouterService.foodComponent != null)
                        YYRouterService.foodComponent.startFoodMainActivity(1, 1, 3);
                });
        // Last handler; like the others, its row must be non-null, or RxView.clicks fails when
        // init calls initListener.
        RxView.clicks(mLlSelfPickCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (YYRouterService.foodComponent != null)
                        YYRouterService.foodComponent.startFoodMainActivity(1, 1, 2);
                });
    }
}
