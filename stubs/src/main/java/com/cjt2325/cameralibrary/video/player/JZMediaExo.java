// Stand-in for the app's fork of CameraView (com.cjt2325.cameralibrary, not served by Maven Central): the fork plays through ExoPlayer, which is not among
// the served artifacts; this media interface plays through the served JiaoZi MediaPlayer engine instead.
package com.cjt2325.cameralibrary.video.player;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
