// Stand-in for Tencent IM SDK (com.tencent.imsdk, needs Tencent's cloud and native code, which cannot run here): one part of a message (text, image, sound, file, video or custom data).
package com.tencent.imsdk;

public abstract class TIMElem {
}
