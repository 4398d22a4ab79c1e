/*
 * Shows two paged lists in one load-more list view: articles on tab 1 and posts on tab 2. Each
 * page is fetched on a background thread and applied on the UI thread. Each tab keeps its own page
 * number, total and item list, and a total of -1 means nothing has loaded yet. refreshTab fetches
 * a tab whose total is -1 and otherwise just redraws it. updateLoadMore enables load-more while
 * page × pageSize is below the total. showArticles and showPosts set the list's adapter only when
 * the tab differs from lastAdapterTab. The bitmap cache is shared by both adapters, and the
 * outside runnables started here all receive this fragment.
 */
package com.melvetro.politics.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.exam.api.ScoredResult;
import app.exam.ui.InvitationImageLoader;
import app.exam.ui.InvitationItemClickListener;
import app.exam.ui.InvitationLoadMoreListener;
import app.exam.ui.InvitationPostRefresher;
import app.exam.ui.InvitationPreloader;
import app.exam.ui.InvitationRefresher;
import app.exam.ui.InvitationUpTask;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.post.ArticleDetail;
import app.post.Post;
import app.post.PostApi;
import app.session.UserManager;
import app.sign.SignHelper;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.EditTextAndBitmapActivity;
import com.melvetro.politics.activity.base.BaseFragment;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonUtils;

public class InvitationFragment extends BaseFragment implements View.OnClickListener {
    public RefreshLayoutListView refreshListView;
    public ListView listView;
    public ImageView emptyImage;
    public Button postButton;

    /**
     * At -1, refreshTab fetches instead of redrawing; once page 1 arrives, it holds the server's
     * count.
     */
    public int articleTotal = -1;
    /**
     * Page that refreshTab passes to loadArticles; together with pageSize it decides whether more
     * pages remain.
     */
    public int articlePage = 1;
    public ArrayList<ArticleDetail> articles;

    public int postTotal = -1;
    public int postPage = 1;
    public ArrayList<Post> posts;

    public String openedItemId;

    /**
     * Rows requested per page; also the step in updateLoadMore's check.
     */
    public int pageSize = 15;
    /**
     * 1 selects articles and 2 selects posts; the tab radio buttons set it in onClick.
     */
    public int tabType = 1;
    /**
     * Keyed by image link (avatar or picture); both adapters read it and treat a miss as no image.
     */
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public int pendingTab;
    /**
     * Tab whose adapter the list view currently holds; -1 before any adapter has been attached.
     */
    public int lastAdapterTab = -1;
    public boolean viewCreated = false;
    public ArticleListAdapter articleAdapter;
    public PostListAdapter postAdapter;


