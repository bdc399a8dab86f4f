/*
 * Snaps a horizontal RecyclerView to the item nearest its padded start edge. When scrolling
 * settles, findSnapView picks the target child and calculateDistanceToFinalSnap turns it into the
 * scroll still needed; both read positions through one cached OrientationHelper. Vertical lists
 * keep LinearSnapHelper's own choice of view.
 */
package com.calderio.componentservice.widget.decoration;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal card list so that a card lines up with the list's start edge (the gallery
 * look), instead of the centre as LinearSnapHelper does.
 */
public class GallerySnapHelper extends LinearSnapHelper {
    /**
     * Tied to one layout manager; getHorizontalHelper rebuilds it when another is passed.
     */
    private OrientationHelper mHorizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Scroll needed to bring the card's start, decorations included, to the padded start:
            // a card at 120px with 16px padding gives 104; the vertical distance stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()
                == layoutManager.getItemCount() - 1) {
            // Returning null means no snap, so once the last item is fully visible the list rests
            // where it stopped.
            return null;
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        int start = helper.getStartAfterPadding();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Absolute distance, so cards just before or just past the edge compete alike.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
