// Stand-in for the support library's GridLayoutManager: the column count of a RecyclerView.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (view != null) view.fill();
    }

    @Override
    int columns() {
        return spanCount;
    }
}
