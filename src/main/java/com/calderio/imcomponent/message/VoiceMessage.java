/*
 * Shows a voice message whose first SDK element is a sound element as a chat bubble, and plays it
 * when tapped. showMessage rebuilds the bubble on each bind: a speaker icon and a duration label
 * in a row whose width grows with the clip length. It also sets a click listener that hands this
 * bind's frame animation to playAudio. playAudio has the SDK write the sound to a temp file,
 * passes a stream of it to the shared MediaUtil player, and starts the animation. The player's
 * stop event then rewinds the animation to its first frame.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.utils.IMFileUtil;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.calderio.imcomponent.utils.MediaUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;
import java.io.FileInputStream;

/**
 * 音频消息
 */
public class VoiceMessage extends Message {


    private static final String TAG = "VoiceMessage";

    /**
     * Wraps a received or stored SDK message. playAudio and showMessage cast element 0 to
     * TIMSoundElem without checking it.
     */
    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        // A revoked message shows the base class's revoke text instead of the generic voice label.
        String revokeSummary = getRevokeSummary();
        if(revokeSummary!=null){
            return revokeSummary;
        }else{
            return CommUtils.getContext().getString(R.string.summary_voice);
        }

    }

    /**
     * frameAnimatio is the icon drawable built in showMessage; it is started only after a
     * successful fetch and play, and stopped through the player's event listener.
     */
    private void playAudio(AnimationDrawable frameAnimatio) {

        TIMSoundElem e = (TIMSoundElem) message.getElement(0);
        // Every tap fetches the sound again through getSoundToFile into a file from IMFileUtil,
        // even if an earlier tap already fetched it.
        final File tempAudio = IMFileUtil.getTempFile(IMFileUtil.FileType.AUDIO);




        // The fetch is asynchronous. On error the failure is only logged, so the animation is
        // never started and the bubble shows no change.
        e.getSoundToFile(tempAudio.getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                YYLogUtils.e("播放音频失败:"+s);
            }

            @Override
            public void onSuccess() {
                try {
                    // Any exception from here on is logged, and a failed play() leaves the
                    // animation stopped.
                    FileInputStream fis = new FileInputStream(tempAudio);
                    // play() runs before the animation starts, so an exception thrown by play() is
                    // caught below with the icon still idle.
                    MediaUtil.getInstance().play(fis);
                    frameAnimatio.start();



                    // The listener is set on the shared player instance. Its onStop stops this
                    // bubble's animation and selects frame 0 so the icon returns to its resting
                    // image.
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            frameAnimatio.stop();
                            frameAnimatio.selectDrawable(0);
                        }
                    });

                } catch (Exception ex) {
                    YYLogUtils.e("播放音频失败:" + ex);
                }
            }

        });

    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean isMine) {
        // The bubble content is rebuilt from scratch on every bind. clearView is called before any
        // view is added, and a revoked message returns right after checkRevoke without building
        // the voice views.
        clearView(viewHolder);

        if (checkRevoke(viewHolder)) return;

        FrameLayout bubbleView = getBubbleView(viewHolder);

        // The bubble's tag must be set, or equals() would throw. "0" picks the left-side
        // background and any other value picks the right-side one.
        if (bubbleView.getTag().equals("0")) {
            bubbleView.setBackground(CommUtils.getDrawable(R.drawable.shape_chat_round_left_bg));
        } else {
            bubbleView.setBackground(CommUtils.getDrawable(R.drawable.shape_chat_round_right_bg));
        }

        RelativeLayout relativeLayout = new RelativeLayout(CommUtils.getContext());

        ImageView imageView = new ImageView(CommUtils.getContext());
        imageView.setBackgroundResource(message.isSelf()?R.drawable.right_voice: R.drawable.left_voice);
        // This cast requires right_voice and left_voice to be animation-list drawables; the same
        // instance is later captured by the click listener.
        final AnimationDrawable frameAnimatio = (AnimationDrawable) imageView.getBackground();
        TextView durationTxt = new TextView(CommUtils.getContext());
        durationTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        durationTxt.setTextColor(CommUtils.getContext().getResources().getColor(isSelf()? R.color.white: R.color.black));
        // The label is the SDK duration followed by a ’ mark, e.g. a duration of 5 shows as "5’".
        durationTxt.setText(String.valueOf(((TIMSoundElem)(message.getElement(0))).getDuration())+"’");

        // The icon is 14 dp wide and 18 dp tall, converted to pixels with the screen's display
        // metrics.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                18, context.getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                14, context.getResources().getDisplayMetrics());


        RelativeLayout.LayoutParams durationParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(width,height);

        // For the sender's own message the icon is pinned to the right edge and the duration to
        // the left; for others the sides are swapped. In both branches the text is added before
        // the icon.
        if (message.isSelf()) {
            imageParam.rightMargin= CommUtils.dip2px( 6);
            imageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageParam.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView.setLayoutParams(imageParam);


            durationParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            durationParam.addRule(RelativeLayout.CENTER_VERTICAL);
            durationParam.leftMargin= CommUtils.dip2px(4);
            durationTxt.setLayoutParams(durationParam);

            relativeLayout.addView(durationTxt);
            relativeLayout.addView(imageView);

        } else {
            imageParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imageParam.addRule(RelativeLayout.CENTER_VERTICAL);
            imageParam.leftMargin= CommUtils.dip2px(6);
            imageView.setLayoutParams(imageParam);

            durationParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            durationParam.addRule(RelativeLayout.CENTER_VERTICAL);
            durationParam.rightMargin= CommUtils.dip2px(4);
            durationTxt.setLayoutParams(durationParam);

            relativeLayout.addView(durationTxt);
            relativeLayout.addView(imageView);

        }


         int minVoiceWidth=CommUtils.dip2px(40);
         int maxVoiceWidth= CommUtils.dip2px(200 );
         long audioDuration=((TIMSoundElem)(message.getElement(0))).getDuration();
         // maxVoiceWidth/60 is an integer division done before the multiply. With 3 px per dp, min
         // is 120 and max is 600, giving 10 px per unit of duration: 5 gives 170 px and 60 gives
         // 720 px. The code sets no upper bound, so longer clips keep widening.
         int changeWidth=(int)(minVoiceWidth + maxVoiceWidth /60L* audioDuration);


        // The row takes the computed width and wraps its height, with fixed margins inside the
        // bubble.
        FrameLayout.LayoutParams relativeParma=new FrameLayout.LayoutParams(changeWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParma.leftMargin= CommUtils.dip2px(14);
        relativeParma.rightMargin= CommUtils.dip2px(18);
        relativeParma.topMargin= CommUtils.dip2px(5);
        relativeParma.bottomMargin= CommUtils.dip2px(5);


        relativeLayout.setLayoutParams(relativeParma);
        getBubbleView(viewHolder).addView(relativeLayout);


        // The whole bubble is the tap target. Each bind replaces the listener, so a tap always
        // animates the icon created in the latest bind.
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(frameAnimatio);
            }
        });

        showStatus(viewHolder);

    }



    /**
     * Builds an outgoing message from a local file path and a duration. The sound element is the
     * only element added, so index 0 reads it back.
     */
    public VoiceMessage(long duration, String path) {
         message = new TIMMessage();
         TIMSoundElem elem=new TIMSoundElem();
         elem.setPath(path);
         elem.setDuration(duration);
         message.addElement(elem);

    }

    /**
     * Saving a voice message does nothing.
     */
    @Override
    public void save() {

    }
}
