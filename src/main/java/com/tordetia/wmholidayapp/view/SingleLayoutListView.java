/*
 * A ListView with a hidden header that is pulled down to refresh and a footer that loads more on
 * click or when scrolling stops at the end. The header is hidden by a top padding of minus its own
 * height and revealed by raising that padding as the finger moves. A running refresh blocks load
 * more. Each of the two flags stays set until the caller invokes onRefreshComplete or
 * onLoadMoreComplete.
 */
package com.tordetia.wmholidayapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉(点击)加载更多的ListView
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private View head, foot;
	private TextView tv_tips, tv_lastUpdated, tv_loadMore;
	private ProgressBar head_progress, foot_progress;
	private int headHeight;
	private float downY = -1;
	private boolean ready, refreshing, loading;
	private boolean canRefresh = true, canLoadMore = true, autoLoadMore = true;
	private boolean moveToFirstItemAfterRefresh, doRefreshOnUIChanged;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		head = inflater.inflate(R.layout.pull_to_refresh_head, this, false);
		tv_tips = (TextView) head.findViewById(R.id.head_tipsTextView);
		tv_lastUpdated = (TextView) head.findViewById(R.id.head_lastUpdatedTextView);
		head_progress = (ProgressBar) head.findViewById(R.id.head_progressBar);
		// measure(0, 0) uses unspecified specs, so headHeight is the header's natural height
		// before any layout pass.
		head.measure(0, 0);
		headHeight = head.getMeasuredHeight();
		head.setPadding(0, -headHeight, 0, 0);
		// isSelectable false keeps the header out of item selection and item clicks.
		addHeaderView(head, null, false);

		foot = inflater.inflate(R.layout.pull_to_refresh_load_more, this, false);
		tv_loadMore = (TextView) foot.findViewById(R.id.load_more);
		foot_progress = (ProgressBar) foot.findViewById(R.id.pull_to_refresh_progress);
		foot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(foot, null, false);
		// updateFoot runs once here so the footer text matches canLoadMore and loading from the
		// start.
		updateFoot();
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		updateFoot();
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean move) {
		moveToFirstItemAfterRefresh = move;
	}

	public void setDoRefreshOnUIChanged(boolean doRefresh) {
		doRefreshOnUIChanged = doRefresh;
	}

	/** 刷新完成:收起头部 */
	public void onRefreshComplete() {
		refreshing = false;
		head_progress.setVisibility(View.GONE);
		tv_lastUpdated.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		head.setPadding(0, -headHeight, 0, 0);
		if (moveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	/** 加载更多完成 */
	public void onLoadMoreComplete() {
		loading = false;
		updateFoot();
	}

	private void refresh() {
		refreshing = true;
		head.setPadding(0, 0, 0, 0);
		head_progress.setVisibility(View.VISIBLE);
		tv_tips.setText(R.string.p2refresh_doing_head_refresh);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void loadMore() {
		// These guards mean that repeated idle scroll events and footer clicks start at most one
		// load at a time.
		if (!canLoadMore || loading || refreshing || loadListener == null) {
			return;
		}
		loading = true;
		updateFoot();
		loadListener.onLoadMore();
	}

	private void updateFoot() {
		foot_progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		tv_loadMore.setText(loading ? R.string.p2refresh_doing_end_refresh
				: canLoadMore ? R.string.p2refresh_end_click_load_more : R.string.p2refresh_end_load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// A downY below zero means no pull is being tracked. Tracking starts only on an
				// event that arrives while the first item is at the top, and that event itself
				// moves nothing.
				if (downY < 0) {
					if (getFirstVisiblePosition() == 0) {
						downY = ev.getY();
					}
					break;
				}
				// 下拉距离的一半作为头部露出的高度,超过头部高度松开即刷新
				int pull = Math.max(0, (int) (ev.getY() - downY) / 2);
				// Example: with headHeight 100, a 300 px drag gives pull 150, which is over 100,
				// so the list is ready and the top padding is 50. Dragging above downY clamps pull
				// to 0 and keeps the header hidden.
				ready = pull > headHeight;
				tv_tips.setText(ready ? R.string.p2refresh_release_refresh : R.string.p2refresh_pull_to_refresh);
				head.setPadding(0, pull - headHeight, 0, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Resetting downY ends tracking, so the next pull must again begin while the list
				// is at the top.
				downY = -1;
				if (ready) {
					ready = false;
					refresh();
				} else {
					head.setPadding(0, -headHeight, 0, 0);
				}
				break;
			}
		}
		// The list still gets every event, so it keeps scrolling normally during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * getCount includes the header and the footer, so the last visible position equals getCount()
	 * - 1 only when the footer is on screen.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时自动加载更多
		if (autoLoadMore && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// When doRefreshOnUIChanged is set, each time the window becomes visible a refresh starts,
		// unless one is already running.
		if (doRefreshOnUIChanged && visibility == View.VISIBLE && !refreshing) {
			refresh();
		}
	}
}
