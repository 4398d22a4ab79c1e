/*
 * Pages the income list. Each load-more either requests the next page or, once every row is
 * loaded, stops and turns load-more off.
 */
package app.task;

import com.melvetro.politics.activity.MyIncomeActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

public final class MyIncomeLoadMoreListener implements RefreshLayoutListView.OnRefreshListener {
    public final MyIncomeActivity activity;

    public MyIncomeLoadMoreListener(MyIncomeActivity myIncomeActivity) {
        this.activity = myIncomeActivity;
    }

    @Override
    public final void onLoadMore() {
        MyIncomeActivity myIncomeActivity = this.activity;
        int currentPage = myIncomeActivity.currentPage;
        // Pages hold 15 rows. At currentPage 2 with total 31, 30 < 31, so page 3 loads. With
        // total 30, loading stops.
        if (currentPage * 15 < myIncomeActivity.total) {
            myIncomeActivity.loadPage(currentPage + 1);
            return;
        }
        // Ends the current load-more first, then disables it so the list stops asking for pages.
        myIncomeActivity.refreshLayout.finishLoadMore();
        this.activity.refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Pull-to-refresh is ignored.
     */
    @Override
    public final void onRefresh() {
    }
}
