/*
 * Shows the user's paged income records with a total, a balance and a way to withdraw. loadPage
 * runs FetchIncomeTask on a worker thread, which calls AccountApi and then, on the UI thread,
 * either replaces the list (page 1) or appends to it. It then hands off to UpdateListRunnable,
 * which starts icon loading for the new rows, refreshes the adapter, scrolls and switches
 * load-more on or off. Pages hold 15 records, so currentPage, the scroll target and the load-more
 * check all scale by 15. incomeList, bitmaps, currentPage and total are shared with the adapter
 * and task classes that receive this activity.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import java.util.ArrayList;
import java.util.Arrays;

import app.account.AccountApi;
import app.account.AccountRecord;
import app.account.AccountResult;

import app.task.IncomeIconLoadTask;
import app.task.MyIncomeAdapter;
import app.task.MyIncomeLoadMoreListener;
import app.task.MyIncomeLoadTask;

public class MyIncomeActivity extends BaseMitiCompatActivity implements
        View.OnClickListener {

    /**
     * Records shown by the list. It is null until the first successful fetch that has records, is
     * replaced on a refresh and is extended by later pages.
     */
    public ArrayList<AccountRecord> incomeList;

    public ListView listView;
    public MyIncomeAdapter adapter;
    public RefreshLayoutListView refreshLayout;

    /**
     * Record count from the last successful fetch. The load-more check compares the loaded pages
     * against it.
     */
    public int total;

    public static final int START_PAGE = 0;
    /**
     * Number of pages loaded, counted from 1 after the first fetch. It drives the scroll target
     * and the load-more check.
     */
    public int currentPage;

    /**
     * Starts true, so the withdraw button shows the pending-request toast until applying is set
     * false.
     */
    public boolean applying = true;
    public String notice;
    public String balance;
    /**
     * Has one slot per record, sized to total on each refresh and filled with nulls, so icons can
     * be stored by record index.
     */
    public ArrayList<Bitmap> bitmaps;

    public MyIncomeActivity() {
        currentPage = START_PAGE;
    }

    /**
     * Recycles each non-null bitmap that is not already recycled. A null list does nothing.
     */
    public void recycleBitmaps(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }

    /**
     * Fetches the given 1-based page off the UI thread. Passing 1 makes the result replace the
     * list instead of appending to it.
     */
    public void loadPage(int page) {
        Thread thread = new Thread(new FetchIncomeTask(this, page));
        thread.start();
    }

    private class FetchIncomeTask implements Runnable {
        private final MyIncomeActivity owner;
        private final int page;

        public FetchIncomeTask(MyIncomeActivity owner, int page) {
            this.owner = owner;
            this.page = page;
        }

        @Override
        public void run() {
            AccountApi api = new AccountApi();
            // The network call runs on this worker thread, and only its result is handed to the UI
            // thread.
            final AccountResult result = api.getAccountList(page);
            // The list, the bitmaps and the views change on the UI thread, where the list reads them.
            owner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed fetch only shows a toast. When total is 0, the loading ends and the
                    // list is emptied.
                    if (result.isSuccess()) {
                        owner.total = result.count;
                        if (owner.total > 0) {
                            owner.notice = result.totalFee;
                            owner.balance = result.curFee;
                            int updateSize = result.records.size();
                            // Appends only when a list exists and this is not page 1. A first load
                            // or a page-1 reload takes the refresh branch.
                            if (owner.incomeList != null && page != 1) {
                                // currentPage counts appended pages rather than copying the page
                                // argument. With two pages loaded, any appended page makes it 3.
                                owner.currentPage += 1;
                                owner.incomeList.addAll(result.records);
                            } else {
                                // refresh
                                ArrayList<Bitmap> recycledBitmaps_ = new ArrayList<Bitmap>();
                                // The old bitmaps are held aside and recycled only after
                                // owner.bitmaps points at the new array.
                                if (owner.bitmaps != null)
                                    recycledBitmaps_.addAll(owner.bitmaps);

                                owner.currentPage = START_PAGE + 1;

                                // Arrays.asList over a fresh array gives total null entries. For
                                // example, total 40 gives 40 empty slots indexed like the records.
                                owner.bitmaps = new ArrayList<Bitmap>(Arrays.asList(new Bitmap[owner.total]));
                                owner.incomeList = result.records;
                                if (recycledBitmaps_.size() > 0) {
                                    owner.recycleBitmaps(recycledBitmaps_);
                                }
                            }
                            // run() is called directly, so the list update happens here on the UI
                            // thread, using the number of records this page returned.
                            new UpdateListRunnable(FetchIncomeTask.this, updateSize).run();
                        } else {
                            // With no records, the load-more spinner is stopped and the adapter is
                            // told the list is now empty.
                            owner.refreshLayout.finishLoadMore();
                            if (owner.incomeList != null) owner.incomeList.clear();
                            if (owner.adapter != null) owner.adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Also invoked directly, so the error handling runs on the UI thread.
                        new ShowLoadErrorRunnable(FetchIncomeTask.this).run();
                    }
                }
            });
        }

    }

    /**
     * Runs on the UI thread after a successful fetch. It starts icon loading for the page's index
     * range, then refreshes, scrolls and sets load-more.
     */
    private static final class UpdateListRunnable implements Runnable {

        private final FetchIncomeTask task;
        private final int size;

        public UpdateListRunnable(FetchIncomeTask task, int size) {
            this.task = task;
            this.size = size;
        }

        @Override
        public void run() {
            // Icons load for indexes from (page-1)*15 up to that value plus size. For example,
            // page 3 with 15 records covers 30 to 45.
            new Thread(new IncomeIconLoadTask(
                    task.owner,
                    (task.page - 1) * (MyIncomeActivity.START_PAGE + 15),
                    ((task.page - 1) * (MyIncomeActivity.START_PAGE + 15))
                            + size
            )).start();

            // The scroll target is the first row of the latest page, so currentPage 3 gives row
            // 30.
            int sel = (task.owner.currentPage - 1) * (MyIncomeActivity.START_PAGE + 15);

            // The adapter is created on the first successful load, so onCreate must already have
            // set listView.
            if (task.owner.adapter == null) {
                task.owner.adapter = new MyIncomeAdapter(task.owner);
                task.owner.listView.setAdapter(task.owner.adapter);
            }
            task.owner.adapter.notifyDataSetChanged();
            task.owner.listView.setSelection(sel);
            // The spinner stops before the remaining-pages check. For example, total 40 with
            // currentPage 3 gives 45 >= 40 and load-more turns off, while currentPage 2 gives 30 <
            // 40 and keeps it on.
            task.owner.refreshLayout.finishLoadMore();

            // all records loaded
            if ((task.owner.currentPage * (MyIncomeActivity.START_PAGE + 15)) >= task.owner.total) {
                task.owner.refreshLayout.setEnableLoadMore(false);
            } else {
                task.owner.refreshLayout.setEnableLoadMore(true);
            }
        }

    }

    /**
     * Error path: stops the spinner and shows the load-error toast, leaving the list unchanged.
     */
    private static final class ShowLoadErrorRunnable implements Runnable {
        private final FetchIncomeTask task;

        public ShowLoadErrorRunnable(FetchIncomeTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            this.task.owner.refreshLayout.finishLoadMore();
            this.task.owner.showShortToastRes(R.string.load_data_error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_web_guide:
                openWebView("http://m.app.example/mt/cash_guide.html");
                break;
            case R.id.btn_income_withdraw:
                // A pending withdrawal blocks a new one. Otherwise balance is parsed, and only a
                // positive amount opens WithdrawalsActivity.
                if (!applying) {
                    Float fee = Float.valueOf(balance);
                    if (fee > 0) {
                        Intent intent = new Intent();
                        intent.setClass(this, WithdrawalsActivity.class);
                        intent.putExtra("fee", fee);
                        // If this returns RESULT_OK, onActivityResult reloads the list from page
                        // 1.
                        this.startActivityForResult(intent, 1);
                    } else {
                        showShortToast("暂无可提现金额");
                    }
                } else {

                    showShortToast("当前有提现中的申请，请等待提现完成");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_income);
        setupTitleBar("我的收益");
        findViewById(R.id.btn_web_guide)
                .setOnClickListener(this);
        findViewById(R.id.btn_income_withdraw)
                .setOnClickListener(this);

        refreshLayout = (RefreshLayoutListView) findViewById(R.id.refresh_layout);
        // Load-more starts enabled. UpdateListRunnable turns it off once every record is loaded.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.init(new MyIncomeLoadMoreListener(this));
        listView = refreshLayout.getListView();

        // The first fetch is page 1, which takes the refresh branch.
        loadPage(START_PAGE + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts on every resume, including the one right after onCreate, on its own thread.
        Thread loadTask = new Thread(new MyIncomeLoadTask(this));
        loadTask.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the record icons when the activity is destroyed.
        recycleBitmaps(bitmaps);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        // Any request that returns RESULT_OK resets paging and reloads page 1. The refresh branch
        // then sets currentPage to 1 again.
        if (resultCode == RESULT_OK) {
            currentPage = START_PAGE;
            loadPage(START_PAGE + 1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
