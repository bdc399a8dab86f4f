// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): a pending group request (the app only names the type).
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyItem {
}
