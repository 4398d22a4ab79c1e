/*
 * Shows one item, an article or a post, above a paged list of its comments, with like, vote, reply
 * and comment actions. onCreate reads kind, id and form from the intent, derives system from kind,
 * and starts two background threads: one loads the item, which bindArticle or bindPost then shows,
 * and LoadCommentsTask loads a comment page. Comment results arrive through
 * LoadCommentsResultRunnable, which keeps the raw pairs in comments and calls setComments to
 * flatten them into items, itemTypes, parentIndexes and expandedItems for the list adapter.
 * Screens opened with request code 2 send the list back to page 1 when they return OK.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.post.ArticleDetail;
import app.post.Post;

import comment.Comment;
import comment.CommentPair;

import app.task.InvitationDetailAdapter;
import app.task.InvitationDetailRefreshListener;
import app.task.InvitationArticleLoadTask;
import app.task.InvitationPostLoadTask;
import app.task.InvitationToggleTask;
import app.task.InvitationVoteTask;

public class InvitationDetail2Activity extends BaseMitiCompatActivity implements View.OnClickListener {
	/**
	 * 1 selects an article and any other value a post; set from the intent extra in onCreate.
	 */
	public int kind = 1;
	public String id = "";
	public int form;
	/**
	 * Sent to the comment API and to the editor and detail screens; 4 for kind 1 and 5 otherwise.
	 */
	public int system = 4;
	public TextView titleText;
	public ImageView avatarView;
	public TextView nameText;
	public TextView timeText;
	public TextView contentText;
	public ImageView imageView;
	public Button likeButton;
	/**
	 * Inflated header holding the item's views; it joins the list only when setComments first
	 * creates the adapter.
	 */
	public View headerView;
	public WebView webView;

	public RefreshLayoutListView refreshList;
	public ListView listView;
	public Post postInfo;
	public ArticleDetail article;
	/**
	 * Comment pairs loaded so far; a page 1 result replaces it and later pages add to it.
	 */
	public ArrayList<CommentPair> comments;
	public InvitationDetailAdapter commentAdapter;
	/**
	 * items, itemTypes, parentIndexes and expandedItems are parallel by list position and are
	 * rebuilt together.
	 */
	public ArrayList<Comment> items = new ArrayList();
	public ArrayList<Integer> itemTypes = new ArrayList();
	public ArrayList<Integer> parentIndexes = new ArrayList();
	public TextView noDataView;
	/**
	 * Images by URL; the bind methods show an avatar or picture only if it is already here.
	 */
	public HashMap<String, Bitmap> bitmapCache = new HashMap();
	public SparseBooleanArray expandedItems = new SparseBooleanArray();
	/**
	 * Last successfully loaded page; resetLists sets it to 1.
	 */
	public int page;
	/**
	 * Total from the first page's result, compared with the loaded size to switch load more.
	 */
	public int totalCount;

	/**
	 * Shows the post as plain text and hides the WebView. Avatar and first picture are set only
	 * when cached, so an uncached image leaves its view unchanged.
	 */
	public static void bindPost(InvitationDetail2Activity activity, Post post) {
		activity.titleText.setText(post.title);
		if (activity.bitmapCache.get(post.operatorAvatar) != null) {
			activity.avatarView.setImageBitmap(activity.bitmapCache.get(post.operatorAvatar));
		}
		activity.nameText.setText(post.operatorName);
		activity.timeText.setText(post.createTime);
		String content = post.content;
		activity.contentText.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
		activity.contentText.setText(content);

		// The picture is tried only when the first entry of pics exists and is non-empty.
		if (post.pics != null && post.pics.size() > 0 && post.pics.get(0) != null && !"".equals(post.pics.get(0))) {
			if (activity.bitmapCache.get(post.pics.get(0)) != null) {
				activity.imageView.setImageBitmap(activity.bitmapCache.get(post.pics.get(0)));
			}
		}
	}

	public static void bindArticle(InvitationDetail2Activity activity, ArticleDetail article) {
		activity.titleText.setText(article.title);
		if (activity.bitmapCache.get(article.operatorAvatar) != null) {
			activity.avatarView.setImageBitmap(activity.bitmapCache.get(article.operatorAvatar));
		}
		activity.nameText.setText(article.operatorName);
		activity.timeText.setText(article.publishTime);

		// type 1 renders the article's HTML inline with no base URL. Any other type loads
		// article.url in the same WebView.
		boolean isRich = article.type == 1;
		if (isRich) {
			String html = article.content;
			activity.contentText.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
			WebSettings webSettings = activity.webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// 缩放操作
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
			activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);// 直接使用网页的数据
		} else {
			String url  = article.url;
			activity.contentText.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
			activity.webView.getSettings().setJavaScriptEnabled(true);
			activity.webView.loadUrl(url);
		}
	}

	// 按状态切换点赞按钮背景
	public static void setLikeState(InvitationDetail2Activity activity, boolean liked) {
		if (liked) {
			activity.likeButton.setBackgroundResource(R.drawable.comment2_zan2);
		} else {
			activity.likeButton.setBackgroundResource(R.drawable.comment2_zan);
		}
	}

	/**
	 * Flattens comment pairs into the parallel lists. Each root is type 1, followed by its reply
	 * as type 0 only when childCount > 0. For example, roots A (2 replies) and B (0 replies) give
	 * items [A, rA, B] and types [1, 0, 1]. A null list leaves everything empty.
	 */
	public static void setComments(InvitationDetail2Activity activity, ArrayList<CommentPair> comments) {
		// Everything is cleared first, so each call rebuilds from the whole list, not just the
		// newest page.
		activity.items.clear();
		activity.itemTypes.clear();
		activity.parentIndexes.clear();
		activity.expandedItems.clear();

		if (comments != null) {
			Iterator iterator = comments.iterator();

			while (iterator.hasNext()) {
				CommentPair pair = (CommentPair) iterator.next();
				activity.items.add(pair.comment);
				activity.itemTypes.add(1);
				// Every row gets parent -1 and starts expanded, keyed by its position in items.
				activity.parentIndexes.add(-1);
				activity.expandedItems.append(activity.items.size() - 1, true);
				if (pair.comment.childCount > 0) {
					activity.items.add(pair.replyComment);
					activity.itemTypes.add(0);
					activity.parentIndexes.add(-1);
					activity.expandedItems.append(activity.items.size() - 1, true);
				}
			}
		}

		// The header is added before setAdapter and only on the first call, so it is added exactly
		// once.
		if (null == activity.commentAdapter) {
			activity.commentAdapter = new InvitationDetailAdapter(activity);
			activity.listView.addHeaderView(activity.headerView);
			activity.listView.setAdapter(activity.commentAdapter);
		}

		activity.commentAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Request code 2 covers the editor, reply detail and comment detail screens. resetLists
		// sets page to 1 first, so the reload fetches the first page and its result replaces the
		// list.
		if (RESULT_OK == resultCode && 2 == requestCode) {
			resetLists();
			loadComments(page);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The clicked view's tag holds its row position in items. Without a valid session the
		// login screen opens instead of the toggle task.
		case R.id.comment_up_layout:
			Intent intent;
			if (isSessionValid()) {
				int position = (Integer) v.getTag();
				Comment comment = items.get(position);
				new Thread(new InvitationToggleTask(this, comment)).start();
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_vote:
			new Thread(new InvitationVoteTask(this)).start();
			break;
		case R.id.comment_reply:
			int position = (Integer) v.getTag();
			// A root row (type 1) opens the editor replying to that comment. A reply row (type 0)
			// opens the reply detail for the row above it, which setComments always places
			// directly before it; in [A, rA, B], tapping row 1 uses A's id.
			if (1 == itemTypes.get(position)) {
				String replyCommentId = items.get(position).commentId;
				openEditor(system, id, replyCommentId);
			} else if (itemTypes.get(position) == 0) {
				intent = new Intent();
				intent.putExtra("comment_id", items.get(position - 1).commentId);
				intent.setClass(this, CommentReplyDetailActivity.class);
				startActivityForResult(intent, 2);
			} else {
				intent = new Intent();
				intent.putExtra("system", system);
				intent.putExtra("id", id);
				intent.setClass(this, CommentDetailActivity.class);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.comment_label:
			// An empty reply id makes openEditor leave out reply_comment_id, so this starts a new
			// top-level comment.
			openEditor(system, id, "");
			break;
		case R.id.search_bar:
			intent = new Intent();
			intent.putExtra("system", system);
			intent.putExtra("id", id);
			intent.setClass(this, CommentDetailActivity.class);
			startActivityForResult(intent, 2);
			break;
		}

	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_detail2);
		kind = getIntent().getIntExtra("kind", 1);
		id = getIntent().getStringExtra("id");
		form = getIntent().getIntExtra("form", 0);
		// Kind 1 gives system 4 and the first title; kind 2 gives system 5 and the second.
		if (kind == 1) {
			system = 4;
		} else {
			system = 5;
		}

		if (kind == 1) {
			setupTitleBar("干货详情");
		} else {
			setupTitleBar("帖子详情");
		}

		// The header views are looked up inside headerView rather than the activity layout, since
		// they live in the inflated header.
		headerView = LayoutInflater.from(this).inflate(R.layout.invitation_detail_list_header, null);
		webView = (WebView) headerView.findViewById(R.id.detail_content);
		contentText = (TextView) headerView.findViewById(R.id.text_content);
		titleText = (TextView) headerView.findViewById(R.id.text_title);
		avatarView = (ImageView) headerView.findViewById(R.id.image_avatar);
		nameText = (TextView) headerView.findViewById(R.id.text_name);
		timeText = (TextView) headerView.findViewById(R.id.time);
		imageView = (ImageView) headerView.findViewById(R.id.invitation_img);
		noDataView = (TextView) headerView.findViewById(R.id.text_no_data_label);

		refreshList = (RefreshLayoutListView) findViewById(R.id.comment_list_view);
		refreshList.init(new InvitationDetailRefreshListener(this));
		refreshList.setEnableLoadMore(true);
		listView = refreshList.getListView();

		((TextView) findViewById(R.id.comment_label)).setOnClickListener(this);
		((Button) findViewById(R.id.search_bar)).setOnClickListener(this);

		likeButton = (Button) findViewById(R.id.layout_vote);
		likeButton.setOnClickListener(this);

		// resetLists sets page to 1, so the first comment load asks for page 1. The item load and
		// the comment load run in parallel and may finish in either order.
		resetLists();
		if (kind == 1) {
			new Thread(new InvitationArticleLoadTask(this)).start();
		} else {
			new Thread(new InvitationPostLoadTask(this)).start();
		}
		loadComments(page);
	}

	@Override
	public final void onDestroy() {
		// Unlike the comments list screen, super.onDestroy runs before the bitmaps are recycled
		// and the map emptied.
		super.onDestroy();
		if (null != bitmapCache) {
			Iterator<Map.Entry<String, Bitmap>> iter = bitmapCache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				Bitmap bitmap = entry.getValue();
				if (null != bitmap && !bitmap.isRecycled())
					bitmap.recycle();
			}
			bitmapCache.clear();
		}
	}

	public final void loadComments(int page) {
		// No load starts while id is the empty string.
		if (!"".equals(id)) {
			new Thread(new LoadCommentsTask(this, page)).start();
		}
	}

	public final void openEditor(int system, String id, String replyCommentId) {
		Intent intent = new Intent();
		intent.setClass(this, EditActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("system", system);
		intent.putExtra("id", id);
		// reply_comment_id is sent only for a non-null, non-empty id, while content is always sent
		// empty; request code 2 makes an OK return reload the comments.
		if (null != replyCommentId && !"".equals(replyCommentId)) {
			intent.putExtra("reply_comment_id", replyCommentId);
		}
		intent.putExtra("content", "");
		startActivityForResult(intent, 2);
	}

	/**
	 * Only the flattened lists and the page are reset; comments and totalCount stay until the next
	 * page 1 result replaces them.
	 */
	public final void resetLists() {
		this.page = 1;
		this.parentIndexes.clear();
		this.itemTypes.clear();
		this.items.clear();
		this.expandedItems.clear();
	}
}
