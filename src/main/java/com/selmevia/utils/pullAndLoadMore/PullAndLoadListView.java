package com.selmevia.utils.pullAndLoadMore;

import it.nps.demo.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

/**
 * PullToRefreshListView with a footer: reaching the last row asks the listener for the next page.
 */
public class PullAndLoadListView extends PullToRefreshListView {

	private OnLoadMoreListener mOnLoadMoreListener;
	private ProgressBar mProgressBarLoadMore;
	// Set when onLoadMore is called, cleared by onLoadMoreComplete.
	private boolean mIsLoadingMore = false;

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		mProgressBarLoadMore = (ProgressBar) footer.findViewById(R.id.load_more_progressBar);
		addFooterView(footer);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only a list longer than the screen, scrolled to its last row.
				if (mOnLoadMoreListener != null && !mIsLoadingMore && !isRefreshing()
						&& visibleItemCount < totalItemCount
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					mIsLoadingMore = true;
					mProgressBarLoadMore.setVisibility(View.VISIBLE);
					mOnLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	/** Hides the spinner and allows the next onLoadMore; a no-op when nothing loads. */
	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		mProgressBarLoadMore.setVisibility(View.GONE);
	}

	/** Everything is loaded: hides the spinner. */
	public void setProgressBarInvisible() {
		mProgressBarLoadMore.setVisibility(View.GONE);
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
