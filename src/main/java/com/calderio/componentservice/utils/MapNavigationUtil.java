/*
 * Starts navigation or a location view in an installed map app by building an intent with that
 * app's URI scheme and starting it from the given context. checkMapAppsIsExist lets callers test
 * for a package first, because the open methods call startActivity without checking. For AMap and
 * Baidu, the URI depends on BaseApplication.APP_COUNTRY: values 6 and 20 include the encoded place
 * name, and other values use only coordinates. Google always navigates by the encoded place name
 * and ignores the coordinates.
 */
package com.calderio.componentservice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;

public class MapNavigationUtil {

  /**
   * 提供给自定义地图跳转 用来指定相应包名的
   */
  public static final String GAODE_PKG = "com.autonavi.minimap";
  public static final String BAIDU_PKG = "com.baidu.BaiduMap";
  public static final String GOOGLE_PKG = "com.google.android.apps.maps";


  /**
   * 判断是否有对应的app
   *
   * @param context
   * @param packageName
   * @return
   */
  public static boolean checkMapAppsIsExist(Context context, String packageName) {
    PackageInfo packageInfo = null;
    try {
      // Any exception from the lookup, such as a package that is not installed, is caught and
      // logged, leaving packageInfo null and the result false.
      packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (packageInfo == null) {
      return false;
    } else {
      return true;
    }
  }

  public static void openAMap(Context context, String end_latitude, String end_longitude,
      String end_positon) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    // Pins the intent to the AMap package so no other app handles the URI.
    intent.setPackage(GAODE_PKG);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    if (BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20) {
      // The place name goes through Uri.encode so spaces or '&' cannot break the query string,
      // while the coordinates are appended as given.
      intent.setData(Uri.parse(
          "androidamap://route?sourceApplication=" + CommUtils.getString(R.string.app_name) + "&"
              + "dname=" + Uri.encode(end_positon) + "&dlat=" + end_latitude + "&dlon=" + end_longitude + "&dev=0&t=4"));
    } else {
      intent.setData(Uri.parse(
          "androidamap://route?sourceApplication=" + CommUtils.getString(R.string.app_name) + "&"
              + "dlat=" + end_latitude + "&dlon=" + end_longitude + "&dev=0&t=4"));
    }
    context.startActivity(intent);
  }

  public static void openBaidu(Context context, String end_latitude, String end_longitude,
      String end_positon) {
    // Only the data URI is set, with no action or package, so the baidumap scheme alone decides
    // which app resolves it.
    Intent intent = new Intent();
    if (BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20) {
      // Shows a marker with gcj02 coordinates and the encoded title, whereas the other branch
      // requests walking directions to the coordinates.
      intent.setData(Uri.parse(
          "baidumap://map/marker?location=" + end_latitude + "," + end_longitude + "&title="
              + Uri.encode(end_positon) + "&coord_type=gcj02&src=andr.baidu.openAPIdemo"));
    } else {
      intent.setData(Uri.parse(
          "baidumap://map/direction?region=0&destination=" + end_latitude + "," + end_longitude
              + "&mode=walking"));
    }
    context.startActivity(intent);
  }

  public static void openGoogle(Context context, String end_latitude, String end_longitude,
      String end_positon) {
    Uri gmmIntentUri =
        Uri.parse("google.navigation:q=" + Uri.encode(end_positon));
    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    // Same package as GOOGLE_PKG, written as a literal.
    mapIntent.setPackage("com.google.android.apps.maps");
    context.startActivity(mapIntent);
  }
}
