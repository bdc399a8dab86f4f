/*
 * Encodes a promotion card as JSON in the first custom element of an IM message, and decodes and
 * renders it in a chat bubble. The card holds an image, title, platform, original price, price and
 * discount percent. Reading goes through parse, which accepts only userAction 21. Writing builds a
 * new TIMMessage with the same eight keys. showMessage binds the parsed strings to the layout,
 * crossing out the original price, and getSummary supplies the list preview.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPromotionMessage extends Message {
    private CustomType type;
    private String mSenderName;
    /**
     * Tag compared by parse and written by the building constructor; only payloads carrying 21 set
     * type to PROMOTION.
     */
    public static int TYPE_PROMOTION = 21;

    public String mPromotionId;
    private String mPromotionImage;
    private String mPromotionTitle;
    private String mPromotionPlatform;
    private String mPromotionOrginalPrice;
    private String mPromotionPrice;
    private String mPromotionPercent;

    public CustomPromotionMessage(TIMMessage message) {
        this.message = message;
        // The cast assumes element 0 is a TIMCustomElem and throws ClassCastException otherwise,
        // outside the try in parse.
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
            // type is assigned first, so a missing key later in the list, such as promotion_price,
            // leaves type PROMOTION with earlier fields set and every later field null, because
            // getString throws into the catch.
            if (userAction == TYPE_PROMOTION) {
                type = CustomType.PROMOTION;
                mPromotionId = jsonObject.getString("promotion_id");
                mSenderName = jsonObject.getString("sender_name");
                mPromotionImage = jsonObject.getString("promotion_image");
                mPromotionTitle = jsonObject.getString("promotion_title");
                mPromotionPlatform = jsonObject.getString("promotion_platform");
                // The field is filled from the key promotion_original_price, which must match the
                // key the building constructor writes.
                mPromotionOrginalPrice = jsonObject.getString("promotion_original_price");
                mPromotionPrice = jsonObject.getString("promotion_price");
                mPromotionPercent = jsonObject.getString("promotion_discount_percent");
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
        // Group chats show the sender prefix, e.g. sender name Admin gives "Admin : [Promotion]";
        // a one-to-one chat shows "[Promotion]" alone.
        return isC2C() ? "[Promotion]" : mSenderName + " : [Promotion]";
    }

    public CustomType getType() {
        return type;
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder holder,  Context context,boolean isShow) {

            // Clearing before the revoke check ensures a reused bubble never keeps another
            // message's card, even on early return.
            clearView(holder);

        if (checkRevoke(holder)) return;
        if (getType() == CustomType.PROMOTION) {
            clearView(holder);
            getBubbleView(holder).setBackgroundColor(0x0);
            View childView = CommUtils.inflate(R.layout.item_layout_promotion);
            ImageView iv_promotion_image = childView.findViewById(R.id.iv_promotion_image);
            TextView tv_promotion_title = childView.findViewById(R.id.tv_promotion_title);
            TextView tv_promotion_plate = childView.findViewById(R.id.tv_promotion_plate);
            TextView tv_promotion_oprice = childView.findViewById(R.id.tv_promotion_oprice);
            TextView tv_promotion_price = childView.findViewById(R.id.tv_promotion_price);
            TextView tv_promotion_percent = childView.findViewById(R.id.tv_promotion_percent);
            // setFlags replaces every paint flag with just strike-through and anti-alias, so the
            // original price is drawn crossed out.
            tv_promotion_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |  Paint.ANTI_ALIAS_FLAG);
            GlideImageEngine.get().imageLoad(iv_promotion_image, mPromotionImage, R.drawable.home_list_plachholder);
            tv_promotion_title.setText(mPromotionTitle);
            tv_promotion_plate.setText(mPromotionPlatform);
            // Prices and percent are shown exactly as received strings; no formatting or currency
            // sign is added here.
            tv_promotion_oprice.setText(mPromotionOrginalPrice);
            tv_promotion_price.setText(mPromotionPrice);
            tv_promotion_percent.setText(mPromotionPercent);
            getBubbleView(holder).addView(childView);

            showStatus(holder);
        }
    }

    public CustomPromotionMessage(CustomType type, String promotionId, String sendName, String promotionImage, String promotionTitle, String promotionPlatform, String promotionOriginalPrice, String promotionPrice, String promotionDiscountPercent) {
        message = new TIMMessage();
        // Remains empty unless type is PROMOTION, so the element then carries zero bytes and a
        // receiver's parse fails.
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == CustomType.PROMOTION) {
                jsonObject.put("userAction", TYPE_PROMOTION);
                // Any null argument removes its key, which makes the matching getString throw on
                // the receiving side.
                jsonObject.put("promotion_id", promotionId);
                jsonObject.put("sender_name", sendName);
                jsonObject.put("promotion_image", promotionImage);
                jsonObject.put("promotion_title", promotionTitle);
                jsonObject.put("promotion_platform", promotionPlatform);
                jsonObject.put("promotion_original_price", promotionOriginalPrice);
                jsonObject.put("promotion_price", promotionPrice);
                jsonObject.put("promotion_discount_percent", promotionDiscountPercent);
                data = jsonObject.toString();
            }
        } catch (JSONException e) {
            YYLogUtils.e("generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }
}
