/*
 * Shows comments in four lists chosen by two selections: kind 4 or 5 from the radio buttons, and
 * form 0 (unread) or 1 (read) from the two labels. Each pair keys its page number, total count and
 * loaded items by the string of kind*10+form, so kind 5 with form 1 uses "51". Loads run on
 * background threads started by loadNextPage, while showComments and updateLoadMoreState redraw
 * only from the stored maps. A total of -1 marks a pair not loaded yet, so switching to it starts
 * a load instead of showing. Tapping a row opens the detail screen, and an OK result from it
 * reloads the current pair.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import comment.CommentItem;

import app.task.InvitationCommentsLoadTask;
import app.task.InvitationCommentsCloseClickListener;
import app.task.InvitationRefreshListener;

public class InvitationCommentsActivity extends BaseMitiCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final int UNREAD_FORM = 0;
	public RadioButton radioKind4;
	public RadioButton radioKind5;
	public TextView readLabel;
	public TextView unreadLabel;
	public RefreshLayoutListView refreshList;
	public LinearLayout emptyLayout;

	/**
	 * Current selection; together with form it builds the key that every map lookup uses.
	 */
	public int kind;
	public int form;// 0--未读消息；1--已读消息
	public int pageSize;
	public CommentAdapter adapter;

	public ListView listView;
	/**
	 * Last loaded page per key, starting at 0 so the first loadNextPage asks for page 1.
	 */
	public HashMap<String, Integer> pageNumbers = new HashMap<String, Integer>(2);
	/**
	 * Total count per key; -1 until a load has reported one, which onClick uses to choose between
	 * loading and showing.
	 */
	public HashMap<String, Integer> totalCounts = new HashMap<String, Integer>(2);
	public HashMap<String, ArrayList<CommentItem>> commentsByKey = new HashMap<String, ArrayList<CommentItem>>(2);
	/**
	 * Avatar bitmaps by image URL, read by CommentAdapter and recycled in onDestroy.
	 */
	public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Key of the list the adapter shows; empty until showComments first shows a non-empty list.
	 */
	public String currentKey = "";

	/**
	 * Starts a background load of the page after the last loaded one for the current pair.
	 */
	public final void loadNextPage() {
		int kind = this.kind;
		int form = this.form;
		// The string join gives the same text as kind*10+form for these single-digit values; kind
		// 4 and form 1 both give "41". The key must already be in pageNumbers, as onCreate ensures
		// for all four pairs.
		int page = pageNumbers.get("" + this.kind + this.form);
		String key= "" + (kind * 10 + form);
		Thread thread = new Thread(new InvitationCommentsLoadTask(this, kind, form, page + 1, key));
		thread.start();
	}

	/**
	 * Redraws only when the pair is still the selected one, so a call for a pair the user has
	 * since left changes nothing. The stored list for the key must be set, since its size is read
	 * directly.
	 */
	public final void showComments(int kind, int form) {
		if (kind == this.kind && form == this.form) {
			String key = "" + (kind * 10 + form);
			if (commentsByKey.get(key).size() > 0) {
				// The count appears only on the label of the selected form and uses the stored
				// total, not the loaded size; with 15 of 40 loaded it shows 40.
				if (form == UNREAD_FORM) {
					unreadLabel.setText(String.format("未读消息(%d条)", totalCounts.get(key)));
					readLabel.setText("已读消息");
				} else {
					unreadLabel.setText("未读消息");
					readLabel.setText(String.format("已读消息(%d条)", totalCounts.get(key)));
				}
				emptyLayout.setVisibility(View.GONE);
				refreshList.setVisibility(View.VISIBLE);

				// A new adapter is made on first show or when the key changed; otherwise the
				// existing one is only told its data changed.
				if (null == adapter || !key.equals(currentKey)) {
					currentKey = key;
					adapter = new CommentAdapter(this);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			} else {
				unreadLabel.setText("未读消息");
				readLabel.setText("已读消息");
				emptyLayout.setVisibility(View.VISIBLE);
				refreshList.setVisibility(View.GONE);
			}
		}
	}

	public final void updateLoadMoreState(int kind, int form) {
		String key = "" + (kind * 10 + form);
		// Load more stays on while fewer items are loaded than the stored total: 30 of 40 keeps it
		// on, 40 of 40 turns it off.
		if (commentsByKey.get(key).size() < totalCounts.get(key)) {
			refreshList.setEnableLoadMore(true);
		} else {
			refreshList.setEnableLoadMore(false);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Request code 1 is the detail screen opened from onItemClick. The current pair's list is
		// set to null, its total back to -1 and its page to 0, so the reload fetches page 1.
		if (RESULT_OK == resultCode && 1 == requestCode) {
			String key = "" + (kind * 10 + form);
			commentsByKey.put(key, null);
			totalCounts.put(key, -1);
			pageNumbers.put(key, 0);
			loadNextPage();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_kind_4:
			// Each branch acts only when the choice really changes, and sets the field before
			// building the key so the key names the new pair.
			if (kind != 4) {
				kind = 4;
				String key = "" + (kind * 10 + form);
				if (-1 == totalCounts.get(key))
					loadNextPage();
				else {
					updateLoadMoreState(kind, form);
					showComments(kind, form);
				}
			}
			break;
		case R.id.radio_kind_5:
			if (kind != 5) {
				kind = 5;
				String key = "" + (kind * 10 + form);
				if (-1 == totalCounts.get(key))
					loadNextPage();
				else {
					updateLoadMoreState(kind, form);
					showComments(kind, form);
				}
			}
			break;
		case R.id.text_unread_label:
			if (form != UNREAD_FORM) {
				// The selected form's label is highlighted and the other one greyed before the
				// switch.
				unreadLabel.setTextColor(getResources().getColor(R.color.color_f28515));
				readLabel.setTextColor(getResources().getColor(R.color.c_666666));
				form = UNREAD_FORM;
				String key = "" + (kind * 10 + form);
				if (-1 == totalCounts.get(key))
					loadNextPage();
				else {
					updateLoadMoreState(kind, form);
					showComments(kind, form);
				}
			}
			break;
		case R.id.text_readed_label:
			if (form != 1) {
				unreadLabel.setTextColor(getResources().getColor(R.color.c_666666));
				readLabel.setTextColor(getResources().getColor(R.color.color_f28515));
				form = 1;
				String key = "" + (kind * 10 + form);
				if (-1 == totalCounts.get(key))
					loadNextPage();
				else {
					updateLoadMoreState(kind, form);
					showComments(kind, form);
				}
			}
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_comments);

		((LinearLayout) findViewById(R.id.layout_back)).setOnClickListener(new InvitationCommentsCloseClickListener(this));

		radioKind4 = (RadioButton) findViewById(R.id.radio_kind_4);
		radioKind4.setOnClickListener(this);
		radioKind5 = (RadioButton) findViewById(R.id.radio_kind_5);
		radioKind5.setOnClickListener(this);

		unreadLabel = (TextView) findViewById(R.id.text_unread_label);
		unreadLabel.setOnClickListener(this);
		readLabel = (TextView) findViewById(R.id.text_readed_label);
		readLabel.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		emptyLayout.setVisibility(View.GONE);

		refreshList = (RefreshLayoutListView) findViewById(R.id.comment_list_view);
		refreshList.setEnableLoadMore(true);
		refreshList.init(new InvitationRefreshListener(this));

		listView = refreshList.getListView();
		listView.setOnItemClickListener(this);

		// All four pairs start at page 0 with total -1, so each loads the first time it is chosen;
		// the default pair 4 and 0 loads right away.
		kind = 4;
		form = UNREAD_FORM;
		pageSize = 15;
		pageNumbers.put("40", 0);
		pageNumbers.put("50", 0);
		pageNumbers.put("41", 0);
		pageNumbers.put("51", 0);
		totalCounts.put("40", -1);
		totalCounts.put("50", -1);
		totalCounts.put("41", -1);
		totalCounts.put("51", -1);

		radioKind4.setChecked(true);
		radioKind5.setChecked(false);

		loadNextPage();
	}

	@Override
	public final void onDestroy() {
		// Bitmaps are recycled before super.onDestroy, then the map is emptied so no entry points
		// at a recycled bitmap.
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
		super.onDestroy();
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = "" + (kind * 10 + form);
		// Positions at or past the list size, such as a load-more row, open nothing; nor does
		// any row while the pair is reloading.
		if (commentsByKey.get(key) != null && position < commentsByKey.get(key).size()) {
			// Kind 4 opens the detail with kind 1 and kind 5 with kind 2, both as form 1 and with
			// request code 1, which onActivityResult listens for.
			if (kind == 4) {
				Intent intent = new Intent();
				intent.setClass(this, InvitationDetail2Activity.class);
				intent.putExtra("id", commentsByKey.get(key).get(position).linkId);
				intent.putExtra("kind", 1);
				intent.putExtra("form", 1);
				startActivityForResult(intent, 1);
			} else if (kind == 5) {
				Intent intent = new Intent();
				intent.setClass(this, InvitationDetail2Activity.class);
				intent.putExtra("id", commentsByKey.get(key).get(position).linkId);
				intent.putExtra("kind", 2);
				intent.putExtra("form", 1);
				startActivityForResult(intent, 1);
			}
		}
	}
}
