/*
 * Builds signed query strings for point requests and turns a point JSON array into PointItem
 * objects. Each builder takes the current time in seconds and formats the local date from it. It
 * writes the parameters into one builder in alphabetical key order and passes that text, the key
 * and the date to digestLower to get the token. A second builder then writes the query the caller
 * sends, starting with uid and putting token before t. Both builders must carry the same values,
 * because the token is computed only over the first.
 */
package app.exam.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonUtils;
import app.net.StringHelper;

public final class PointApi {
    public final String buildPointUrl(String uid, String exp, String pid) {
        long t = System.currentTimeMillis() / 1000L;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
        // The signed keys run expires, point_id, t, uid; for pid "7" and uid "9" the text ends
        // point_id=7&t=<t>&uid=9.
        StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "point_id", "=");
        StringHelper.appendAll(sb, pid, "&", "t", "=");
        StringHelper.appendLongFields(sb, t, "&", "uid");
        String token = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), "SIGNING_KEY_PLACEHOLDER", dateStr);
        // The query sends the signed values plus token, reordered so that uid comes first and t
        // comes last.
        StringBuilder query = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(query, exp, "&", "point_id", "=");
        StringHelper.appendAll(query, pid, "&", "token", "=");
        StringHelper.appendAll(query, token, "&", "t", "=");
        query.append(t);
        return query.toString();
    }

    /**
     * The int page is sent under page and cateId under point_cate_id, the same way in the signed
     * and the returned string.
     */
    public final String buildPointPageUrl(String uid, String exp, String cateId, int page) {
        long t = System.currentTimeMillis() / 1000L;
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000L));
        StringBuilder sb = StringHelper.newBuilderQuint("expires=", exp, "&", "page", "=");
        StringHelper.appendIntFields(sb, page, "&", "point_cate_id", "=");
        StringHelper.appendAll(sb, cateId, "&", "t", "=");
        StringHelper.appendLongFields(sb, t, "&", "uid");
        String token = StringHelper.digestLower(StringHelper.appendPair(sb, "=", uid), "SIGNING_KEY_PLACEHOLDER", dateStr);
        StringBuilder query = StringHelper.newBuilderQuint("uid=", uid, "&", "expires", "=");
        StringHelper.appendAll(query, exp, "&", "page", "=");
        StringHelper.appendIntFields(query, page, "&", "point_cate_id", "=");
        StringHelper.appendAll(query, cateId, "&", "token", "=");
        StringHelper.appendAll(query, token, "&", "t", "=");
        query.append(t);
        return query.toString();
    }

    /**
     * Each array element becomes one PointItem in array order, and an empty array gives an empty
     * list.
     */
    public final ArrayList<PointItem> parsePointList(String dataStr) {
        ArrayList<PointItem> result = new ArrayList<>();
        JSONArray arr = JsonUtils.parseArray(dataStr);
        for (int i = 0; i < arr.length(); i++) {
            PointItem info = new PointItem();
            JSONObject obj = JsonUtils.getObject(arr, i);
            JsonUtils.getString(obj, "point_cate_id", "");
            info.pointId = JsonUtils.getString(obj, "point_id", "");
            info.pointContent = JsonUtils.getString(obj, "point_content", "");
            // A missing is_favorite leaves favoriteFlag at 1, and missing strings become empty.
            info.favoriteFlag = JsonUtils.getInt(obj, "is_favorite", 1);
            JsonUtils.getInt(obj, "point_order", -1);
            result.add(info);
        }
        return result;
    }
}
