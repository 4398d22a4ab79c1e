/*
 * Signs the category request with the account id and expiry, or with nulls when no account is
 * stored, then GETs get_note_cate. Each parsed entry is mapped onto a TopChapter and the result is
 * posted to the UI thread. There a null list means failure, a non-empty one fills listTwo, and an
 * empty one shows footerTwo.
 */
package app.task;

import android.util.ArrayMap;
import android.view.View;
import android.widget.BaseAdapter;

import app.api.AppConfig;
import app.exam.api.ChapterQuestion;
import app.exam.api.TopChapter;
import app.exam.api.ExamApi;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.MyNoteActivity;

import java.util.ArrayList;

import json.JsonUtils;

import org.json.JSONObject;

/**
 * Loads the exercise note categories (get_note_cate cid 2: chapters holding notes) into the second
 * tab (习题), or shows that tab's empty view when there are none.
 */
public final class NoteCateLoadTask implements Runnable {
    public final MyNoteActivity activity;

    public NoteCateLoadTask(MyNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ExamApi api = new ExamApi();
        AccountInfo info = UserManager.getInstance().getAccount();
        String query = info == null ? api.signCategoryUrl(null, null, 2) : api.signCategoryUrl(info.id, info.expires, 2);
        StringResponse response = HttpHelper.getInstance().request(HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                new ArrayMap<String, String>(),
                StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().getBaseUrl(), "/api/v2/get_note_cate?", query));

        // null marks any failure, while an empty list marks a successful reply with no chapters,
        // so the two cases show different things.
        ArrayList<TopChapter> loaded = null;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (0 == JsonUtils.getInt(json, "code", -1) && JsonUtils.has(json, "data")) {
                // For cid 2 exam_id carries the chapter id and exam_title its name.
                loaded = new ArrayList<>();
                for (ChapterQuestion chapter : api.parseExamSummaries(JsonUtils.getString(json, "data", ""))) {
                    TopChapter item = new TopChapter();
                    item.chapterId = chapter.questionKey;
                    item.chapterName = chapter.questionTitle;
                    item.questionCount = chapter.questionTotal;
                    loaded.add(item);
                }
            } else if (-200 == JsonUtils.getInt(json, "code", -1)) {
                UserManager.getInstance().clearLogin();
            }
        }

        final ArrayList<TopChapter> items = loaded;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (items == null) {
                    activity.showLongToastRes(R.string.loading_data_error);
                } else if (items.size() > 0) {
                    activity.listTwo.setVisibility(View.VISIBLE);
                    activity.footerTwo.setVisibility(View.GONE);
                    // A new adapter and click listener are built on every load, both over the same
                    // items list, so a row position in the listener refers to the same chapter the
                    // adapter shows.
                    BaseAdapter adapter = new NoteChapterAdapter(activity, items);
                    activity.listTwo.setOnItemClickListener(new NoteChapterClickListener(activity, items));
                    activity.listTwo.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    activity.listTwo.setVisibility(View.GONE);
                    activity.footerTwo.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
