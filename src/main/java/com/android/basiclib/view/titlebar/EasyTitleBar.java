/*
 * Builds a title bar by inflating a fixed layout into itself and configuring it once from XML
 * attributes, after which code can change the title, the status-bar spacer and the menus. The
 * constructor reads every attribute in one pass. Menu colour and sizes go into a single MenuViews
 * factory that both addMenu and the addRight* methods use, so every menu shares one look. The
 * status-bar spacer is a separate view at the top whose height setHasStatusPadding takes from
 * EasyUtil.
 */
package com.android.basiclib.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.R;

/**
 * The app's title bar: a back button (finishes the page unless another click listener is set on
 * getBackLayout()), a centred title, menus on the right (texts or icons), an optional bottom line
 * and, with Easy_hasStatusPadding, room for the status bar above it. Set up from the Easy_* attrs.
 */
public class EasyTitleBar extends LinearLayout {

    /** Listeners of the menus. */
    public static class MenuBuilder {
        public interface OnMenuClickListener {
            void OnMenuEvent();
        }
    }

    /** Listener of a right text menu. */
    public abstract static class OnRightTextClickListener {
        public abstract void onClick();
    }

    /**
     * State attributes are compared with this value: 0 means VISIBLE and any other value means
     * GONE.
     */
    private static final int STATE_VISIBLE = 0;

    private View mFitView;
    private ViewGroup mBackLayout;
    private ImageView mBackImage;
    /** The back arrow. */
    public ImageView backImage;
    private LinearLayout mLeftLayout;
    private TextView mTitleView;
    private LinearLayout mRightLayout;
    private View mLine;
    /**
     * Built in the constructor before any menu is added; every menu view comes from it.
     */
    private MenuViews mMenus;
    private boolean mHasStatusPadding;

    public EasyTitleBar(Context context) {
        this(context, null);
    }

