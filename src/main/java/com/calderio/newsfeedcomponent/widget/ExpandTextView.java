/*
 * Shows text collapsed to a line limit with a clickable "[More]" suffix, or in full with a "[Show
 * Less]" suffix. setCloseText measures the text with StaticLayout. If the text is too long, it
 * trims characters until the text plus "..." and the suffix fit, then appends them. Tapping
 * "[More]" lifts the line limit and calls setExpandText, and tapping "[Show Less]" restores the
 * limit and calls setCloseText, so the two states alternate on the stored originText. Each render
 * re-sets LinkMovementMethod and swaps URLSpans for InterceptUrlSpan. Layouts are measured against
 * initWidth, which stays 0 until initWidth is called, and OnExpandCallback receives 1 on expand
 * and 0 on collapse.
 */
package com.calderio.newsfeedcomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.span.MyTypefaceSpan;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.calderio.newsfeedcomponent.bean.RemoteTopicBean;

import java.util.List;

public class ExpandTextView extends AppCompatTextView {

    /**
     * SPAN_CLOSE carries the TEXT_EXPAND label and is appended in the collapsed state. SPAN_EXPAND
     * carries TEXT_CLOSE and is appended when expanded; it is only built the first time
     * setExpandText runs.
     */
    private SpannableString SPAN_CLOSE = null;
    private SpannableString SPAN_EXPAND = null;
    private String TEXT_EXPAND = "  [More]";
    private String TEXT_CLOSE = "  [Show Less]";
    /**
     * Last text passed to setCloseText; both click handlers and showAllText/showExpandText rebuild
     * the display from it.
     */
    private CharSequence originText;
    /**
     * Only updated when the text exceeds the limit, so it keeps its previous value otherwise.
     */
    private int mCLoseHeight;//关闭时文本的高度
    private int mOpenHeight;//展开时文本的高度
    /**
     * Collapsed line limit; it starts at 3, can be replaced by a valid XML maxLines and is updated
     * by the setMaxLines override.
     */
    private int mMaxLines = 3;//展开OR关闭最大行数
    private int initWidth = 0;
    private OnExpandCallback mCallback;
    private boolean isLongClick = false;

