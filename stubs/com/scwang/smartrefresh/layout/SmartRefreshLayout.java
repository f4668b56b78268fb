/*
 * Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (not
 * served by any registry).
 *
 * Holds one content child (a RecyclerView in the app) with the header made by the default header
 * creater above it and the footer made by the default footer creater below it.
 * - Pull down while the content is at its top: the content and header follow the finger (half
 *   the distance); released past the header's height, the refresh starts: the header stays shown
 *   and onRefresh(this) is called once, until finishRefresh(). autoRefresh() starts it the same way.
 * - Pull up while the content is at its end, released past the footer's height, or scroll a
 *   RecyclerView content that fills the layout to its end: the footer shows and onLoadmore(this) is
 *   called once (for a scroll, on the next main-loop turn), until finishLoadmore().
 * - Only one of the two runs at a time; finishRefresh/finishLoadmore when it does not run do
 *   nothing; setEnableRefresh(false) stops pull and auto refresh. Other touches reach the content.
 * - Listeners are called on the main thread; moves are immediate (no animation).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    /** Trigger distance when the header or footer has no height of its own. */
    private static final int DEFAULT_TRIGGER_DP = 60;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_PULL_UP = 3;
    private static final int STATE_LOADING = 4;

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;

    private View mHeaderView;
    private View mFooterView;
    private View mContentView;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;

    private int mState = STATE_IDLE;
    private int mOffset;
    private float mTouchY;
    private float mDragStartY;
    /** Set when a scroll to the end started a load-more; cleared once the content can scroll on. */
    private boolean mEndReached;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sHeaderCreater != null) {
            RefreshHeader header = sHeaderCreater.createRefreshHeader(context, this);
            if (header != null) {
                mHeaderView = header.getView();
                mHeaderView.setVisibility(INVISIBLE);
                addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        if (sFooterCreater != null) {
            RefreshFooter footer = sFooterCreater.createRefreshFooter(context, this);
            if (footer != null) {
                mFooterView = footer.getView();
                mFooterView.setVisibility(INVISIBLE);
                addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == mHeaderView || child == mFooterView || mContentView != null) {
            return;
        }
        mContentView = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onContentScrolled(dy);
                }
            });
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContentView) {
            mContentView = null;
        }
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finish(STATE_REFRESHING);
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finish(STATE_LOADING);
    }

    /** Ends a refresh or a load-more that runs; a no-op otherwise. */
    private RefreshLayout finish(final int state) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mState == state) {
                    mState = STATE_IDLE;
                    moveTo(0);
                }
            }
        });
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!canRefresh() || mState != STATE_IDLE) {
            return false;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (canRefresh() && mState == STATE_IDLE) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mHandler.post(action);
        }
    }

    private boolean canRefresh() {
        return mEnableRefresh && mRefreshListener != null;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        moveTo(triggerHeight(mHeaderView));
        mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        mState = STATE_LOADING;
        moveTo(-triggerHeight(mFooterView));
        mLoadmoreListener.onLoadmore(this);
    }

    private int triggerHeight(View view) {
        if (view != null && view.getMeasuredHeight() > 0) {
            return view.getMeasuredHeight();
        }
        return DensityUtil.dp2px(DEFAULT_TRIGGER_DP);
    }

    /** A scrolling RecyclerView content that reaches its end (and fills the layout) loads more. */
    private void onContentScrolled(int dy) {
        if (mContentView == null) {
            return;
        }
        if (mContentView.canScrollVertically(1)) {
            mEndReached = false;
            return;
        }
        if (dy < 0 || mEndReached || mState != STATE_IDLE || mLoadmoreListener == null
                || !mContentView.canScrollVertically(-1)) {
            return;
        }
        mEndReached = true;
        // Started later: a listener may change the adapter, which RecyclerView refuses mid-scroll.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_IDLE && mLoadmoreListener != null) {
                    startLoadmore();
                }
            }
        });
    }

    /** Moves the content by offset px: down shows the header above it, up the footer below it. */
    private void moveTo(int offset) {
        mOffset = offset;
        if (mContentView != null) {
            mContentView.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset);
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(offset);
            mFooterView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = y;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
                    int offset = (int) ((y - mDragStartY) * DRAG_RATE);
                    moveTo(mState == STATE_PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset));
                    return true;
                }
                if (mState == STATE_IDLE) {
                    float dy = y - mTouchY;
                    if (dy > mTouchSlop && canRefresh() && !mContentView.canScrollVertically(-1)) {
                        startDrag(ev, STATE_PULL_DOWN);
                        return true;
                    }
                    if (dy < -mTouchSlop && mLoadmoreListener != null && !mContentView.canScrollVertically(1)) {
                        startDrag(ev, STATE_PULL_UP);
                        return true;
                    }
                    if (Math.abs(dy) > mTouchSlop) {
                        // the content scrolls: a pull counts from where it stops
                        mTouchY = y;
                    }
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= triggerHeight(mHeaderView)
                            && canRefresh()) {
                        startRefresh();
                    } else {
                        mState = STATE_IDLE;
                        moveTo(0);
                    }
                    return true;
                }
                if (mState == STATE_PULL_UP) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && -mOffset >= triggerHeight(mFooterView)
                            && mLoadmoreListener != null) {
                        startLoadmore();
                    } else {
                        mState = STATE_IDLE;
                        moveTo(0);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP || super.dispatchTouchEvent(ev);
        }
    }

    /** The pull takes the gesture over: the content gets a cancel and no more of it. */
    private void startDrag(MotionEvent ev, int state) {
        mState = state;
        mDragStartY = mTouchY + (state == STATE_PULL_DOWN ? mTouchSlop : -mTouchSlop);
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        moveTo(state == STATE_PULL_DOWN ? Math.max(0, (int) ((ev.getY() - mDragStartY) * DRAG_RATE))
                : Math.min(0, (int) ((ev.getY() - mDragStartY) * DRAG_RATE)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
            width = mContentView.getMeasuredWidth();
            height = mContentView.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + paddingH, widthMeasureSpec),
                resolveSize(height + paddingV, heightMeasureSpec));
        int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - paddingH), MeasureSpec.EXACTLY);
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View bar : new View[]{mHeaderView, mFooterView}) {
            if (bar != null) {
                bar.measure(innerWidth, anyHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (mContentView != null) {
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
            bottom = top + mContentView.getMeasuredHeight();
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
    }
}
