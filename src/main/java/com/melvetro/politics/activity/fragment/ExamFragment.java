/*
 * Home screen for past exam papers. The favorite, error, point-category and mock-exam buttons each
 * open their screen only after a login check, and otherwise open the login screen. Banner and year
 * data load on worker threads started from onCreateView, and the year list reloads when an
 * activity started with request code 1 returns. Exam status refreshes on every resume. The mock
 * exam needs one passing availability check, after which mockChecked skips it. startMockExam then
 * opens the mock exam only for a user whose vipLevel is not 0, and otherwise shows a notice
 * dialog.
 */
package com.melvetro.politics.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.QuestionTypeDialog;
import app.dialog.SingleChoiceDialog;
import app.exam.api.ChapterQuestion;
import app.exam.ui.ExamBannerLoader;
import app.exam.ui.ExamStatusUpdater;
import app.exam.ui.ExamYearLoader;
import app.model2.BannerItem;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamFavoriteOrErrorActivity;
import com.melvetro.politics.activity.ExamMockActivity;
import com.melvetro.politics.activity.ExamPointCateActivity;
import com.melvetro.politics.activity.base.BaseFragment;
import com.dorvavan.ui.widget.BannerViewPager;

import account.ApiRequest;

import java.util.ArrayList;

public class ExamFragment extends BaseFragment implements View.OnClickListener {

    public ArrayList<BannerItem> records = null;

    public ArrayList<ChapterQuestion> questions;

    /**
     * Becomes true after the first successful availability check and is never reset in this class,
     * so later taps skip the network call.
     */
    public boolean mockChecked = false;

    public BannerViewPager bannerPager;
    public ListView listView;
    /**
     * Kept in a field so that the dialog's own button listener can dismiss it.
     */
    public SingleChoiceDialog dialog;
    public QuestionTypeDialog infoPopup;

    public static final int NONE = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the comment fragments, this inflates a new layout on every call.
        View view = inflater.inflate(R.layout.fragment_exam, container, false);

        RelativeLayout titleLayout = view.findViewById(R.id.exam_title_layout);

        // The title text is set only when the title container exists, but the text view itself is
        // looked up on the whole layout.
        if (titleLayout != null) {
            TextView titleText = view.findViewById(R.id.txt_history_title);
            titleText.setText("蜜题-历年真题");
        }

        LinearLayout favoriteButton = view.findViewById(R.id.btn_exam_favorite);
        LinearLayout errorButton = view.findViewById(R.id.btn_exam_error);
        LinearLayout pointButton = view.findViewById(R.id.btn_exam_point);
        LinearLayout mockButton = view.findViewById(R.id.btn_exam_mock);
        favoriteButton.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        pointButton.setOnClickListener(this);
        mockButton.setOnClickListener(this);

        listView = view.findViewById(R.id.list_view);

        bannerPager = view.findViewById(R.id.banner_pager);

        // The banner load and the year load run on separate threads, with no order between them.
        new Thread(new ExamBannerLoader(this)).start();

        new Thread(new ExamYearLoader(this)).start();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 reloads the year list. Every other code is passed to the base class.
        if (requestCode == 1) {
            new Thread(new ExamYearLoader(this)).start();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_exam_favorite:
                if (!isLoggedIn()) {
                    openLogin();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, ExamFavoriteOrErrorActivity.class);
                    intent.putExtra("kind", "favorite");
                    startActivity(intent);
                }
                break;
            case R.id.btn_exam_error:
                if (!isLoggedIn()) {
                    openLogin();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, ExamFavoriteOrErrorActivity.class);
                    intent.putExtra("kind", "error");
                    startActivity(intent);
                }
                break;
            case R.id.btn_exam_point:
                if (!isLoggedIn()) {
                    openLogin();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, ExamPointCateActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_exam_mock:
                if (!isLoggedIn()) {
                    openLogin();
                } else {
                    if (this.mockChecked) {
                        startMockExam();
                    } else {
                        // The check runs on a worker thread. If it reports unavailable, nothing is
                        // shown and mockChecked stays false, so the next tap checks again.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (new ApiRequest().checkMockAvailable().isAvailable()) {
                                    mockChecked = true;
                                    // startMockExam builds dialogs and starts activities, so it is
                                    // posted back to the UI thread.
                                    runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            startMockExam();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decides between the mock exam and a notice dialog from the stored user info.
     */
    public void startMockExam() {
        ApiRequest request = new ApiRequest();
        // Starts true, so missing user info also leads to the dialog. Only a non-zero vipLevel
        // opens the exam: for example, vipLevel 2 opens ExamMockActivity and vipLevel 0 shows the
        // notice.
        boolean checking = true;
        if (request.getUserInfo() != null) {
            if (request.getUserInfo().vipLevel == 0) {
                checking = true;
            } else {
                checking = false;
            }
        }

        if (checking) {
            this.dialog = new SingleChoiceDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, "冲刺卷考试前一个月前后开启", "我知道了");
            // Not cancelable, so only its button closes it.
            this.dialog.setCancelable(false);
            this.dialog.gravity = Gravity.CENTER;
            this.dialog.show();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, ExamMockActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after the view is created.
        Thread thread = new Thread(new ExamStatusUpdater(this));
        thread.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
