package com.mivorio.dev803141.app1048016;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * This is a RecyclerView.LayoutManager that automatically computes the span
 * count of items, much like the way a {@link android.widget.GridView} works.
 *
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{

    /**
     * A listener of global layout events for the RecyclerView, which updates
     * its span count on those events.
     */
    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            // The listener removes itself so it runs only once per registration. Below API 16 only
            // the older method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }
    }

    /* The default span count to set in this layout manager. */
    protected int spanCount;

    /* Used to determine when we're currently attached so we can compute
     * a span count from the RecyclerView's width. */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Computes a span counter for the item layout of the backing
     * {@link android.support.v7.widget.RecyclerView}.
     *
     * @param spanCount The default span count to fall back to for automatic
     *                  resolution failures
     *
     * @return The span count whose item width is closest to the target item
     *         width for the given span count and RecyclerView width.
     */
    protected final int computeSpanCount(final int spanCount)
    {
        RecyclerView recyclerView = recyclerViewRef.get();

        // can't compute span count if we're not attached
        if (recyclerView == null)
            return spanCount;

        // on initial layout before measurement, the RecyclerView width might
        // be zero -- if so, we can't do any calculation, so we add a layout
        // listener and update the span count again once the RecyclerView has
        // been laid out
        if (recyclerView.getWidth() == 0)
        {
            // Every call made while the width is 0 registers another listener. Each listener
            // removes only itself.
            recyclerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));

            // return non-zero value (this value will ideally be replaced later)
            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (ScreenUtils.useAutoColumns(context))
        {
            int newSpanCount = spanCount;
            int bestDifference = Integer.MAX_VALUE;

            // determine the width of the RecyclerView
            int rvWidth = recyclerView.getWidth();

            // target item width (in pixels) for the default span count
            int oldEleWidth = ScreenUtils.getTargetItemWidth(context) / spanCount;

            int lastDifference = Integer.MAX_VALUE;

            // Tries spanCount to spanCount+8 columns. For rvWidth 1080 and a 200 px target: 3
            // columns give 360 (diff 160), 4 give 270 (diff 70), 5 give 216 (diff 16), 6 give 180
            // (diff 20). Since 20 exceeds 16, the loop returns 5. Ties keep the smaller count.
            for (int i = 0; i < 9; i++)
            {
                int itemCount = spanCount + i;
                int eleWidth = rvWidth / itemCount;

                int difference = Math.abs(eleWidth - oldEleWidth);

                if (difference < bestDifference)
                {
                    bestDifference = difference;
                    newSpanCount = itemCount;
                }
                else if (difference > lastDifference)
                    // the difference is growing again, so more columns
                    // will only be worse
                    return newSpanCount;

                lastDifference = difference;
            }

            return newSpanCount;
        }
        else
        {
            return spanCount;
        }
    }

    /**
     * {@inheritDoc}
     * Compute the correct {@link #getSpanCount() spanCount} when
     * the backing {@link android.support.v7.widget.RecyclerView} is attached.
     *
     * @param view The RecyclerView to which this LayoutManager is attached
     */
    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);

        // The weak reference keeps a RecyclerView that has left the window from being held. On
        // detach it is cleared, so computeSpanCount falls back to the default.
        recyclerViewRef = new WeakReference<>(view);

        // spanCount keeps the constructor's value, so the same width always gives the same count.
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerView, recycler);

        // We're no longer attached, so we can't retrieve a width anymore.
        recyclerViewRef = new WeakReference<>(null);
    }
}
