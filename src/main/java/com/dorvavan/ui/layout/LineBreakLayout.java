/*
 * Flow layout of selectable labels. setLabels builds one TextView per label and gives each a
 * LabelClickListener, which edits the layout's selectedLabels and selectedViews. onMeasure and
 * onLayout run the same line-wrapping walk, so sizes and positions agree. itemLayoutId must be set
 * before setLabels, because it only affects the views built then. singleSelect is read at tap
 * time. spacing is the gap both between labels on a line and between lines.
 */
package com.dorvavan.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.widget.LabelClickListener;

import com.melvetro.politics.R;

import java.util.ArrayList;

/**
 * Lays its labels out left to right and wraps onto a new line when the row is full. Each label
 * is a TextView (item layout itemLayoutId) tagged with its text; a tap selects it and is passed
 * to the listener given to setOnClickListener.
 */
public class LineBreakLayout extends ViewGroup {
    /**
     * Kept by reference to the list given to setLabels.
     */
    public ArrayList<String> labels;
    /**
     * Selected label texts. Together with selectedViews they form the selection state that
     * setLabels and LabelClickListener both change.
     */
    public ArrayList<String> selectedLabels = new ArrayList<>();
    public ArrayList<View> selectedViews = new ArrayList<>();
    // 0: the default label item layout
    public int itemLayoutId;
    // one selected label at a time
    public boolean singleSelect;
    public View.OnClickListener labelClickListener;
    /**
     * The gap in pixels; 8dp is 16px at density 2.0.
     */
    public final int spacing;

    public LineBreakLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The int cast rounds down: density 1.33 gives 10.64, which becomes 10.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setLayoutResource(int layoutId) {
        itemLayoutId = layoutId;
    }

    public void setSelectedNum(boolean single) {
        // true allows one selected label at a time. LabelClickListener reads it on each tap, so it
        // can be changed after setLabels.
        singleSelect = single;
    }

    // Taps on the labels reach this listener; the layout itself takes no clicks.
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        labelClickListener = listener;
    }

    /**
     * Replaces the labels; with selectFirst the first one starts selected.
     */
    public void setLabels(ArrayList<String> labels, boolean selectFirst) {
        this.labels = labels;
        // Old views and both selection lists are cleared first, so nothing from the previous
        // labels stays selected.
        removeAllViews();
        selectedLabels.clear();
        selectedViews.clear();
        // Only a non-null, non-empty first label can start selected.
        if (selectFirst && labels.size() > 0 && labels.get(0) != null && !"".equals(labels.get(0))) {
            selectedLabels.add(labels.get(0));
        }
        // A layout id set earlier is kept; 0 falls back to the default, and the default then stays
        // set for later calls.
        if (itemLayoutId == 0) {
            itemLayoutId = R.layout.layout_lable_item;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String label : labels) {
            TextView textView = (TextView) inflater.inflate(itemLayoutId, null);
            textView.setText(label);
            textView.setTag(label);
            // Matched by text, so every label equal to the first one also starts selected; each
            // such view is added to selectedViews, while selectedLabels holds the text once.
            if (selectedLabels.contains(label)) {
                selectView(textView);
            } else {
                textView.setSelected(false);
            }
            // Each view gets its own listener bound to that view.
            textView.setOnClickListener(new LabelClickListener(this, textView));
            addView(textView);
        }
    }

    public ArrayList<String> getSelectedLabels() {
        // Returns the live list, not a copy. Changing it changes the selection state without
        // updating the views' selected marks.
        return selectedLabels;
    }

    public void selectView(TextView textView) {
        // Adds only to selectedViews; the caller keeps selectedLabels in step.
        textView.setSelected(true);
        selectedViews.add(textView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every label fits on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check puts a label wider than the row alone at the start of its line,
            // where it may overflow, instead of wrapping it again.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                // Example: spacing 16, a row 300 wide, labels 120, 120 and 100. The first two take
                // x to 120 + 16 + 120 = 256, then to 272; 272 + 100 > 300, so the third moves down
                // by the line height plus 16.
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            // widest is taken before the trailing spacing is added, so the last label on a line
            // adds no gap to the width.
            widest = Math.max(widest, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the lines already finished plus the current one; resolveSize keeps both
        // sizes within what the parent's specs allow.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final bounds. They must give the same width as onMeasure, or the lines would
        // break at different labels.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (x > 0 && x + width > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Each label sits at the top of its line; shorter labels are not centered against
            // taller ones.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + width, getPaddingTop() + y + height);
            x += width + spacing;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