    public final void showPosts() {
        if (this.postTotal > 0) {
            refreshListView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            if (null == postAdapter) {
                postAdapter = new PostListAdapter(this);
            }
            // Resetting the adapter only on a tab change keeps the list from being rebuilt on
            // every refresh; otherwise notifyDataSetChanged alone redraws the rows.
            if (-1 == lastAdapterTab || lastAdapterTab != tabType) {
                lastAdapterTab = tabType;
                listView.setAdapter(postAdapter);
            }
            postAdapter.notifyDataSetChanged();
        } else {
            refreshListView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs on every resume and tab click. An unloaded tab triggers a fetch of its current page,
     * while a loaded tab is redrawn from memory with no network call. The post button shows only
     * on the post tab.
     */
    public final void refreshTab() {
        if (tabType == 1) {
            if (-1 == articleTotal) {
                loadArticles(articlePage);
            } else {
                showArticles();
                updateLoadMore();
            }
        } else {
            if (-1 == postTotal) {
                loadPosts(postPage);
            } else {
                showPosts();
                updateLoadMore();
            }
        }

        if (tabType == 1) {
            postButton.setVisibility(View.GONE);
        } else {
            postButton.setVisibility(View.VISIBLE);
        }
    }

    public final void updateLoadMore() {
        if (tabType == 1) {
            // Example: with pageSize 15, page 2 and a total of 40, 30 < 40 keeps load-more on; at
            // page 3, 45 ≥ 40 turns it off. A total of 0 always turns it off.
            if (articlePage * pageSize < articleTotal) {
                refreshListView.setEnableLoadMore(true);
            } else {
                refreshListView.setEnableLoadMore(false);
            }
        } else {
            if (postPage * pageSize < postTotal) {
                refreshListView.setEnableLoadMore(true);
            } else {
                refreshListView.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Fetches one article page on a new thread and hands the result to the UI thread. A result for
     * page 1 replaces the list and the total, and any later page appends.
     */
    public final void loadArticles(final int page) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ScoredResult rs = null;
                PostApi postApi = new PostApi();
                HttpHelper httpHelper = HttpHelper.getInstance();
                // The query is built from the session key, the account's expiry, the page and
                // pageSize; the request blocks, which is why it runs off the UI thread.
                StringResponse sr = StringHelper.executeRequest("/api/v2/article_list?",
                        postApi.buildPagedUrl(
                                SignHelper.sessionKey(),
                                UserManager.getInstance().getAccount().expires,
                                page,
                                pageSize),
                        httpHelper,
                        HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                        new ArrayMap<String, String>());
                if (sr.isSuccess()) {
                    JSONObject json = JsonUtils.parseObject(sr.text);
                    int code = JsonUtils.getInt(json, "code", -1);
                    // Only code 0 with a data field counts as success; data is parsed as a JSON
                    // array, and each element becomes an ArticleDetail in server order.
                    if (code == 0 && JsonUtils.has(json, "data")) {
                        String data = JsonUtils.getString(json, "data", "");
                        ArrayList<ArticleDetail> items = new ArrayList<>();
                        JSONArray array = JsonUtils.parseArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = JsonUtils.getObject(array, i);
                            ArticleDetail item = postApi.parseArticle(object);
                            items.add(item);
                        }
                        rs = new ScoredResult(0, 6);
                        rs.items = items;
                        // A missing count gives 0, which makes showArticles show the empty image.
                        int total = JsonUtils.getInt(json, "count", 0);
                        rs.setTotalCount(total);
                    } else {
                        String msg = JsonUtils.getString(json, "msg", "");
                        // The server message is stored in the result, but the failure branch below
                        // shows only the generic error toast.
                        rs = new ScoredResult(-1, msg, 6);
                    }
                } else {
                    rs = new ScoredResult(-1, 6);
                }
                final ScoredResult rst = rs;
                if (rst.isSuccess()) {
                    // The new page's items go to InvitationImageLoader on a thread of their own,
                    // running alongside the UI update below.
                    Thread thread = new Thread(new InvitationImageLoader(
                            InvitationFragment.this, rst.items
                    ));
                    thread.start();
                    // The list and total change on the UI thread, where the adapter reads them,
                    // before load-more and the adapter see the new page.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 starts a fresh list, so a reload drops all older pages; later
                            // pages append, which needs articles to have been set by an earlier
                            // page 1.
                            if (page == 1) {
                                articleTotal = rst.getTotalCount();
                                articles = new ArrayList<>();
                                articles.addAll(rst.items);
                            } else {
                                articles.addAll(rst.items);
                            }
                            // 更新adapter
                            refreshListView.finishLoadMore();
                            updateLoadMore();
                            // A page that arrives after a switch to the post tab waits for the
                            // switch back.
                            if (tabType == 1) showArticles();
                        }
                    });
                } else {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure, on the first or a later page, ends the loading, hides
                            // the list and shows the empty image with an error toast.
                            refreshListView.finishLoadMore();
                            refreshListView.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            showToastRes(R.string.net_load_error_text);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Same flow as loadArticles, but for the post endpoint: items are parsed with parsePost and
     * handed to InvitationPreloader, and the list is shown only while tab 2 is selected.
     */
    public final void loadPosts(final int page) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ScoredResult rs = null;
                PostApi postApi = new PostApi();
                HttpHelper httpHelper = HttpHelper.getInstance();
                StringResponse sr = StringHelper.executeRequest("/api/v2/post_list?",
                        postApi.buildPagedUrl(
                                SignHelper.sessionKey(),
                                UserManager.getInstance().getAccount().expires,
                                page,
                                pageSize),
                        httpHelper,
                        HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                        new ArrayMap<String, String>());
                if (sr.isSuccess()) {
                    JSONObject json = JsonUtils.parseObject(sr.text);
                    int code = JsonUtils.getInt(json, "code", -1);
                    if (code == 0 && JsonUtils.has(json, "data")) {
                        String data = JsonUtils.getString(json, "data", "");
                        ArrayList<Post> items = new ArrayList<>();
                        JSONArray array = JsonUtils.parseArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = JsonUtils.getObject(array, i);
                            Post item = postApi.parsePost(object);
                            items.add(item);
                        }
                        rs = new ScoredResult(0, 7);
                        rs.items = items;
                        int total = JsonUtils.getInt(json, "count", 0);
                        rs.setTotalCount(total);
                    } else {
                        String msg = JsonUtils.getString(json, "msg", "");
                        rs = new ScoredResult(-1, msg, 7);
                    }
                } else {
                    rs = new ScoredResult(-1, 7);
                }
                final ScoredResult rst = rs;
                if (rst.isSuccess()) {
                    Thread thread = new Thread(new InvitationPreloader(
                            InvitationFragment.this, rst.items
                    ));
                    thread.start();
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces posts and postTotal; later pages append to the
                            // existing list.
                            if (page == 1) {
                                postTotal = rst.getTotalCount();
                                posts = new ArrayList<>();
                                posts.addAll(rst.items);
                            } else {
                                posts.addAll(rst.items);
                            }
                            // 更新adapter
                            refreshListView.finishLoadMore();
                            updateLoadMore();
                            if (tabType == 2) showPosts();
                        }
                    });
                } else {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // As with articles, any failed page hides the list and shows the empty
                            // image with the error toast.
                            refreshListView.finishLoadMore();
                            refreshListView.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            showToastRes(R.string.net_load_error_text);
                        }
                    });
                }
            }
        });
        thread.start();
    }


    public final void showArticles() {
        // A total of 0 shows the empty image instead of the list.
        if (this.articleTotal > 0) {
            refreshListView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            if (null == articleAdapter) {
                articleAdapter = new ArticleListAdapter(this);
            }
            if (-1 == lastAdapterTab || lastAdapterTab != tabType) {
                lastAdapterTab = tabType;
                listView.setAdapter(articleAdapter);
            }
            articleAdapter.notifyDataSetChanged();
        } else {
            refreshListView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Wires the two tab radio buttons and the post button to this fragment's onClick, load-more to
     * InvitationLoadMoreListener and row taps to InvitationItemClickListener. No data is fetched
     * here; onResume's refreshTab does that once the views exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 返回你的视图
        View view = inflater.inflate(R.layout.fragment_invitation, container, false);
        RadioButton article = view.findViewById(R.id.article);
        article.setOnClickListener(this);
        RadioButton post = view.findViewById(R.id.post);
        post.setOnClickListener(this);
        emptyImage = view.findViewById(R.id.empty);
        refreshListView = view.findViewById(R.id.list);
        refreshListView.init(new InvitationLoadMoreListener(this));
        listView = refreshListView.getListView();
        listView.setOnItemClickListener(new InvitationItemClickListener(this));
        postButton = view.findViewById(R.id.post_invite);
        postButton.setOnClickListener(this);
        viewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-runs refreshTab, so tabs that are already loaded are redrawn without
        // refetching.
        refreshTab();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 21 is the post editor started from onClick. On success, postTotal is set to 0
        // rather than -1 and page 1 is reloaded, so refreshTab redraws instead of starting a
        // second fetch while the reload runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            // 发贴子
            postPage = 1;
            postTotal = 0;
            this.loadPosts(postPage);
        } else if (requestCode == 22) {
            if (tabType == 1) {
                new Thread(new InvitationRefresher(
                        InvitationFragment.this
                )).start();
            } else {
                new Thread(new InvitationPostRefresher(
                        InvitationFragment.this
                )).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article:
                tabType = 1;
                refreshTab();
                break;
            case R.id.post:
                tabType = 2;
                refreshTab();
                break;
            case R.id.post_invite:
                Intent intent = new Intent();
                // The editor gets its screen title through the title extra.
                intent.putExtra("title", "帖子");
                intent.setClass(activity, EditTextAndBitmapActivity.class);
                startActivityForResult(intent, 21);
                break;
            // An article row's like area; its tag is the row position (ArticleListAdapter).
            case R.id.up_layout:
                // The like request runs on its own thread with the article at the tagged position.
                new Thread(new InvitationUpTask(this, articles.get((Integer) v.getTag()))).start();
                break;
        }
    }


}
