// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): whether this is the app's main process.
package com.tencent.imsdk.session;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class SessionWrapper {
    public static boolean isMainProcess(Context context) {
        if (Build.VERSION.SDK_INT < 28) return true;
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
