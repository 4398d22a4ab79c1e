/*
 * run moves the held view to offset (0, 0); posting it instead of calling it delays the scroll
 * until the view has been laid out.
 */
package common;

import android.widget.ScrollView;

/**
 * Posted to a ScrollView after new question text is set; scrolls it back to the top once laid out.
 */
public final class AnalysisScrollTask implements Runnable {
    public final ScrollView scrollView;

    public AnalysisScrollTask(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, 0);
    }
}
