/*
 * Holds the six like emoticons in one eagerly built singleton and maps a server emoticon id to its
 * bean with a linear scan.
 */
package com.calderio.newsfeedcomponent.bean;

import com.calderio.newsfeedcomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The like emoticons by their server id: 1 like, 2 love, 3 haha, 4 wow, 5 sad, 6 angry. An
 * unknown id (0 = a plain like) gives the like.
 */
public class NewsFeedEmotionManager {

    private static final NewsFeedEmotionManager sInstance = new NewsFeedEmotionManager();

    private final List<NewsFeedEmotionBean> mEmotions = new ArrayList<>();

    /**
     * The order matters: the first entry added is what unknown ids fall back to.
     */
    private NewsFeedEmotionManager() {
        mEmotions.add(new NewsFeedEmotionBean(1, "Like", R.drawable.newsfeed_emoji_like_small));
        mEmotions.add(new NewsFeedEmotionBean(2, "Love", R.drawable.newsfeed_emoji_love_small));
        mEmotions.add(new NewsFeedEmotionBean(3, "Haha", R.drawable.newsfeed_emoji_haha_small));
        mEmotions.add(new NewsFeedEmotionBean(4, "Wow", R.drawable.newsfeed_emoji_wow_small));
        mEmotions.add(new NewsFeedEmotionBean(5, "Sad", R.drawable.newsfeed_emoji_sad_small));
        mEmotions.add(new NewsFeedEmotionBean(6, "Angry", R.drawable.newsfeed_emoji_angry_small));
    }

    public static NewsFeedEmotionManager getInstance() {
        return sInstance;
    }

    /**
     * Never returns null: id 5 gives Sad, while 0, 7 or any other unknown id gets the first entry,
     * Like.
     */
    public NewsFeedEmotionBean getEmotionById(int emotionId) {
        for (NewsFeedEmotionBean bean : mEmotions) {
            if (bean.emotionId == emotionId) {
                return bean;
            }
        }
        return mEmotions.get(0);
    }
}
