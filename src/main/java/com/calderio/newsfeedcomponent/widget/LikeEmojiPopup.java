package com.calderio.newsfeedcomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calderio.newsfeedcomponent.R;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * The row of like emoticons shown on a long press of a like button; a tap hands the emoticon id
 * (1 like, 2 love, 3 haha, 4 wow, 5 sad, 6 angry) to the listener and closes the popup.
 */
@SuppressLint("ViewConstructor")
public class LikeEmojiPopup extends AttachPopupView {

    public interface OnEmojiSelectListener {
        void onSelect(int emoticonId);
    }

    private final OnEmojiSelectListener mListener;

    public LikeEmojiPopup(@NonNull Context context, OnEmojiSelectListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_like_emoji;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int[] ids = {R.id.iv_emotion_like, R.id.iv_emotion_love, R.id.iv_emotion_haha,
                R.id.iv_emotion_wow, R.id.iv_emotion_sad, R.id.iv_emotion_angre};
        for (int i = 0; i < ids.length; i++) {
            final int emoticonId = i + 1;
            findViewById(ids[i]).setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onSelect(emoticonId);
                }
            });
        }
    }
}
