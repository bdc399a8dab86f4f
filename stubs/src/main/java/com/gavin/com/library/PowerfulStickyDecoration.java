// Stand-in for StickyDecoration (com.gavin.com.library, not served by Maven Central): a RecyclerView decoration that draws a header view
// above the first item of each group, keeps the current group's header pinned to the top while its items scroll
// (pushed up by the next group's header), and reports taps on headers.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

import java.util.ArrayList;
import java.util.List;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener mGroupListener;
    private final int mGroupHeight;
    private final boolean mCacheEnable;
    private final OnGroupClickListener mOnGroupClickListener;
    private final SparseArray<View> mHeaderCache = new SparseArray<>();
    /** Headers drawn in the last pass: where, which view and for which position. */
    private final List<DrawnHeader> mDrawnHeaders = new ArrayList<>();
    private RecyclerView mAttachedTo;

    private static final class DrawnHeader {
        final Rect rect;
        final View view;
        final int position;

        DrawnHeader(Rect rect, View view, int position) {
            this.rect = rect;
            this.view = view;
            this.position = position;
        }
    }

    private PowerfulStickyDecoration(Builder builder) {
        mGroupListener = builder.groupListener;
        mGroupHeight = builder.groupHeight;
        mCacheEnable = builder.cacheEnable;
        mOnGroupClickListener = builder.onGroupClickListener;
    }

    /** Forgets the cached header views, so that they are asked for again. */
    public void clearCache() {
        mHeaderCache.clear();
    }

    private String groupName(int position) {
        return position < 0 ? null : mGroupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        return name != null && (position == 0 || !name.equals(groupName(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position != RecyclerView.NO_POSITION && isFirstInGroup(position) ? mGroupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attachClicks(parent);
        mDrawnHeaders.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        String previous = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = groupName(position);
            if (name == null || name.equals(previous)) {
                continue;
            }
            previous = name;
            int headerBottom;
            if (i == 0 && !isFirstInGroup(position) || child.getTop() - mGroupHeight < top) {
                // The header of the group at the top stays pinned, until the last item of its group
                // pushes it up.
                headerBottom = top + mGroupHeight;
                int next = position + 1;
                if (!name.equals(groupName(next)) && child.getBottom() < headerBottom) {
                    headerBottom = child.getBottom();
                }
            } else {
                headerBottom = child.getTop();
            }
            View header = headerView(position, right - left);
            if (header == null) {
                continue;
            }
            Rect rect = new Rect(left, headerBottom - mGroupHeight, right, headerBottom);
            c.save();
            c.clipRect(left, top, right, parent.getHeight() - parent.getPaddingBottom());
            c.translate(rect.left, rect.top);
            header.draw(c);
            c.restore();
            mDrawnHeaders.add(new DrawnHeader(rect, header, position));
        }
    }

    private View headerView(int position, int width) {
        int firstOfGroup = position;
        while (firstOfGroup > 0 && !isFirstInGroup(firstOfGroup)) {
            firstOfGroup--;
        }
        View header = mCacheEnable ? mHeaderCache.get(firstOfGroup) : null;
        if (header == null) {
            header = mGroupListener.getGroupView(firstOfGroup);
            if (header == null) {
                return null;
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mGroupHeight));
            }
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, width, mGroupHeight);
            if (mCacheEnable) {
                mHeaderCache.put(firstOfGroup, header);
            }
        }
        return header;
    }

    private void attachClicks(RecyclerView parent) {
        if (mOnGroupClickListener == null || mAttachedTo == parent) {
            return;
        }
        mAttachedTo = parent;
        GestureDetector detector = new GestureDetector(parent.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return dispatchClick((int) e.getX(), (int) e.getY());
                    }
                });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return detector.onTouchEvent(e);
            }
        });
    }

    private boolean dispatchClick(int x, int y) {
        for (DrawnHeader drawn : mDrawnHeaders) {
            if (drawn.rect.contains(x, y)) {
                View hit = findDeepestWithId(drawn.view, x - drawn.rect.left, y - drawn.rect.top);
                mOnGroupClickListener.onClick(drawn.position, hit != null ? hit.getId() : View.NO_ID);
                return true;
            }
        }
        return false;
    }

    private static View findDeepestWithId(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View hit = findDeepestWithId(child, x - child.getLeft(), y - child.getTop());
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return view.getId() != View.NO_ID ? view : null;
    }

    public static class Builder {
        private final PowerGroupListener groupListener;
        private int groupHeight;
        private boolean cacheEnable;
        private OnGroupClickListener onGroupClickListener;

        private Builder(PowerGroupListener groupListener) {
            this.groupListener = groupListener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            this.onGroupClickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }
}
