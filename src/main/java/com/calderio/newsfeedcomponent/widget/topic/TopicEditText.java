/*
 * Runs a TextWatcher after every edit that rescans the whole text. The scan strips all foreground
 * and background colour spans, rebuilds mTopics from runs of "#" followed by a word and then
 * whitespace, and colours those runs. It then looks at the word before the cursor and calls
 * onTopicEnter or onTopicRemove. setReplaceTopic swaps the partial "#word" for the rule prefix,
 * the topic and a space; this edit fires the watcher again, so the new topic gets coloured and
 * listed. getObjects reads mTopics, so it reflects the text as of the last edit.
 */
package com.calderio.newsfeedcomponent.widget.topic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calderio.newsfeedcomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The post text box with #topics: while the word before the cursor starts with "#", the typed part
 * is handed to the listener (to look topics up); setReplaceTopic puts a chosen topic in its place.
 * Topics in the text are coloured, and getObjects lists their names.
 */
public class TopicEditText extends AppCompatEditText {

    public interface OnTopicEnterListener {
        void onTopicEnter(String replace, int selectPosition, int lineNum);

        void onTopicRemove();
    }

    /**
     * This list is rebuilt from scratch on every change; the start and end offsets it holds are
     * valid only until the next edit.
     */
    private final List<TopicBean> mTopics = new ArrayList<>();
    private OnTopicEnterListener mListener;
    /**
     * These are the defaults, used when the XML does not set the styleable colours or the view is
     * built in code.
     */
    private int mForegroundColor = Color.parseColor("#2F80ED");
    private int mBackgroundColor = Color.TRANSPARENT;

    public TopicEditText(Context context) {
        this(context, null);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TopicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TEditText);
            mForegroundColor = a.getColor(R.styleable.TEditText_object_foreground_color, mForegroundColor);
            mBackgroundColor = a.getColor(R.styleable.TEditText_object_background_color, mBackgroundColor);
            a.recycle();
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The spans and topic list are rebuilt first, then the listener is told about the
                // word at the cursor.
                refreshTopics(s);
                notifyTopicEnter(s);
            }
        });
    }

    public void setOnTopicEnterListener(OnTopicEnterListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the "#typed" word that ends at selectPosition with "#topic ".
     */
    public void setReplaceTopic(String topic, int selectPosition) {
        Editable text = getText();
        if (text == null || topic == null) return;
        // The position is clamped to the text length, so a stale position after the text has
        // shrunk cannot run past the end.
        int end = Math.min(selectPosition, text.length());
        int start = topicStart(text, end);
        // If no "#" word ends at the position, the text is left unchanged.
        if (start < 0) return;
        TopicBean bean = new TopicBean();
        bean.setTopicText(topic);
        String replacement = bean.getTopicRule() + topic + " ";
        // Example: with "hi #ca" and selectPosition 6, start is 3, and the characters 3 to 6 are
        // replaced by the rule prefix, "cats" and a space. The watcher then rescans the text.
        text.replace(start, end, replacement);
        // The cursor is placed after the trailing space, so typing continues outside the topic.
        setSelection(Math.min(start + replacement.length(), text.length()));
    }

    /**
     * The names of the topics in the text, in order, without the "#".
     */
    public List<String> getObjects() {
        List<String> names = new ArrayList<>();
        for (TopicBean bean : mTopics) {
            // Repeated topics appear once, in the order of their first occurrence.
            if (!names.contains(bean.getTopicText())) {
                names.add(bean.getTopicText());
            }
        }
        return names;
    }

    /** Where the "#" of the word ending at end stands, or -1 when that word is no topic. */
    private static int topicStart(CharSequence text, int end) {
        // The scan walks back from end and stops at the first "#" or whitespace. In "a #b c", end
        // 4 returns 2, while end 6 meets the space at 4 and returns -1. A "#" inside a word, as in
        // "x#y", also counts.
        for (int i = end - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == '#') return i;
            if (Character.isWhitespace(c)) return -1;
        }
        return -1;
    }

    private void refreshTopics(Editable s) {
        // Every colour span in the text is removed, not only those this view added earlier.
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) s.removeSpan(span);
        for (BackgroundColorSpan span : s.getSpans(0, s.length(), BackgroundColorSpan.class)) s.removeSpan(span);
        mTopics.clear();
        int i = 0;
        while (i < s.length()) {
            if (s.charAt(i) == '#') {
                int end = i + 1;
                while (end < s.length() && !Character.isWhitespace(s.charAt(end)) && s.charAt(end) != '#') end++;
                // Only a finished word (followed by a space) is a topic.
                if (end > i + 1 && end < s.length() && Character.isWhitespace(s.charAt(end))) {
                    // Example: in "#ab #cd", "#ab" (0 to 3) is followed by a space and becomes a
                    // topic, while "#cd" runs to the end and stays plain until a space is typed.
                    // In "#a#b ", "#a" stops at a "#" and is skipped.
                    TopicBean bean = new TopicBean();
                    bean.setTopicText(s.subSequence(i + 1, end).toString());
                    bean.start = i;
                    bean.end = end;
                    mTopics.add(bean);
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge uncoloured until the
                    // next rescan decides on it.
                    s.setSpan(new ForegroundColorSpan(mForegroundColor), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new BackgroundColorSpan(mBackgroundColor), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The scan jumps to the character that ended the run; if that character is a "#",
                // the next pass starts a new run there.
                i = end;
            } else {
                i++;
            }
        }
    }

    private void notifyTopicEnter(Editable s) {
        if (mListener == null) return;
        int cursor = getSelectionEnd();
        // getSelectionEnd returns -1 when there is no selection, so the end of the text is used
        // instead.
        if (cursor < 0) cursor = s.length();
        int start = topicStart(s, cursor);
        // At least one character must follow the "#". A cursor just after a bare "#" reports a
        // removal. With "go #ca" and the cursor at 6, the call is onTopicEnter("ca", 6, line).
        if (start >= 0 && cursor > start + 1) {
            // The line number is 1-based; before the first layout there is no Layout, so 1 is
            // reported.
            int lineNum = getLayout() != null ? getLayout().getLineForOffset(cursor) + 1 : 1;
            mListener.onTopicEnter(s.subSequence(start + 1, cursor).toString(), cursor, lineNum);
        } else {
            mListener.onTopicRemove();
        }
    }
}
