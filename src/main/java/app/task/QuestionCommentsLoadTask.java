/*
 * Fetches one page of entries through CommentApi for a type and tab, using the activity's
 * pageSize, and on success appends the page to the list stored under key in itemsMap. The
 * activity's requestPageMap, itemsMap and totalCountMap are shared state indexed by key. Only
 * requestPageMap is written from the worker thread; the other two maps change on the UI thread.
 * Afterwards refreshList(type, tab) redraws, and load-more is switched by comparing the
 * accumulated count with the total.
 */
package app.task;

import app.exam.api.ScoredResult;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.CommentsActivity;

import comment.CommentApi;

import java.util.ArrayList;

/**
 * Loads one page of notices for a key off the UI thread, then merges it into the activity's
 * per-key list on the UI thread.
 */
public final class QuestionCommentsLoadTask implements Runnable {

    public final CommentsActivity activity;
    public final int type;
    public final int tab;
    public final int page;
    /**
     * Entries from every page fetched with the same key accumulate in one list, so a key must stay
     * tied to a single type and tab.
     */
    public final String key;

    public QuestionCommentsLoadTask(CommentsActivity activity, int type, int tab, int page, String key) {
        this.activity = activity;
        this.type = type;
        this.tab = tab;
        this.page = page;
        this.key = key;
    }

    @Override
    public final void run() {
        CommentApi api = new CommentApi();
        ScoredResult result = api.getNotices(type, tab, page, activity.pageSize);
        if (result.isSuccess()) {

            // The page is recorded as requested as soon as the fetch succeeds, before the UI
            // update runs.
            activity.requestPageMap.put(key, page);

            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // finishLoadMore runs on every outcome, whether success, an empty page or a
                    // failure, so the loading indicator always stops.
                    activity.refreshLayout.finishLoadMore();

                    final ArrayList items = result.items;
                    if (items != null && items.size() > 0) {
                        ArrayList list = activity.itemsMap.get(key);
                        if (list == null) {
                            list = new ArrayList();
                            // The total from getTotalCount is stored only when the key has no list yet,
                            // that is, on its first page.
                            activity.totalCountMap.put(key, result.getTotalCount());
                        }
                        // Items are appended rather than replaced, so a page fetched twice for one
                        // key adds its entries twice.
                        list.addAll(items);
                        // Load-more stays enabled until the accumulated count reaches the total;
                        // 20 of 45 keeps it on, and 45 of 45 turns it off.
                        if (list.size() >= result.getTotalCount()) {
                            activity.refreshLayout.setEnableLoadMore(false);
                        } else {
                            activity.refreshLayout.setEnableLoadMore(true);
                        }
                        activity.itemsMap.put(key, list);
                        // refreshList redraws from the maps only after itemsMap holds the merged
                        // list.
                        activity.refreshList(type, tab);

                        // Avatars load on a separate thread so decoding stays off the UI thread.
                        new Thread(new CommentAvatarLoadTask(activity, items)).start();
                    } else {
                        activity.refreshLayout.setEnableLoadMore(false);
                        // A null or empty first page stores an empty list and a total of 0; after
                        // earlier pages the items already loaded for the key stay.
                        if (activity.itemsMap.get(key) == null) {
                            activity.itemsMap.put(key, new ArrayList());
                            activity.totalCountMap.put(key, 0);
                        }
                        activity.refreshList(type, tab);
                    }
                }
            });
        } else {
            // On failure nothing is stored, so requestPageMap keeps whatever page it held before
            // for this key.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.refreshLayout.finishLoadMore();
                    activity.showLongToastRes(R.string.network_failure);
                }
            });
        }
    }
}
