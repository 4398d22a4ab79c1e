/*
 * Background half of the exercise fragment's carousel. It fetches with mode 2 and, on success,
 * posts a runnable that stores the data as the fragment's banners and asks it to show them.
 */
package app.exam.ui;

import com.melvetro.politics.activity.fragment.ExerciseFragment;

import app.model2.CarouselManager;
import app.exam.model.ExamListResult;

/**
 * Loads the carousel in the background and hands the result to the fragment on the UI thread. The
 * mode is fixed at 2.
 */
public final class ExerciseBannerLoader implements Runnable {
  public final ExerciseFragment fragment;
  public final int mode;
  
  public ExerciseBannerLoader(ExerciseFragment fragment) {
    this.fragment = fragment;
    mode = 2;
  }
  
  @Override
  public void run() {
    // The fetch runs on the calling thread, so this runnable must be started off the UI thread.
    ExamListResult result = new CarouselManager().fetchCarousel(mode, false);
    
    // On a failed fetch the fragment is left untouched and no banners are shown.
    if (!result.isSuccess()) {
      return;
    }
    
    fragment.runOnUi(new Runnable() {
      @Override
      public void run() {
        if (mode == 2) {
          // The banners field is assigned even when the data is null, but banners are shown only
          // for non-null data.
          if ((fragment.banners = result.data) != null) {
            fragment.showBanners();
          }
        }
      }
    });
  }
}
