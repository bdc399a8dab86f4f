/*
 * Encodes a money transfer as JSON in the first custom element of an IM message and renders it as
 * a transfer card. The payload holds an id, amount, target name and status. Reading goes through
 * parse, which accepts only userAction 17. Writing always records status 1. Unlike the other
 * custom cards it stores no sender name, so getSummary has no group prefix, and showMessage words
 * the card by whether the current user sent it.
 */
package com.calderio.imcomponent.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTransferMessage extends Message {
    private CustomType type;
    /**
     * userAction tag for transfers, matched by parse and written by the building constructor.
     */
    public static int TYPE_TRANSFER = 17;


    public String mTransferId;
    public String mTransferAmount;
    public String mTransferTargetName;
    /**
     * Keeps 1 when parse stops before reading tramsfer_status or the payload is not a transfer.
     */
    public int mTransferStatus = 1;
    public CustomTransferMessage(TIMMessage message) {
        this.message = message;
        // Assumes element 0 is a TIMCustomElem; any other element type throws ClassCastException
        // outside parse's try.
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        parse(data);
    }

    @Override
    public void save() {

    }


    private void parse(byte[] data) {
        try {
            String s = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(s);
            int userAction = jsonObject.getInt("userAction");
            if (userAction == TYPE_TRANSFER){
                type = CustomType.TRANSFER;
                // The tramsfer_* keys must match the building constructor exactly; a missing one
                // makes getString throw, leaving that field and the ones after it unset.
                mTransferId = jsonObject.getString("tramsfer_id");
                mTransferAmount = jsonObject.getString("tramsfer_amount");
                mTransferTargetName = jsonObject.getString("tramsfer_traget_name");
                mTransferStatus = jsonObject.getInt("tramsfer_status");


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        // Returns the same text for any mTransferStatus value.
        return  "[Transfer] Accepted" ;
    }

    public CustomType getType() {
        return type;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showMessage(ChatRVAdapter.ViewHolder holder,  Context context,boolean isShow) {

            clearView(holder);

        if (checkRevoke(holder)) return;
        if (getType() == CustomType.TRANSFER){
            clearView(holder);
            getBubbleView(holder).setBackgroundColor(0x0);
            View childView = CommUtils.inflate(R.layout.item_layout_transfer);
            TextView tv_transfer_amount = childView.findViewById(R.id.tv_transfer_amount);
            TextView tv_transfer_member_name = childView.findViewById(R.id.tv_transfer_member_name);

            // The amount string is passed through NumberUtils.formatMoney and prefixed with the
            // currency sign from SalaryUtils and a space.
            tv_transfer_amount.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(mTransferAmount));

            // The sender sees the recipient's name, e.g. target Admin gives "Transfer to Admin";
            // the receiver sees "Transfer to You".
            tv_transfer_member_name.setText(isSelf() ? "Transfer to" + " " +mTransferTargetName : "Transfer to You");

            getBubbleView(holder).addView(childView);
            showStatus(holder);
        }
    }

    public CustomTransferMessage(CustomType type, String transferId, String transferAmount, String transferTargetName) {
        message = new TIMMessage();
        // Stays empty unless type is TRANSFER, giving an element with zero bytes.
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == CustomType.TRANSFER){
                jsonObject.put("userAction", TYPE_TRANSFER);
                jsonObject.put("tramsfer_id",transferId);
                jsonObject.put("tramsfer_amount",transferAmount);
                jsonObject.put("tramsfer_traget_name",transferTargetName);
                // Status is always written as 1 here, whatever the caller passes.
                jsonObject.put("tramsfer_status",1);
                data = jsonObject.toString();
            }
        } catch (JSONException e){
            YYLogUtils.e("generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }
}