    public ExpandTextView(Context context) {
        super(context);
        initCloseEnd();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Negative values and Integer.MAX_VALUE leave the default of 3 in place.
        if (getMaxLines() >= 0 && getMaxLines() != Integer.MAX_VALUE) mMaxLines = getMaxLines();
        initCloseEnd();
    }
    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getMaxLines() >= 0 && getMaxLines() != Integer.MAX_VALUE) mMaxLines = getMaxLines();
        initCloseEnd();
    }

    /**
     * Builds a fresh layout for each measurement, wrapping at initWidth minus horizontal padding
     * with the view's own paint and line spacing.
     */
    private StaticLayout createStaticLayout(CharSequence text) {
        StaticLayout layout = new StaticLayout(text, getPaint(),
                initWidth - this.getPaddingLeft() - this.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        return layout;
    }


    public void initWidth(int width){
        this.initWidth = width;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The background is chosen before the event is handled: gray while the long-click flag is
        // set, white otherwise.
        if (isLongClick) {
            setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        } else {
            setBackgroundColor(CommUtils.getColor(R.color.white));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isLongClick) {
                setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            } else {
                setBackgroundColor(CommUtils.getColor(R.color.white));
            }
            // Clearing the flag on release or cancel means the next touch event repaints the
            // background white.
            isLongClick = false;
        }
        return super.onTouchEvent(event);
    }

    public void setOnExpandCallback(OnExpandCallback callback) {
        this.mCallback = callback;
    }

    /**
     * The "[More]" click handler removes the line limit, rebuilds the text from originText in the
     * expanded form and reports 1 to the callback if one is set.
     */
    private void initCloseEnd() {
        SPAN_CLOSE = new SpannableString(TEXT_EXPAND);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                // Calls super directly to skip the override, so mMaxLines keeps the collapsed
                // limit for the later collapse.
                ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                applyExpandText(ExpandTextView.this, getOriginText(ExpandTextView.this));
                if (getExpandCallback(ExpandTextView.this) != null) {
                    getExpandCallback(ExpandTextView.this).isExpand(1);
                }
            }

        },R.color.color_expand_span);

        // Both the click span and the typeface span cover the whole label.
        SPAN_CLOSE.setSpan(span, 0, TEXT_EXPAND.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MyTypefaceSpan spanF = new MyTypefaceSpan(TypefaceUtil.getSFRegular(getContext()));
        SPAN_CLOSE.setSpan(spanF, 0, TEXT_EXPAND.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    //close
    private void initExpandEnd() {
        SPAN_EXPAND = new SpannableString(TEXT_CLOSE);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                // Restores the stored limit first, because setCloseText reads getMaxLines() to
                // decide where to cut.
                ExpandTextView.super.setMaxLines(readMaxLines(ExpandTextView.this));
                setCloseText(getOriginText(ExpandTextView.this));
                if (getExpandCallback(ExpandTextView.this) != null) {
                    getExpandCallback(ExpandTextView.this).isExpand(0);
                }
            }
        },R.color.color_expand_span);

        SPAN_EXPAND.setSpan(span, 0, TEXT_CLOSE.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MyTypefaceSpan spanF = new MyTypefaceSpan(TypefaceUtil.getSFRegular(getContext()));
        SPAN_EXPAND.setSpan(spanF, 0, TEXT_CLOSE.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * Both methods set the line limit before rendering, because setCloseText measures against
     * getMaxLines().
     */
    public void showAllText(){
        ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
        setExpandText(originText);
    }

    public void showExpandText(){
        ExpandTextView.super.setMaxLines(mMaxLines);
        setCloseText(originText);
    }

    private void replaceUrlSpan(){
        CharSequence text = this.getText();
        // Text that is not Spannable cannot hold URLSpans, so it is left as is.
        if (text instanceof Spannable){
            int end = text.length();
            Spannable spannable = (Spannable) this.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // The builder copies the existing spans. Each URLSpan is replaced by an
            // InterceptUrlSpan over the same range, and setText only runs if there was one.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            if (urlSpans.length > 0) {
                for (URLSpan urlSpan: urlSpans) {
                    InterceptUrlSpan myURLSpan = new InterceptUrlSpan(urlSpan.getURL());
                    ssb.removeSpan(urlSpan);
                    // Offsets are read from the original spannable because the span has just been
                    // removed from ssb.
                    ssb.setSpan(myURLSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                this.setText(ssb);
            }
        }
    }

    /**
     * Measures the text alone and the text plus TEXT_CLOSE. For example, if the text takes 4 lines
     * but 5 with the suffix, a newline is added so the label starts on its own line instead of
     * wrapping mid-label.
     */
    private void setExpandText(CharSequence text){
        if (SPAN_EXPAND == null) initExpandEnd();
        StaticLayout staticLayout = createStaticLayout(text);
        StaticLayout staticLayoutExpand = createStaticLayout(text + TEXT_CLOSE);
        int lineCount = staticLayout.getLineCount();
        int lineCountExpand = staticLayoutExpand.getLineCount();
        if (lineCountExpand > lineCount){
            setText(originText + "\n");
        } else {
            setText(originText);
        }

        append(this.SPAN_EXPAND);
        setMovementMethod(LinkMovementMethod.getInstance());
        replaceUrlSpan();
    }

    /**
     * Colors each topic name in app_blue and makes it clickable. Each topic is searched for from
     * the end of the previous match, and the loop stops at the first topic not found. For example,
     * with "#a and #b" and topics [#a, #b], it finds #a at 0–2 and then #b at 7–9. An empty topic
     * list returns the text unchanged, and empty text returns "".
     */
    public CharSequence replaceTopicSpan(List<RemoteTopicBean> topicList, String originText, OnTopicClickListener listener){
        if (CheckUtil.isEmpty(topicList) || CheckUtil.isEmpty(originText)){
            if (!CheckUtil.isEmpty(originText)){
                return originText;
            }
            return "";
        }
        CharSequence spanText = originText;
        int count = 0;
        for (RemoteTopicBean topic : topicList){
            int firstStart = originText.indexOf(topic.topic_name, count);
            count = firstStart + topic.topic_name.length();
            if (firstStart == -1){
                break;
            } else {
                int firstEnd = firstStart + topic.topic_name.length();
                spanText = SpanUtils.getInstance().toClickSpan(spanText, firstStart, firstEnd, CommUtils.getColor(R.color.app_blue), false, result -> listener.onTopicClick(result.toString()));
            }
        }

        return spanText;
    }

    public void setCloseText(CharSequence text) {
        if (SPAN_CLOSE == null) initCloseEnd();
        this.originText = text;
        int maxLines = this.getMaxLines();
        CharSequence dealText = text;

        boolean isOverMax = false;
        // A negative limit skips measuring and shows the text unchanged.
        if (maxLines >= 0) {
            StaticLayout staticLayout = createStaticLayout(dealText);
            // Height of the full text plus vertical padding.
            mOpenHeight = staticLayout.getHeight() + getPaddingTop() + getPaddingBottom();

            if (staticLayout.getLineCount() > maxLines){
                isOverMax = true;
                // Cuts at the end offset of the last allowed line; with a limit of 3 this is the
                // end of line index 2.
                dealText = originText.subSequence(0, staticLayout.getLineEnd(maxLines -1));
                staticLayout = createStaticLayout(originText.subSequence(0, staticLayout.getLineEnd(maxLines -1)) + "..." + SPAN_CLOSE);
                // Drops one character at a time until the trimmed text, "..." and the label fit in
                // maxLines. The index check stops at empty text.
                while (staticLayout.getLineCount() > maxLines) {
                    int index = dealText.length() - 1;
                    if (index == -1) break;
                    dealText = dealText.subSequence(0, index);
                    staticLayout = createStaticLayout(dealText + "..." + SPAN_CLOSE);
                }
                mCLoseHeight = staticLayout.getHeight() + getPaddingTop() + getPaddingBottom();
            }

        }

        this.setText(dealText);

        if (isOverMax){
            // Appended after setText, so the ellipsis and the clickable label follow the trimmed
            // text.
            append("...");
            append(this.SPAN_CLOSE);
        }

        // Lets LinkMovementMethod route taps to clickable spans, including the suffix label.
        setMovementMethod(LinkMovementMethod.getInstance());
        replaceUrlSpan();
    }

    /**
     * These static helpers give the anonymous click listeners access to the view's fields and
     * private rendering.
     */
    public static CharSequence getOriginText(ExpandTextView expandTextView){
        return expandTextView.originText;
    }

    public static int readMaxLines(ExpandTextView tv) {
        return tv.mMaxLines;
    }

    public static OnExpandCallback getExpandCallback(ExpandTextView tv) {
        return tv.mCallback;
    }

    public static void applyExpandText(ExpandTextView tv, CharSequence text){
        tv.setExpandText(text);
    }

    public void setLongClick(boolean longClick) {
        isLongClick = longClick;
    }

    public interface OnExpandCallback {
        void isExpand(int expandLine);
    }

    public interface OnTopicClickListener {
        void onTopicClick(String topic);
    }

    /**
     * Records the limit so the "[Show Less]" handler and showExpandText can restore it. The expand
     * paths call super.setMaxLines directly to avoid overwriting it.
     */
    @Override
    public void setMaxLines(int mMaxLines) {
        this.mMaxLines = mMaxLines;
        super.setMaxLines(mMaxLines);
    }
}
