/*
 * A bottom sheet that shows one row per map app whose flag is true and, on a tap, dismisses and
 * passes the stored latitude, longitude and address to the matching MapNavigationUtil method. The
 * coordinates are kept as the strings the caller gave and are not checked here. Cancel only
 * dismisses.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.calderio.componentservice.R;
import com.calderio.componentservice.utils.MapNavigationUtil;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Lists the installed map apps (Google Maps, Baidu, Amap) and opens the chosen one with
 * directions to the given place.
 */
@SuppressLint("ViewConstructor")
public class BottomMerchantNavigationPopup extends BottomPopupView {
    private final String mLatitude;
    private final String mLongitude;
    private final String mAddress;
    /**
     * Each flag shows or hides its row; nothing in this class checks whether the app is installed,
     * so the caller decides.
     */
    private final boolean mGoogleMap;
    private final boolean mBaiduMap;
    private final boolean mGaodeMap;

    public BottomMerchantNavigationPopup(@NonNull Context context, String latitude, String longitude, String address,
                                         boolean googleMap, boolean baiduMap, boolean gaodeMap) {
        super(context);
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
        mGoogleMap = googleMap;
        mBaiduMap = baiduMap;
        mGaodeMap = gaodeMap;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_bottom_merchant_navigation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View google = findViewById(R.id.tv_navigation_google);
        View baidu = findViewById(R.id.tv_navigation_baidu);
        View gaode = findViewById(R.id.tv_navigation_gaode);
        // GONE rather than INVISIBLE removes a hidden row from the layout, so the remaining rows
        // close up. With all three flags false only Cancel is left.
        google.setVisibility(mGoogleMap ? VISIBLE : GONE);
        baidu.setVisibility(mBaiduMap ? VISIBLE : GONE);
        gaode.setVisibility(mGaodeMap ? VISIBLE : GONE);
        google.setOnClickListener(v -> {
            // Dismissing first lets the sheet close before the map app takes over the screen.
            dismiss();
            MapNavigationUtil.openGoogle(getContext(), mLatitude, mLongitude, mAddress);
        });
        baidu.setOnClickListener(v -> {
            dismiss();
            MapNavigationUtil.openBaidu(getContext(), mLatitude, mLongitude, mAddress);
        });
        gaode.setOnClickListener(v -> {
            dismiss();
            MapNavigationUtil.openAMap(getContext(), mLatitude, mLongitude, mAddress);
        });
        findViewById(R.id.tv_navigation_cancel).setOnClickListener(v -> dismiss());
    }
}
