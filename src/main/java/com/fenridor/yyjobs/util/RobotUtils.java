/*
 * Moves a GIF robot across a canvas view by stepping the canvas's translationX from callbacks
 * posted on the shared CommUtils handler. A run has three phases: startLeftRun brings the robot in
 * from the left to near the middle, startCenterRun plays a second GIF in place for 4 s, and
 * startRightRun moves it on to the right. At the right it either stops and shows a static icon or,
 * when needLoop is set, wraps back to the left. mAItranslationX, leftRuntotalDuration and
 * mCurState are shared by every phase, and pauseAnim and resumeAnim use mCurState to choose which
 * phase to stop or restart.
 */
package com.fenridor.yyjobs.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ScreenUtils;
import com.fenridor.yyjobs.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class RobotUtils {
    private static final int STATE_LEFT = 1001;
    private static final int STATE_CENTER = 1002;
    private static final int STATE_RIGHT = 1003;
    private int mAItranslationX = 0;
    /**
     * 10 dp in pixels, computed once when the class loads, so CommUtils.getContext() must already
     * be usable at that point. Because mAItranslationX is an int, each += narrows this float step
     * and drops any fraction.
     */
    private static final float ROBOT_STEP = ScreenUtils.dpToPx(CommUtils.getContext(), 10);
    /**
     * Running delay in milliseconds for the step callbacks of the current round. Each step adds
     * 400, and the end-of-round check resets it to 0 before scheduling the next round.
     */
    public int leftRuntotalDuration = 0;
    private int mCurState = STATE_LEFT;
    private final ViewGroup mAICanvas;
    private ImageView mIvAiRobot;
    private GifDrawable mGifRunResource, mGifCenterResource;
    private int screenW;
    private boolean needLoop = false;

    public RobotUtils(FrameLayout flAiCanvas, ImageView ivAiRobot, int screenWidth, boolean needLoopRight) {
        mIvAiRobot = ivAiRobot;
        mAICanvas = flAiCanvas;
        this.screenW = screenWidth;
        this.needLoop = needLoopRight;

        // If a GIF fails to load, the error is only printed and the matching field stays null.
        try {
            mGifRunResource = new GifDrawable(CommUtils.getContext().getResources(), R.drawable.aodaliya);
            mGifCenterResource = new GifDrawable(CommUtils.getContext().getResources(), R.drawable.appointments);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



    /**
     * 循环场景中央跑动的动画
     */
    private void loopCenterRun() {
        // Clears every pending callback and message on the shared handler, not only this class's,
        // before arming the 4 s timer that ends the center phase and starts the right run.
        CommUtils.getHandler().removeCallbacksAndMessages(null);
        CommUtils.getHandler().postDelayed(() -> {
            mGifCenterResource.stop();
            startRightRun();
        }, 4000);
    }

    /**
     * 循环1/2赛道，每步0.4s，到中央时停止
     */
    private void loopLeftAndRun() {
        // Each round posts two steps 400 ms apart, then a check at the same delay as the second
        // step. The check either hands over to the center phase or resets the delay and schedules
        // another round. Example with screenW 1080 px and density 3: the step is 30 px, the start
        // is -240 px and the stop line is 540 - 180 = 360 px. After 20 steps x is exactly 360,
        // which is not past the line, so the 21st step moves it to 390, and the next callback sees
        // that value and stops.
        for (int i = 0; i < 2; i++) {
            leftRuntotalDuration += 400;
            CommUtils.getHandler().postDelayed(() -> {
                // The line is checked before moving, so the step that crosses it still runs and
                // the stop happens on the following callback.
                if (mAItranslationX > screenW / 2 - CommUtils.dip2px(60)) {//跑到中央时停止
                    CommUtils.getHandler().removeCallbacksAndMessages(null);
                    mGifRunResource.stop();
                    startCenterRun();
                    return;
                }
                mAItranslationX += ROBOT_STEP;
                mAICanvas.setTranslationX(mAItranslationX);
                if (mGifRunResource != null && !mGifRunResource.isRunning()) {
                    mGifRunResource.start();
                }
                // startLeftRun hides the canvas, and it first becomes visible here, after the
                // first step has already moved it.
                mAICanvas.setVisibility(View.VISIBLE);
            }, leftRuntotalDuration);
        }

        CommUtils.getHandler().postDelayed(() -> {
            if (mAItranslationX > screenW / 2 - CommUtils.dip2px(60)) {//跑到中央时停止
                CommUtils.getHandler().removeCallbacksAndMessages(null);
                mGifRunResource.stop();
                startCenterRun();
            } else {
                leftRuntotalDuration = 0;
                loopLeftAndRun();
            }
        }, leftRuntotalDuration);
    }

    /**
     * 循环右侧赛道，每步0.4s，跑到底时停止
     */
    private void loopRightAndRun() {
        // Same two-step round as loopLeftAndRun, continuing from the current leftRuntotalDuration.
        // If it is not reset first, as startRightRun does, the first step waits that old value
        // plus 400 ms.
        for (int i = 0; i < 2; i++) {
            leftRuntotalDuration += 400;
            CommUtils.getHandler().postDelayed(() -> {
                if (needLoop) {
                    // With looping on, the robot runs fully past screenW, then re-enters from 80
                    // dp left of the canvas's laid-out position.
                    if (mAItranslationX > screenW) {//跑到底后重新从左边进入
                        CommUtils.getHandler().removeCallbacksAndMessages(null);
                        mGifRunResource.stop();
                        mAItranslationX = -CommUtils.dip2px(80);
                        startLeftRun();
                    }
                } else {
                    // With looping off, the robot stops once it passes 101 dp short of screenW,
                    // and the static icon and the canvas's first child are shown.
                    if (mAItranslationX > screenW - CommUtils.dip2px(101)) {//跑到底后停止
                        CommUtils.getHandler().removeCallbacksAndMessages(null);
                        mGifRunResource.stop();

                        mIvAiRobot.setBackground(CommUtils.getDrawable(R.drawable.arraw_drop_down_icon));
                        mIvAiRobot.setVisibility(View.VISIBLE);
                        mAICanvas.getChildAt(0).setVisibility(View.VISIBLE);
                        mAICanvas.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                mAItranslationX += ROBOT_STEP;
                mAICanvas.setTranslationX(mAItranslationX);
                if (mGifRunResource != null && !mGifRunResource.isRunning()) {
                    mGifRunResource.start();
                }
            }, leftRuntotalDuration);
        }

        CommUtils.getHandler().postDelayed(() -> {
            if (needLoop) {
                if (mAItranslationX > screenW) {//跑到底后重新从左边进入
                    CommUtils.getHandler().removeCallbacksAndMessages(null);
                    mGifRunResource.stop();
                    mAItranslationX = -CommUtils.dip2px(80);
                    startLeftRun();
                } else {
                    leftRuntotalDuration = 0;
                    loopRightAndRun();
                }
            } else {
                if (mAItranslationX > screenW - CommUtils.dip2px(101)) {
                    CommUtils.getHandler().removeCallbacksAndMessages(null);
                    mGifRunResource.stop();

                    mIvAiRobot.setBackground(CommUtils.getDrawable(R.drawable.arraw_drop_down_icon));
                    mIvAiRobot.setVisibility(View.VISIBLE);
                    mAICanvas.getChildAt(0).setVisibility(View.VISIBLE);
                    mAICanvas.setVisibility(View.VISIBLE);
                } else {
                    leftRuntotalDuration = 0;
                    loopRightAndRun();
                }
            }
        }, leftRuntotalDuration);
    }

    private void startRightRun() {
        mCurState = STATE_RIGHT;
        // Swaps the robot image back to the running GIF, which startCenterRun had replaced with
        // the center GIF.
        mIvAiRobot.setBackground(mGifRunResource);
        mGifRunResource.start();
        leftRuntotalDuration = 0;
        loopRightAndRun();
    }

    public void destoryAndHideRobot() {
        // Cancels every pending step and stops both GIFs, then hides the canvas with the static
        // icon set.
        CommUtils.getHandler().removeCallbacksAndMessages(null);
        if (mGifRunResource != null && mGifRunResource.isRunning()) {
            mGifRunResource.stop();
        }
        if (mGifCenterResource != null && mGifCenterResource.isRunning()) {
            mGifCenterResource.stop();
        }
        mIvAiRobot.setBackground(CommUtils.getDrawable(R.drawable.arraw_drop_down_icon));
        mAICanvas.setVisibility(View.GONE);
    }

    public void destoryAndShowRobotRight() {
        CommUtils.getHandler().removeCallbacksAndMessages(null);
        if (mGifRunResource != null && mGifRunResource.isRunning()) {
            mGifRunResource.stop();
        }
        if (mGifCenterResource != null && mGifCenterResource.isRunning()) {
            mGifCenterResource.stop();
        }
        mIvAiRobot.setBackground(CommUtils.getDrawable(R.drawable.arraw_drop_down_icon));
        mIvAiRobot.setVisibility(View.VISIBLE);
        mAICanvas.getChildAt(0).setVisibility(View.VISIBLE);
        mAICanvas.setVisibility(View.VISIBLE);

        // Clears the accumulated translation and pins the canvas to its parent's right edge. The
        // cast requires the canvas's parent to be a RelativeLayout.
        mAICanvas.setTranslationX(0);
        mAICanvas.setTranslationY(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mAICanvas.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAICanvas.setLayoutParams(layoutParams);
    }


    /**
     * Stops only the GIF of the current phase. The offset and leftRuntotalDuration are kept for
     * resumeAnim.
     */
    public void pauseAnim() {
        if (mCurState == STATE_CENTER) {
            CommUtils.getHandler().removeCallbacksAndMessages(null);
            if (mGifCenterResource != null && mGifCenterResource.isRunning()) {
                mGifCenterResource.stop();
            }
        } else {
            CommUtils.getHandler().removeCallbacksAndMessages(null);
            if (mGifRunResource != null && mGifRunResource.isRunning()) {
                mGifRunResource.stop();
            }
        }
    }

    public void restartLoop() {
        // Turns on wrap-around so the robot keeps circling, and places the canvas 200 dp above the
        // parent's bottom, shifted down by 100 dp.
        needLoop = true;
        mAICanvas.setVisibility(View.VISIBLE);
        // Child 0 stays hidden while looping. Only the stop paths of the right run and
        // destoryAndShowRobotRight show it again.
        mAICanvas.getChildAt(0).setVisibility(View.GONE);
        mAItranslationX = -CommUtils.dip2px(80);
        leftRuntotalDuration = 0;
        mAICanvas.setTranslationY(CommUtils.dip2px(100));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = CommUtils.dip2px(200);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAICanvas.setLayoutParams(layoutParams);
        startLeftRun();
}

    public void resumeAnim() {
        // A paused center phase restarts from frame 0 with a full 4 s timer, while the running
        // phases continue from the saved offset. leftRuntotalDuration is not reset, so the first
        // resumed step waits its old value plus 400 ms.
        if (mCurState == STATE_CENTER) {
            if (mGifCenterResource != null) {
                mGifCenterResource.start();
                startCenterRun();
            }
        } else if(mCurState ==STATE_LEFT){
            if (mGifRunResource != null) {
                loopLeftAndRun();
            }
        } else {
            if (mGifRunResource != null) {
                loopRightAndRun();
            }

        }
    }

    /**
     * 开启场景中央跑动的动画
     */
    public void startCenterRun() {
        mCurState = STATE_CENTER;
        mIvAiRobot.setBackground(mGifCenterResource);
        // Seeking to frame 0 makes every center phase, including a resumed one, play the GIF from
        // its start.
        mGifCenterResource.seekToFrame(0);
        mGifCenterResource.start();
        loopCenterRun();
    }

    /**
     * 开启左边赛道跑动动画
     */
    public void startLeftRun() {
        mCurState = STATE_LEFT;
        mAICanvas.setVisibility(View.GONE);
        mIvAiRobot.setBackground(mGifRunResource);
        mGifRunResource.start();
        // Starts 80 dp left of the canvas's laid-out position, so the robot enters from that side.
        mAItranslationX = -CommUtils.dip2px(80);
        leftRuntotalDuration = 0;
        loopLeftAndRun();
    }
}
