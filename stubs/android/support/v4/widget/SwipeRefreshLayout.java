// Stand-in for the support library's SwipeRefreshLayout: pulling the child down
// from its top calls onRefresh; a progress indicator shows while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private ProgressBar indicator;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicator = new ProgressBar(getContext());
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        setRefreshing(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return pull(e);
    }

    // a child that takes no touch leaves them all to the layout
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        pull(e);
        return true;
    }

    private boolean pull(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        boolean pulled = e.getActionMasked() == MotionEvent.ACTION_MOVE && !getChildAt(0).canScrollVertically(-1)
                && e.getY() - downY > 64 * getResources().getDisplayMetrics().density;
        if (pulled && indicator.getVisibility() != VISIBLE) {
            setRefreshing(true);
            // With no listener set, this stub throws here, unlike the support library, which
            // checks for a null listener before calling onRefresh.
            listener.onRefresh();
        }
        return pulled;
    }
}
