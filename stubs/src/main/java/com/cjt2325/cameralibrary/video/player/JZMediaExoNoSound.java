// Stand-in for the app's fork of CameraView (com.cjt2325.cameralibrary, not served by Maven Central): like JZMediaExo (played through the served JiaoZi
// MediaPlayer engine), but muted, for videos that play by themselves in lists.
package com.cjt2325.cameralibrary.video.player;

import android.media.MediaPlayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

public class JZMediaExoNoSound extends JZMediaSystem {

    public JZMediaExoNoSound(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0f, 0f);
        super.onPrepared(mp);
    }
}
