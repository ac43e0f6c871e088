/*
 * Stand-in for the pull-to-refresh list library, which no registry serves: a small working
 * replacement with the members that the app calls. A ListView whose header row (position 0) holds
 * the TextView R.id.pull_to_refresh_text. A pull down from the top of the list, released further
 * than the header is tall, calls the OnRefreshListener; onRefreshComplete() resets the header.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float pullStart = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.pull_to_refresh_header, this, false);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Only resets the label; the real widget also scrolls past the header if it still shows.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setText(R.string.pull_to_refresh_pull_label);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullStart = getFirstVisiblePosition() == 0 && !refreshing ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStart >= 0) {
                    header.setText(pulledPastHeader(event) ? R.string.pull_to_refresh_release_label
                            : R.string.pull_to_refresh_pull_label);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullStart >= 0 && pulledPastHeader(event)) {
                    refreshing = true;
                    header.setText(R.string.pull_to_refresh_refreshing_label);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (pullStart >= 0) {
                    header.setText(R.string.pull_to_refresh_pull_label);
                }
                pullStart = -1;
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean pulledPastHeader(MotionEvent event) {
        return event.getY() - pullStart > header.getHeight();
    }
}
