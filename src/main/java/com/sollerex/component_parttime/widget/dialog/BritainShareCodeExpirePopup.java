/*
 * Centre popup warning that the UK share code is expiring or has expired, with a row that leads on
 * to it. The status label is read from the user profile cached under "cache_user_profile_v8".
 * Status "2" shows expired in red, and any other status shows about-to-expire in orange. The close
 * icon only dismisses, while the share code row dismisses and then calls the listener.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.router.bean.BritainCertBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 英国分享码即将过期/已过期提示。状态取自缓存的用户资料: 1 即将过期, 2 已过期
 */
@SuppressLint("ViewConstructor")
public class BritainShareCodeExpirePopup extends CenterPopupView {

    private OnClickListener mListener;

    public BritainShareCodeExpirePopup(@NonNull Context context, OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_share_code_expire_britain;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        TextView statusTv = findViewById(R.id.tv_expire_share_code_status);
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        // If any of profile, data, document or certificates is missing, the label keeps the
        // layout's own text and colour.
        if (profile != null && profile.getData() != null && profile.getData().document != null
                && profile.getData().document.certificates != null) {
            BritainCertBean shareCode = profile.getData().document.certificates.share_code;
            // A missing share_code record also falls into the about-to-expire branch.
            if (shareCode != null && "2".equals(shareCode.status)) {
                statusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                statusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
            } else {
                statusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                statusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
            }
        }
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.ll_expire_share_code).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onShareCodeClick();
        });
    }

    public interface OnClickListener {
        void onShareCodeClick();
    }
}
