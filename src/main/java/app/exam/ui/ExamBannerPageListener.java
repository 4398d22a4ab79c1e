/*
 * Turns a banner page selection into an action on the fragment, passing the record at that
 * position in fragment.records to handleAction.
 */
package app.exam.ui;

import util.FileUtil;

import com.melvetro.politics.activity.fragment.ExamFragment;
import com.dorvavan.ui.widget.BannerViewPager;

public final class ExamBannerPageListener implements BannerViewPager.PageSelectedListener  {

    public final ExamFragment fragment;

    public ExamBannerPageListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        // A selection that arrives inside the fast-click window is dropped.
        if (FileUtil.isFastClick())
            return;
        fragment.handleAction(fragment.records.get(position));
    }
}
