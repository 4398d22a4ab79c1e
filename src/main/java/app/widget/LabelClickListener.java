/*
 * Each instance is bound to one label TextView and its LineBreakLayout. On a tap it updates the
 * layout's shared selectedViews and selectedLabels lists, which have to stay in step.
 */
package app.widget;

import android.view.View;
import android.widget.TextView;

import com.dorvavan.ui.layout.LineBreakLayout;

/**
 * Tap on one label of a LineBreakLayout: selects it (in single mode instead of the others; in
 * multi mode a second tap unselects it), then passes the tap to the layout's listener.
 */
public final class LabelClickListener implements View.OnClickListener {
    public final LineBreakLayout labelLayout;
    public final TextView textView;

    public LabelClickListener(LineBreakLayout labelLayout, TextView textView) {
        this.labelLayout = labelLayout;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the label text set by setLabels, and that text is the key used in
        // selectedLabels.
        String label = (String) textView.getTag();
        if (!textView.isSelected()) {
            if (labelLayout.singleSelect) {
                // Single mode clears both lists and every selection mark before it marks the new
                // label.
                for (View selected : labelLayout.selectedViews) {
                    selected.setSelected(false);
                }
                labelLayout.selectedViews.clear();
                labelLayout.selectedLabels.clear();
            }
            // selectView marks the view and adds it to selectedViews; the label text is added
            // separately on the next line.
            labelLayout.selectView(textView);
            labelLayout.selectedLabels.add(label);
        } else if (!labelLayout.singleSelect) {
            textView.setSelected(false);
            labelLayout.selectedViews.remove(textView);
            // remove drops the first equal entry, so with duplicate labels only one copy leaves
            // the list.
            labelLayout.selectedLabels.remove(label);
        }
        if (labelLayout.labelClickListener != null) {
            // The tapped label view is passed rather than the layout, so the listener can read its
            // tag or text.
            labelLayout.labelClickListener.onClick(textView);
        }
    }
}
