package com.talrozo.blackpink.wallpaper.view.support;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page once the user scrolls near the end of a staggered grid. Page 0 is the one
 * shown first, so the first call asks for page 1; a page that adds no items ends the paging.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // Items left below the last visible one when the next page is asked for, per column.
    private static final int VISIBLE_THRESHOLD = 5;

    private StaggeredGridLayoutManager mLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true, so nothing is asked for until the first items arrive; a list that starts empty
     * never pages.
     */
    private boolean mLoading = true;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        // Each column reports its own last visible item; the largest is the furthest point
        // reached.
        for (int position : mLayoutManager.findLastVisibleItemPositions(null)) {
            lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
        }
        // The asked page has come once the list grew; until then no other page is asked for.
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        // With 2 columns the threshold is 10 items: at 40 items, position 31 asks for the next
        // page, while position 30 does not.
        if (!mLoading && lastVisibleItemPosition + VISIBLE_THRESHOLD * mLayoutManager.getSpanCount() > totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage, totalItemCount);
        }
    }
}
