/*
 * Shows a map screen for checking in or out of a job site, configured entirely from intent extras
 * built by startInstance. onMapReady marks the job position, draws the check-in radius, and starts
 * location updates once location permission is held or granted. Each update stores the current
 * LatLng and a reverse-geocoded address and recenters the camera. A throttled click on the clock
 * button sends the latest position to AttendanceViewModel; a true result broadcasts a refresh
 * event and closes the screen. The MapView receives the activity's lifecycle calls, and location
 * updates are stopped in onPause and restarted in onResume.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calderio.componentservice.base.BasicYYActivity;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.vm.AttendanceViewModel;
import com.sollerex.lib_map.MapUpdateLocationUtils;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.GeocodingLocation;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AttendanceActivity extends BasicYYActivity<AttendanceViewModel> implements OnMapReadyCallback {

    /**
     * Defaults to check-in when the extra is absent.
     */
    private boolean isCheckIn = true;
    private String mSId;
    private String mCheckInRangeStr;
    private String mJobLatitudeStr;
    private String mJobLongitudeStr;
    private LatLng mLatLng;
    private LatLng mCurLatLng;
    /**
     * Zoom applied each time the camera follows a location update.
     */
    private float ZOOM_LEVEL = 15;
    private GoogleMap mMap;
    private MapView mMapView;
    private TextView mClockTimeTv;
    private TextView mJobAddressTv;
    private TextView mClockTv;
    private String mJobAddress;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        isCheckIn = intent.getBooleanExtra("is_check_in",true);
        mSId = intent.getStringExtra("s_id");
        mCheckInRangeStr = intent.getStringExtra("check_in_range");
        mJobAddress = intent.getStringExtra("job_address");
        mJobLatitudeStr = intent.getStringExtra("job_latitude");
        mJobLongitudeStr = intent.getStringExtra("job_longitude");
        // The coordinates travel as strings and are parsed here. A null value makes Double.valueOf
        // throw NullPointerException, and a non-numeric one throws NumberFormatException, so both
        // extras must hold numbers.
        mLatLng = new LatLng(Double.valueOf(mJobLatitudeStr),Double.valueOf(mJobLongitudeStr));
    }

    /**
     * 打开考勤界面
     */
    public static void startInstance(boolean isCheckIn,String sId,String checkInRange,String jobAddress,String latitude,String longitude) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context,AttendanceActivity.class);
        intent.putExtra("is_check_in",isCheckIn);
        intent.putExtra("s_id",sId);
        intent.putExtra("check_in_range",checkInRange);
        intent.putExtra("job_address",jobAddress);
        intent.putExtra("job_latitude",latitude);
        intent.putExtra("job_longitude",longitude);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mCheckLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // Only a true result reacts here; false leaves the screen open.
                if (isSuccess) {
                    // 刷新信息
                    LiveEventBus.get("event_refresh_attendance_list_australia_perth",Boolean.class).post(true);
                    finish();
                }
            }
        });
    }

    /**
     * 定位更新
     */
    private void getLocationLatlng() {
        // If GPS is off, nothing starts and only a log line is written.
        boolean isGPSConnect = CheckGPSDialogUtil.get().checkOpenGPS(mActivity);
        if (isGPSConnect){
            MapUpdateLocationUtils.getInstance(mActivity).startLocationUpdate();
            // Both calls go to the same instance returned by getInstance, so the listener receives
            // the updates just started.
            MapUpdateLocationUtils.getInstance(mActivity).setOnLocationCallbackListener(new MapUpdateLocationUtils.OnLocationCallbackListener() {
                @Override
                public void onUpdateLocation(double latitude, double longitude) {
                    mCurLatLng = new LatLng(latitude, longitude);
                    // Overwritten on every update, so the view model always holds the address of
                    // the latest fix.
                    mPresenter.mDetailAddressStr = GeocodingLocation.getDetailAddressFromLocation(mActivity,latitude,longitude);
                    // mMap is non-null here because this method is only reached from onMapReady,
                    // after mMap is assigned, or from onResume when mMap is already set.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng,ZOOM_LEVEL));
                    YYLogUtils.e("latLng:---"+mCurLatLng.toString());
                }
            });
        }else {
            YYLogUtils.e("没有打开GPS开关");
        }
    }

    /**
     * Only the first click in each one-second window reaches the handler, which prevents duplicate
     * submissions from quick taps.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // 打卡、下班
        RxView.clicks(mClockTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // The view model type is "1" for check-in and "2" for check-out.
                if (isCheckIn) {
                    // 签到
                    mPresenter.mType = "1";
                }else {
                    // 签退
                    mPresenter.mType = "2";
                }
                LoadingDialogManager.get().showLoading(mActivity);
                // mCurLatLng stays null until the first location update arrives.
                mPresenter.attendanceCheckInOrOut(mSId,mCurLatLng);
            }
        });
    }

    private void initView() {
        mMapView = findViewById(R.id.attendance_map);
        // onMapReady runs asynchronously after this call, so map-dependent work must wait for that
        // callback.
        mMapView.getMapAsync(this);
        mClockTimeTv = findViewById(R.id.tv_attendance_clock_time);
        mJobAddressTv = findViewById(R.id.tv_attendance_job_address);
        mClockTv = findViewById(R.id.tv_attendance_clock_in);
        // 设置当前时间
        Calendar cal = Calendar.getInstance();
        // The clock text is set once to the time the screen was built and is not refreshed.
        long timestamp = cal.getTimeInMillis();
        mClockTimeTv.setText(DateAndTimeUtil.stampToDate3(String.valueOf(timestamp)));
        // 设置职位信息
        mJobAddressTv.setText(mJobAddress);
        // 设置签到 签退状态
        if (isCheckIn) {
            mClockTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.check_in));
        }else {
            mClockTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.check_out));
        }
    }

    /**
     * MapView needs each lifecycle event forwarded from its host activity to manage its map state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Restart the location updates stopped in onPause once the map is ready.
        if (mMap != null && CheckGPSDialogUtil.get().checkPermission(mActivity)) {
            // On the first resume mMap is usually still null, so the first location start comes
            // from onMapReady instead.
            getLocationLatlng();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        CheckGPSDialogUtil.get().dismissGPSDialog();
        // Stops updates while the screen is not visible; onResume restarts them.
        MapUpdateLocationUtils.getInstance(mContext).stopLocation();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Called when the map is ready: marks the job location, draws the check-in range
     * and starts location updates once the location permission is granted.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(@NonNull final GoogleMap mMap) {
        // Stored so the location callback can move the camera.
        this.mMap = mMap;
        mMap.addMarker(new MarkerOptions().position(mLatLng));
        // The range is read as a radius in meters; an empty string skips the circle but keeps the
        // marker.
        if (!CheckUtil.isEmpty(mCheckInRangeStr)) {
            // Instantiates a new CircleOptions object and defines the center and radius
            CircleOptions circleOptions = new CircleOptions()
                    .center(mLatLng)
                    .radius(Double.valueOf(mCheckInRangeStr)) // In meters
                    .strokeColor(Color.argb(255,237,28,42))
                    .strokeWidth(1.5f)
                    .fillColor(Color.argb(38,237,28,42));
            // Stroke and fill share the same red; the fill uses alpha 38 of 255, so it is mostly
            // transparent.
            mMap.addCircle(circleOptions);
        }
        // 检查定位权限
        boolean hasPermission = CheckGPSDialogUtil.get().checkPermission(mActivity);
        if (hasPermission) {
            getLocationLatlng();
            // setMyLocationEnabled needs location permission, which is why it only runs after the
            // permission check or a successful request.
            mMap.setMyLocationEnabled(true);
        } else {
            // Asks for fine and coarse location. Only the success callback is supplied, so if the
            // request does not succeed no updates start.
            PermissionEngine.get().requestPermission(mActivity, new PermissionEngine.OnSuccessCallback() {
                @Override
                public void onSuccess() {
                    getLocationLatlng();
                    mMap.setMyLocationEnabled(true);
                }
            }, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

}