    public EasyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.easy_titlebar, this, true);
        mFitView = findViewById(R.id.fit_cl);
        mBackLayout = findViewById(R.id.back_layout);
        mBackImage = findViewById(R.id.left_image);
        // backImage and mBackImage hold the same ImageView, so a change through either shows on
        // the bar.
        backImage = mBackImage;
        mLeftLayout = findViewById(R.id.left_layout);
        mTitleView = findViewById(R.id.title_tv);
        mRightLayout = findViewById(R.id.right_layout);
        mLine = findViewById(R.id.line);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyTitleBar);
        // Every default size below is dp times density; at density 2 the defaults give 30 px menu
        // text, 44 px icons, 20 px menu padding and a 96 px bar.
        float density = getResources().getDisplayMetrics().density;
        int menuTextColor = a.getColor(R.styleable.EasyTitleBar_Easy_menuTextColor, Color.parseColor("#333333"));
        float menuTextSize = a.getDimension(R.styleable.EasyTitleBar_Easy_menuTextSize, 15 * density);
        int menuImgSize = a.getDimensionPixelSize(R.styleable.EasyTitleBar_Easy_menuImgSize, (int) (22 * density));
        int viewPadding = a.getDimensionPixelSize(R.styleable.EasyTitleBar_Easy_viewPadding, (int) (10 * density));
        mMenus = new MenuViews(context, menuTextColor, menuTextSize, menuImgSize, viewPadding);

        int parentPadding = a.getDimensionPixelSize(R.styleable.EasyTitleBar_Easy_parentPadding, (int) (5 * density));
        View bar = findViewById(R.id.title);
        bar.setPadding(parentPadding, 0, parentPadding, 0);
        int barHeight = a.getDimensionPixelSize(R.styleable.EasyTitleBar_Easy_titleBarHeight, (int) (48 * density));
        bar.getLayoutParams().height = barHeight;
        if (a.hasValue(R.styleable.EasyTitleBar_Easy_titleBarBackground)) {
            TypedValue value = new TypedValue();
            a.getValue(R.styleable.EasyTitleBar_Easy_titleBarBackground, value);
            // A colour literal arrives as a colour type with its value in data; anything else,
            // such as a drawable reference, is applied by its resource id.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                setBackgroundColor(value.data);
            } else {
                setBackgroundResource(value.resourceId);
            }
        }

        mBackImage.setImageResource(a.getResourceId(R.styleable.EasyTitleBar_Easy_backRes, R.mipmap.back_black));
        // An absent attribute yields STATE_VISIBLE, so the back area shows unless the attribute is
        // set to some other value.
        mBackLayout.setVisibility(a.getInt(R.styleable.EasyTitleBar_Easy_backLayoutState, STATE_VISIBLE) == STATE_VISIBLE ? VISIBLE : GONE);
        // This is only the default back action; a view keeps one click listener, so setting
        // another on getBackLayout() replaces it.
        mBackLayout.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) activity.finish();
        });
        mLeftLayout.setVisibility(a.getInt(R.styleable.EasyTitleBar_Easy_leftLayoutState, STATE_VISIBLE) == STATE_VISIBLE ? VISIBLE : GONE);
        mRightLayout.setVisibility(a.getInt(R.styleable.EasyTitleBar_Easy_rightLayoutState, STATE_VISIBLE) == STATE_VISIBLE ? VISIBLE : GONE);

        mTitleView.setText(a.getString(R.styleable.EasyTitleBar_Easy_title));
        mTitleView.setTextColor(a.getColor(R.styleable.EasyTitleBar_Easy_titleColor, Color.parseColor("#333333")));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.EasyTitleBar_Easy_titleSize, 17 * density));
        if (a.getInt(R.styleable.EasyTitleBar_Easy_titleStyle, 0) == 1) {
            mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Unlike the other states the line defaults to 1, so the bottom line stays hidden unless
        // Easy_lineState is 0.
        mLine.setVisibility(a.getInt(R.styleable.EasyTitleBar_Easy_lineState, 1) == STATE_VISIBLE ? VISIBLE : GONE);
        mLine.setBackgroundColor(a.getColor(R.styleable.EasyTitleBar_Easy_lineColor, Color.parseColor("#E5E5E5")));
        // The default half-dp line is floored at 1 px: density 1.5 gives 0.75, truncated to 0 and
        // raised to 1; density 4 gives 2.
        mLine.getLayoutParams().height = a.getDimensionPixelSize(R.styleable.EasyTitleBar_Easy_lineHeight, Math.max(1, (int) (0.5f * density)));

        // Menus are appended in the order one, two, three on each side, so the first slot ends up
        // leftmost.
        addMenu(mLeftLayout, a, R.styleable.EasyTitleBar_Easy_leftOneText, R.styleable.EasyTitleBar_Easy_leftOneImage);
        addMenu(mLeftLayout, a, R.styleable.EasyTitleBar_Easy_leftTwoText, R.styleable.EasyTitleBar_Easy_leftTwoImage);
        addMenu(mLeftLayout, a, R.styleable.EasyTitleBar_Easy_leftThreeText, R.styleable.EasyTitleBar_Easy_leftThreeImage);
        addMenu(mRightLayout, a, R.styleable.EasyTitleBar_Easy_rightOneText, R.styleable.EasyTitleBar_Easy_rightOneImage);
        addMenu(mRightLayout, a, R.styleable.EasyTitleBar_Easy_rightTwoText, R.styleable.EasyTitleBar_Easy_rightTwoImage);
        addMenu(mRightLayout, a, R.styleable.EasyTitleBar_Easy_rightThreeText, R.styleable.EasyTitleBar_Easy_rightThreeImage);

        boolean fits = a.getBoolean(R.styleable.EasyTitleBar_Easy_fitsSystemWindows, false);
        // Easy_hasStatusPadding falls back to Easy_fitsSystemWindows, so either attribute turns
        // the spacer on, and an explicit hasStatusPadding overrides it.
        setHasStatusPadding(a.getBoolean(R.styleable.EasyTitleBar_Easy_hasStatusPadding, fits));
        // The spacer background changes only when fitColor is given; otherwise it keeps the
        // layout's own.
        if (a.hasValue(R.styleable.EasyTitleBar_Easy_fitColor)) {
            mFitView.setBackgroundColor(a.getColor(R.styleable.EasyTitleBar_Easy_fitColor, Color.TRANSPARENT));
        }
        // The TypedArray is released last, so it must not be read after this point.
        a.recycle();
    }

    /**
     * Adds at most one view per slot: the text attribute wins over the image one, and a slot with
     * neither adds nothing. Menus built from attributes get no click listener.
     */
    private void addMenu(LinearLayout layout, TypedArray a, int textIndex, int imageIndex) {
        String text = a.getString(textIndex);
        if (text != null) {
            layout.addView(mMenus.text(text, null));
        } else if (a.hasValue(imageIndex)) {
            layout.addView(mMenus.image(a.getResourceId(imageIndex, 0), null));
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a themed wrapper around the Activity, until an
     * Activity is reached; a chain that ends in a non-wrapper context yields null, and the back
     * click then does nothing.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * With true the bar is taller by the status bar, for pages drawn under it.
     */
    public void setHasStatusPadding(boolean hasStatusPadding) {
        mHasStatusPadding = hasStatusPadding;
        ViewGroup.LayoutParams lp = mFitView.getLayoutParams();
        // The height comes from EasyUtil, which returns 0 when the system status_bar_height
        // dimension is not found, and the spacer is also set to GONE when padding is off.
        lp.height = hasStatusPadding ? EasyUtil.getStateBarHeight(getContext()) : 0;
        mFitView.setLayoutParams(lp);
        mFitView.setVisibility(hasStatusPadding ? VISIBLE : GONE);
    }

    public ViewGroup getBackLayout() {
        return mBackLayout;
    }

    public ViewGroup getRightLayout() {
        return mRightLayout;
    }

    /**
     * The right menu at that position, counted from the left.
     */
    public View getRightLayout(int index) {
        // getChildAt returns null for an index outside the children; indexes also count menus
        // added from XML attributes, in the order they were added.
        return mRightLayout.getChildAt(index);
    }

    public void addRightText(String text) {
        mRightLayout.addView(mMenus.text(text, null));
    }

    public void addRightText(String text, MenuBuilder.OnMenuClickListener listener) {
        mRightLayout.addView(mMenus.text(text, listener));
    }

    public void addRightText(String text, OnRightTextClickListener listener) {
        // A null listener gives a menu with no click handler; otherwise the abstract listener is
        // adapted to OnMenuClickListener through its onClick.
        mRightLayout.addView(mMenus.text(text, listener == null ? null : listener::onClick));
    }

    public void addRightImg(int resId, MenuBuilder.OnMenuClickListener listener) {
        mRightLayout.addView(mMenus.image(resId, listener));
    }
}
