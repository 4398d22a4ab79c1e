/*
 * Feeds ExamMockActivity's expandable list with chapter headers and their mock-exam sets. It reads
 * everything live from the activity's fields and keeps no copy of its own. Groups come from
 * activity.chapters, children from activity.questionsByChapter keyed by each chapter's chapterKey,
 * and arrow direction from activity.expandedStates. These three must stay in step: expandedStates
 * needs one entry per chapter, and every chapterKey needs a list in the map.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import app.exam.api.ChapterQuestion;
import app.ui.adapter.HeaderViewHolder;
import app.ui.adapter.ProgressViewHolder;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamMockActivity;

import java.util.ArrayList;

public final class ExamMockExpandableAdapter extends BaseExpandableListAdapter {
    public final ExamMockActivity activity;

    public ExamMockExpandableAdapter(ExamMockActivity examMockActivity) {
        this.activity = examMockActivity;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return this.activity.questionsByChapter.get(this.activity.chapters.get(groupPosition).chapterKey).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds reports them as stable.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ProgressViewHolder progressViewHolder;
        // Row views are recycled. A new view is inflated only when none is passed in, and its
        // ProgressViewHolder is kept in the tag so reused views skip the lookups.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_exam_mock_child, null);
            progressViewHolder = new ProgressViewHolder(view);
            view.setTag(progressViewHolder);
        } else {
            progressViewHolder = (ProgressViewHolder) view.getTag();
        }
        ArrayList<ChapterQuestion> questions = this.activity.questionsByChapter.get(this.activity.chapters.get(groupPosition).chapterKey);
        progressViewHolder.titleView.setText(questions.get(childPosition).questionTitle);
        // The subtitle is the count plus a suffix. For example, questionTotal 12 shows "12题".
        progressViewHolder.subtitleView.setText(String.format("%s%s", Integer.valueOf(questions.get(childPosition).questionTotal), "题"));
        // Both visibilities are set on every bind, so a recycled row never keeps another row's
        // badge state.
        progressViewHolder.badgeView.setVisibility(View.GONE);
        progressViewHolder.iconView.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return this.activity.questionsByChapter.get(this.activity.chapters.get(groupPosition).chapterKey).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.activity.chapters.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        // The count comes from expandedStates, not chapters, so if the two lengths differed,
        // getGroup and getGroupView would index past the end or leave chapters out.
        return this.activity.expandedStates.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_chapter_group, null);
            headerViewHolder = new HeaderViewHolder(view);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        headerViewHolder.titleView.setText(this.activity.chapters.get(groupPosition).chapterName);
        // The header counts the chapter object's own questions list, while the children come from
        // the map. For example, 5 entries show "5套".
        headerViewHolder.subtitleView.setText(String.format("%s%s", Integer.valueOf(this.activity.chapters.get(groupPosition).questions.size()), "套"));
        // The arrow follows expandedStates, not isExpanded, so the activity has to update that
        // list whenever a group opens or closes.
        if (this.activity.expandedStates.get(groupPosition).booleanValue()) {
            headerViewHolder.iconView.setImageResource(R.drawable.arrow_up);
        } else {
            headerViewHolder.iconView.setImageResource(R.drawable.arrow_down);
        }
        return view;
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
}
