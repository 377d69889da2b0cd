/*
 * Turns a ListView into a pull-to-refresh, load-more list. A zero-height TextView, added as the
 * first header, grows as the user drags down from the top; dragging past headHeight and releasing
 * calls the refresh listener, and the owner must call onRefreshComplete to collapse it. A footer,
 * present only while canLoadMore is true, calls the load-more listener when the last row scrolls
 * into view or, in manual mode, when tapped; onLoadMoreComplete re-arms it. The head state goes
 * DONE, PULL, RELEASE, REFRESHING, then back to DONE.
 */
package com.torrara.nantong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrara.nantong.util.Utility;

/**
 * 下拉刷新、上拉加载更多的列表。刷新头是列表的第一个头部。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
    private final TextView headView, footView;
    private final int headHeight;
    private int state = DONE;
    /**
     * The touch Y where the drag began, or -1 while no drag is tracked.
     */
    private float startY = -1;
    /**
     * atEnd holds whether the last row was visible at the previous scroll callback, so a load
     * fires once on reaching the end and not on every frame spent there.
     */
    private boolean canRefresh, canLoadMore, autoLoadMore = true, doRefreshOnUIChanged, loadingMore, atEnd;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp in pixels: both the pull needed to arm a refresh and the height of the open header
        // and footer.
        headHeight = Utility.dip2px(context, 50);
        headView = new TextView(context);
        headView.setGravity(Gravity.CENTER);
        headView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headView, null, false);
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        footView.setHeight(headHeight);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!autoLoadMore) {
                    loadMore();
                }
            }
        });
        super.setOnScrollListener(this);
        onLoadMoreComplete();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /** 只有可加载更多时才显示底部 */
    public void setCanLoadMore(boolean canLoadMore) {
        // Only a real change adds or removes the footer, so the same value twice never adds a
        // second one; re-enabling clears atEnd so a list already at its end can load on the next
        // scroll callback.
        if (canLoadMore && !this.canLoadMore) {
            addFooterView(footView, null, false);
            atEnd = false;
        } else if (!canLoadMore && this.canLoadMore) {
            removeFooterView(footView);
        }
        this.canLoadMore = canLoadMore;
    }

    /** true：滚到最后一行自动加载；false：点击底部加载 */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        onLoadMoreComplete();
    }

    /** true：手动刷新时显示刷新头 */
    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    public void pull2RefreshManually() {
        // The same flag decides, also after a drag release, whether the header stays open at
        // headHeight or snaps to zero height while refreshing.
        setHeadState(REFRESHING, doRefreshOnUIChanged ? headHeight : 0);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        setHeadState(DONE, 0);
    }

    public void onLoadMoreComplete() {
        // Owners must call this after each load, success or failure; until then loadMore ignores
        // every trigger.
        loadingMore = false;
        footView.setText(autoLoadMore ? "加载更多..." : "点击加载更多");
    }

    private void loadMore() {
        if (canLoadMore && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            footView.setText("正在加载...");
            loadMoreListener.onLoadMore();
        }
    }

    private void setHeadState(int state, int height) {
        this.state = state;
        headView.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开刷新" : "下拉刷新");
        headView.getLayoutParams().height = height;
        headView.requestLayout();
    }

    /** 在顶部下拉超过刷新头高度后松开即刷新 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canRefresh && state != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // The anchor is taken on the first DOWN or MOVE seen with the top row visible,
                    // so a drag begun mid-list starts counting once the list reaches the top.
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    // Half the finger travel becomes header height: from startY 10 to y 400 the
                    // pull is 390 / 2 = 195 px, which sets RELEASE if headHeight is at most 195.
                    int pull = (int) (ev.getY() - startY) / 2;
                    if (startY >= 0 && pull > 0) {
                        setHeadState(pull >= headHeight ? RELEASE : PULL, pull);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    if (state == RELEASE) {
                        pull2RefreshManually();
                    } else if (state == PULL) {
                        onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** 最后一行刚出现时自动加载更多 */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end counts as reached when the last adapter item, footer included, is visible: rows
        // 5 to 11 of 12 give 5 + 7 = 12 ≥ 12.
        boolean end = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (end && !atEnd && autoLoadMore) {
            loadMore();
        }
        atEnd = end;
    }
}
