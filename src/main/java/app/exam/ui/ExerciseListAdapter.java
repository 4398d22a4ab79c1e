/*
 * Reads everything from fragment state on each call, so the view is updated by replacing chapters,
 * questionsByChapter and flags together and then calling notifyDataSetChanged. Group and child ids
 * are plain positions. getGroupView needs flags to hold one entry per chapter, which
 * LoadChapterListTask sets up before attaching the adapter.
 */
package app.exam.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import app.exam.api.ExerciseRecord;
import app.ui.adapter.HeaderViewHolder;
import app.ui.adapter.ProgressViewHolder;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.ExerciseFragment;

import java.util.ArrayList;

/**
 * Groups are fragment.chapters. Children are the sub-chapter list stored under each chapter's
 * chapterId in questionsByChapter.
 */
public final class ExerciseListAdapter extends BaseExpandableListAdapter {

    public final ExerciseFragment fragment;

    public ExerciseListAdapter(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // LoadChapterListTask stores a list, possibly empty, under every chapterId, so this lookup
        // finds a list for each group it built.
        return fragment.questionsByChapter.get(fragment.chapters.get(groupPosition).chapterId).get(childPosition);
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProgressViewHolder holder;
        // Recycles rows through the ProgressViewHolder kept in the view tag, inflating a row only
        // when convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_exercise_child, null);
            holder = new ProgressViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProgressViewHolder) convertView.getTag();
        }

        ArrayList<ExerciseRecord> subChapters = fragment.questionsByChapter.get(fragment.chapters.get(groupPosition).chapterId);
        holder.titleView.setText(subChapters.get(childPosition).recordTitle);
        // Shows the count followed by 题, e.g. questionCount 12 gives 12题; a missing total, stored
        // as -1, shows -1题.
        holder.subtitleView.setText(String.format("%s%s", subChapters.get(childPosition).questionCount, "题"));
        // attemptCount 1 marks an unlocked sub-chapter, which shows the icon and hides the badge;
        // every other value shows the badge instead.
        if (subChapters.get(childPosition).attemptCount == 1) {
            holder.badgeView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
        }
        // accuracyRate is treated as a fraction, scaled to 0–100 and truncated, e.g. 0.456 gives
        // 45.
        holder.progressBar.setProgress((int) (subChapters.get(childPosition).accuracyRate * 100.0));
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Counts children from the same per-chapter list that getChild uses.
        return fragment.questionsByChapter.get(fragment.chapters.get(groupPosition).chapterId).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return fragment.chapters.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return fragment.chapters.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_chapter_group, null);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.titleView.setText(fragment.chapters.get(groupPosition).chapterName);
        holder.subtitleView.setText(String.format("%s%s", fragment.chapters.get(groupPosition).questionCount, "题"));
        // The arrow follows fragment.flags, which the expand and collapse listeners update, rather
        // than the isExpanded argument.
        if (fragment.flags.get(groupPosition).booleanValue()) {
            holder.iconView.setImageResource(R.drawable.arrow_up);
        } else {
            holder.iconView.setImageResource(R.drawable.arrow_down);
        }
        return convertView;
    }
}
