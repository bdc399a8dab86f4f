// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): a full-screen image viewer. The
// images (any objects the XPopupImageLoader can load, e.g. URLs) are paged with a ViewPager starting
// at the tapped one; each page change is reported to OnSrcViewUpdateListener, which hands back the
// thumbnail of that page (updateSrcView). Tapping an image closes the viewer.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> mUrls = new ArrayList<>();
    private ImageView mSrcView;
    private int mPosition;
    private OnSrcViewUpdateListener mSrcViewUpdateListener;
    private XPopupImageLoader mImageLoader;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        mSrcView = srcView;
        mPosition = position;
        return this;
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        mUrls.clear();
        mUrls.add(url);
        return setSrcView(srcView, 0);
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        mUrls.clear();
        mUrls.addAll(urls);
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        mSrcViewUpdateListener = listener;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** The thumbnail that belongs to the page now shown. */
    public void updateSrcView(ImageView srcView) {
        mSrcView = srcView;
    }

    public ImageView getSrcView() {
        return mSrcView;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    @Override
    protected FrameLayout.LayoutParams xpopupContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected PopupAnimation xpopupDefaultAnimation() {
        // The viewer fades and scales in from the centre in this stub, while XPopup's viewer grows
        // out of the source thumbnail given by setSrcView.
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    @Override
    protected void xpopupApplyShadow(boolean hasShadow) {
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected View xpopupCreateImplView() {
        ViewPager pager = new ViewPager(getContext());
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a plain ImageView, so images cannot be pinch-zoomed in this stub,
                // unlike XPopup, whose viewer pages are zoomable photo views.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (mImageLoader != null) {
                    mImageLoader.loadImage(position, mUrls.get(position), image);
                }
                image.setOnClickListener(v -> dismiss());
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(mPosition, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                if (mSrcViewUpdateListener != null) {
                    mSrcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
                }
            }
        });
        return pager;
    }
}
