/*
 * Checks the three lists of the exam screen's third tab, each opened from its own tab button. For
 * every page it taps row 1 and checks the title and id that the row passes to its detail screen.
 * On the last page only, it opens that detail screen, checks its texts and copies the body to the
 * clipboard.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import app.exam.ui.ViewListPagerAdapter;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.PrepareExamFragment;

/** J31: the 备考 tab's three lists, an item's text and its copy. */
public class PrepareExamTest extends StudyJobTest {

    @Test
    public void eachPageOpensTheRowTappedAndItsTextCopies() throws Exception {
        login("13800000031");
        ExamActivity tabs = tabs(2);
        PrepareExamFragment fragment = (PrepareExamFragment) tabs.fragments[2];
        int[] tabButtons = {R.id.uncompleted_tab, R.id.prepare_tab, R.id.order_tab};
        String[][] rows = {{"报考须知", "单选题与多选题分值说明", "502"}, {"备考攻略", "冲刺阶段复习规划", "504"},
                {"考试流程", "考试当天注意事项", "506"}};
        // The loop index picks the same entry from tabButtons, rows and the pager's pages, so the
        // three must stay in the same order.
        for (int page = 0; page < 3; page++) {
            tap(tabs, tabButtons[page]);
            assertEquals(rows[page][0], texts(tabs.findViewById(tabButtons[page])).get(0));
            // The list is taken from the page view the pager adapter holds at this index, not
            // searched in the whole window, because the other pages hold views with the same
            // list_view id.
            ListView list = ((View) ((ViewListPagerAdapter) fragment.pager.getAdapter()).pages.get(page))
                    .findViewById(R.id.list_view);
            // Row 1, not row 0, is tapped, and the StudyJobTest helper scrolls the list first if
            // that row has no view yet.
            tapRow(list, 1);
            assertEquals(List.of(rows[page][1]), texts(list.getChildAt(1)));
            // next pops the intent started last, so it holds the detail request for the row just
            // tapped; pre_id must be the third entry of the row, e.g. "504" on page 1.
            Intent detail = next(tabs);
            assertEquals(rows[page][1], detail.getStringExtra("pre_title"));
            assertEquals(rows[page][2], detail.getStringExtra("pre_id"));
            if (page == 2) {
                PrepareExamDetailActivity screen = start(PrepareExamDetailActivity.class, detail);
                String text = "提前到达考点，携带准考证和身份证；答题卡填涂用2B铅笔，分析题用黑色签字笔作答。";
                // The texts must match in this exact order: back, screen title, copy, the row's
                // title, then the body.
                assertEquals(List.of("返回", "备考详情", "复制", rows[page][1], text), texts(screen));
                tap(screen, R.id.copy);
                assertEquals("已复制到粘贴板中", toast());
                ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copy button must place the whole body as the first item of the primary clip,
                // not just show the toast.
                assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            }
        }
    }
}
