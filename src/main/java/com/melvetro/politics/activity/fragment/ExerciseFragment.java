/*
 * Home screen for exercises. The favorite, error, smart-practice, random and search buttons open
 * their screens only after a login check, and a group button asks ShareUtil to join a group. The
 * banner pager and the chapter list fill from worker threads started in onResume. Banners are
 * fetched only while banners is null; after that, each resume rebuilds the pager from the held
 * list. The chapter list reloads on every resume. The public fields at the end are not used by
 * this class's own code.
 */
package com.melvetro.politics.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.ChooseTypeDialog;
import app.exam.api.ExerciseRecord;
import app.exam.api.TopChapter;
import app.exam.ui.ExerciseBannerLoader;
import app.exam.ui.LoadChapterListTask;
import app.model2.BannerItem;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseFavoriteOrErrorActivity;
import com.melvetro.politics.activity.ExerciseIntelligenceActivity;
import com.melvetro.politics.activity.ExerciseRandActivity;
import com.melvetro.politics.activity.ExerciseSearchActivity;
import com.melvetro.politics.activity.base.BaseFragment;
import com.dorvavan.ui.widget.BannerViewPager;

import util.FileUtil;

import account.ApiRequest;
import app.session.UserInfo;

import util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ExerciseFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Null means not yet loaded, and onResume uses that to choose between fetching and showing.
   */
  public ArrayList<BannerItem> banners = null;

  public ExpandableListView expandableList;

  public BannerViewPager bannerPager;
  public ChooseTypeDialog dialog;
  public static final int NONE = 0;


  /**
   * banners must be non-null. Only items with both an image and a link are kept, and
   * each kept item gets an empty caption; a page's position indexes the kept items.
   */
  public void showBanners() {
    // picturePaths, descriptions and shown grow together, so index i is the same banner in all
    // three.
    ArrayList<String> picturePaths = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    final ArrayList<BannerItem> shown = new ArrayList<>();

    for (int i = 0; i < this.banners.size(); i++) {
      BannerItem item = this.banners.get(i);
      if (item != null) {
        String path = item.imageUrl;
        String link = item.link;

        // Example: banners A (image and link), B (image, no link) and C (image and link) give
        // shown = [A, C], so page 1 maps to C, not to B.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(link)) {
          picturePaths.add(path);
          descriptions.add("");
          shown.add(item);
        }
      }
    }

    bannerPager.setup(picturePaths, descriptions, new BannerViewPager.PageSelectedListener() {
      @Override
      public void onPageSelected(int position) {
        // When FileUtil.isFastClick reports true, the selection is dropped.
        if (FileUtil.isFastClick()) {
          return;
        }
        handleAction(shown.get(position));
      }
    });
    // The pages are built and autoplay started on every call, which includes each resume once
    // banners are held.
    bannerPager.start();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // A new layout is inflated on every call.
    View view = inflater.inflate(R.layout.fragment_exercise, container, false);

    LinearLayout favoriteButton = view.findViewById(R.id.btn_exercise_favorite);
    LinearLayout errorButton = view.findViewById(R.id.btn_exercise_error);
    LinearLayout intelligenceButton = view.findViewById(R.id.btn_exercise_intelligence);
    LinearLayout randButton = view.findViewById(R.id.btn_exercise_rand);
    favoriteButton.setOnClickListener(this);
    errorButton.setOnClickListener(this);
    intelligenceButton.setOnClickListener(this);
    randButton.setOnClickListener(this);

    expandableList = view.findViewById(R.id.expand_list);

    bannerPager = view.findViewById(R.id.banner_pager);

    LinearLayout searchButton = view.findViewById(R.id.btn_exercise_search);
    searchButton.setOnClickListener(this);

    final ImageButton qqButton = view.findViewById(R.id.qq_button);
    qqButton.setOnClickListener(this);

    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public void onClick(View view) {
    final int viewId = view.getId();
    switch (viewId) {
      case R.id.btn_exercise_favorite:
        if (!isLoggedIn()) {
          openLogin();
        } else {
          Intent intent = new Intent();
          intent.setClass(activity, ExerciseFavoriteOrErrorActivity.class);
          intent.putExtra("kind", "favorite");
          startActivity(intent);
        }
        break;
      case R.id.btn_exercise_error:
        if (!isLoggedIn()) {
          openLogin();
        } else {
          Intent intent = new Intent();
          intent.setClass(activity, ExerciseFavoriteOrErrorActivity.class);
          intent.putExtra("kind", "error");
          startActivity(intent);
        }
        break;
      case R.id.btn_exercise_intelligence:
        if (!isLoggedIn()) {
          openLogin();
        } else {
          Intent intent = new Intent();
          intent.setClass(activity, ExerciseIntelligenceActivity.class);
          startActivity(intent);
        }
        break;
      case R.id.btn_exercise_rand:
        if (!isLoggedIn()) {
          openLogin();
        } else {
          Intent intent = new Intent();
          intent.setClass(activity, ExerciseRandActivity.class);
          startActivity(intent);
        }
        break;
      case R.id.btn_exercise_search:
        if (!isLoggedIn()) {
          openLogin();
        } else {
          Intent intent = new Intent();
          intent.setClass(activity, ExerciseSearchActivity.class);
          startActivity(intent);
        }
        break;
      case R.id.qq_button: {
        // Uses the group number from the user info when there is one, and the fixed number
        // otherwise. If the join fails, an error toast is shown.
        String groupNumber = null;
        ApiRequest request = new ApiRequest();
        UserInfo info = request.getUserInfo();
        if (info != null) {
          groupNumber = info.qqGroup;
        } else {
          groupNumber = "1234567890";
        }
        if (!ShareUtil.joinGroup(activity, groupNumber)) {
          showToastRes(R.string.joinqq_error);
        }
      }
      break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // The first resume starts the banner loader. Later resumes, once banners is set, rebuild and
    // restart the pager from it.
    if (this.banners == null) {
      new Thread(new ExerciseBannerLoader(this)).start();
    } else {
      showBanners();
    }

    // Reloaded on every resume, whether or not banners were fetched this time.
    Thread chapterThread = new Thread(new LoadChapterListTask(this));
    chapterThread.start();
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

  public ArrayList<TopChapter> chapters;

  public String chapterId;
  public String subChapterKey;
  public ArrayList<Boolean> flags;
  public HashMap<String, ArrayList<ExerciseRecord>> questionsByChapter;

}
