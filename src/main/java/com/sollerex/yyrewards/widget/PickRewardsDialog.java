/*
 * A bottom-anchored, full-width quantity picker for redeeming a reward. The constructor inflates
 * the layout, wires plus and minus buttons that keep a count from 1 to 10, and re-renders the
 * points total as the unit price times the count. Confirming dismisses the dialog and hands the
 * chosen count to the registered OnChooseClickListener. onCreate then pins the window to the
 * screen bottom at display width.
 */
package com.sollerex.yyrewards.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.basiclib.R;
import com.android.basiclib.uitls.CommUtils;
import com.sollerex.yyrewards.utils.PointFormatUtils;

public class PickRewardsDialog extends Dialog implements View.OnClickListener {

    /**
     * Set through SetOnChooseClickListener; while it is null, the confirm button does nothing.
     */
    private OnChooseClickListener mListener;

    private TextView mTv_message;

    /**
     * Quantity to redeem, kept between 1 and 10 by the add and subtract guards; it starts at 1, so
     * the initial text can show the unit price unmultiplied.
     */
    private int curProductNum = 1;

    public PickRewardsDialog(Context context, String moneyMessage) {
        this(context, R.style.quick_option_dialog, moneyMessage);
    }

    /**
     * moneyMessage is the unit price as a string and must parse as a double, or the plus and minus
     * handlers throw when clicked.
     */
    public PickRewardsDialog(Context context, int theme, String moneyMessage) {
        super(context, theme);

        View view = LayoutInflater.from(context).inflate(com.sollerex.yyrewards.R.layout.dialog_pick_rewards, null);
        mTv_message = ((TextView) view.findViewById(com.sollerex.yyrewards.R.id.tv_message));
        View cannelBt = view.findViewById(com.sollerex.yyrewards.R.id.btn_cancel);
        View sureBt = view.findViewById(com.sollerex.yyrewards.R.id.btn_confirm);
        View addButton = view.findViewById(com.sollerex.yyrewards.R.id.iv_add);
        TextView productNumTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_product_num);
        View subButton = view.findViewById(com.sollerex.yyrewards.R.id.tv_jian);
        addButton.setOnClickListener(v -> {
            // Upper bound 10: at 10, further taps leave count and text unchanged.
            if(curProductNum < 10) {
                curProductNum += 1;
                productNumTv.setText(curProductNum + "");
                // The total is recomputed from the unit price each time, e.g. "250" with count 3
                // gives 250.0 * 3 = 750.0, passed on as "750.0".
                formatMoneyText((Double.parseDouble(moneyMessage) * curProductNum) + "");
            }
        });
        subButton.setOnClickListener(v -> {
            // Lower bound 1, so the total never drops below one unit.
            if(curProductNum > 1) {
                curProductNum -= 1;
                productNumTv.setText(curProductNum + "");
                formatMoneyText((Double.parseDouble(moneyMessage) * curProductNum) + "");
            }
        });
        formatMoneyText(moneyMessage);
        cannelBt.setOnClickListener(this);
        sureBt.setOnClickListener(this);
        // Must run before the content view is set below, since Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch that reaches the root view, and is not consumed by a child, dismisses the
        // dialog and is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent paramMotionEvent) {
                PickRewardsDialog.this.dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * Formats the amount with PointFormatUtils, inserts it into the purchase_points string
     * resource, and renders the result as HTML so markup in that resource takes effect.
     */
    private void formatMoneyText(String moneyMessage){
        String moneyPrice = PointFormatUtils.formatPoints(moneyMessage);
        String message = String.format(CommUtils.getString(com.calderio.componentservice.R.string.purchase_points), moneyPrice);
        mTv_message.setText(Html.fromHtml(message));
    }

    public void SetOnChooseClickListener(PickRewardsDialog.OnChooseClickListener onChooseClickListener) {
        this.mListener = onChooseClickListener;
    }

    /**
     * Cancel only dismisses; confirm dismisses first and then reports curProductNum, but only when
     * a listener is registered.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.sollerex.yyrewards.R.id.btn_cancel) {
            dismiss();
        } else if ((id == com.sollerex.yyrewards.R.id.btn_confirm) && (this.mListener != null)) {
            dismiss();
            this.mListener.pickRewards(curProductNum);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Gravity BOTTOM plus a width equal to the display width makes the dialog span the screen
        // edge to edge along its bottom.
        window.setGravity(Gravity.BOTTOM);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
    }

    public interface OnChooseClickListener {
        void pickRewards(int productNum);
    }
}
