// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): details of a group (the app only names the type).
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
}
