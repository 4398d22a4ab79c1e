/*
 * Feeds the owning ExerciseSearchResultActivity's results list to a list view, one row per result.
 * Each row layout is inflated once and its ResultItemHolder is stored in the view tag. Reused rows
 * get the holder back from that tag, so only the title and the question-type label are rebound for
 * each position. Count and items are read from the activity's list on every call, so the adapter
 * keeps no copy of its own.
 */
package com.melvetro.politics.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvetro.politics.R;

/**
 * 考题搜索结果适配器
 */
public final class SearchResultAdapter extends BaseAdapter {
    public final ExerciseSearchResultActivity activity;
    public SearchResultAdapter(ExerciseSearchResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.results.size();
    }

    @Override
    public Object getItem(int index) {
        return activity.results.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position, so an id follows the slot in the list rather than the
        // result shown in it.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExerciseSearchResultActivity.ResultItemHolder holder = null;
        if (null == convertView) {
            // 获取view
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_exercise_search_result_item, null);
            // 构建一个holder
            holder = new ExerciseSearchResultActivity.ResultItemHolder(convertView);
            // 通过setTag将convertView与holder关联
            convertView.setTag(holder);
        } else {
            // 通过getTag获取convertView的holder对象
            holder = (ExerciseSearchResultActivity.ResultItemHolder) convertView.getTag();
        }

        // 根据position得到对应的数据，更新视图数据
        holder.titleView.setText(activity.results.get(position).title);
        // Type 1 is labelled single choice and type 2 multiple choice. Any other type gets no
        // label.
        if (activity.results.get(position).questionType == 1) {
            holder.summaryView.setText("【单选题】");
        } else if (activity.results.get(position).questionType == 2) {
            holder.summaryView.setText("【多选题】");
        } else {
            holder.summaryView.setText("");
        }

        return convertView;
    }
}
