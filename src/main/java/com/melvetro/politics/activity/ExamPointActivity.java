/*
 * Shows study points one at a time from a list loaded on a background thread, with a progress
 * label, a favorite star, and previous/next navigation by buttons or horizontal swipes. The "kind"
 * extra picks the loader: "point" starts ExamPointLoadTask, "favorite" starts
 * FavoritePointLoadTask, and any other value starts none. index is the shared cursor. It starts
 * from the "index" extra, moves only through showPrevPoint and showNextPoint, and is saved per
 * category id to the study info file when the screen is destroyed.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.task.FinishOnClickListener;

import app.exam.api.PointItem;

import app.config.ConfigManager;
import app.config.PointCategories;

import util.FileUtil;

import app.task.ExamPointLoadTask;
import app.task.FavoritePointLoadTask;
import app.task.FavoritePointTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamPointActivity extends BaseMitiCompatActivity implements View.OnClickListener {

    /**
     * Start position when the intent has no "index" extra, and the initial value of index.
     */
    public static final int defaultIndex = 0;

    public int mode = 1;
    public int index = defaultIndex;
    public String title;
    public String kind;
    public String pointCateId;
    /**
     * Count shown after the slash in the progress label, and the bound at which the next button is
     * disabled.
     */
    public int total = 0;
    /**
     * This class never assigns this list. Every display and navigation method returns without
     * effect while it is null, except updateFavoriteIcon, which needs it set.
     */
    public ArrayList<PointItem> points;
    public TextView progressText;
    public TextView pointText;
    public LinearLayout prevButton;
    public LinearLayout nextButton;
    public LinearLayout collectButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_exam_point);
        this.kind = this.getIntent().getStringExtra("kind");
        this.pointCateId = this.getIntent().getStringExtra("point_cate_id");
        this.title = this.getIntent().getStringExtra("title");
        this.index = this.getIntent().getIntExtra("index", defaultIndex);
        RelativeLayout titleBar = (RelativeLayout) this.findViewById(R.id.headerbar);
        // The title bar views are wired only when the layout has a headerbar; its back button
        // finishes the activity.
        if(titleBar != null) {
            LinearLayout btnLayout = (LinearLayout) this.findViewById(R.id.back_btn);
            btnLayout.setOnClickListener(new FinishOnClickListener(this));
            TextView titleText = (TextView) this.findViewById(R.id.title_text);
            titleText.setText(this.title);
            titleText.setTextSize(14);
        }
        // Collect
        collectButton = (LinearLayout) findViewById(R.id.collect_button);
        collectButton.setVisibility(View.VISIBLE);
        collectButton.setOnClickListener(this);
        // 进度表示
        progressText = (TextView) findViewById(R.id.progress_text);
        // 要点
        pointText = (TextView) findViewById(R.id.point_text);
        // 滑屏切换
        ScrollView scrollView = (ScrollView) findViewById(R.id.point_scroll);
        // Swipes over the scroll view page through the points; see SwipeTouchListener.
        scrollView.setOnTouchListener(new SwipeTouchListener());
        // button init
        prevButton = (LinearLayout) findViewById(R.id.id_question_card_button);
        prevButton.setOnClickListener(this);
        nextButton = (LinearLayout) findViewById(R.id.id_exit_button);
        nextButton.setOnClickListener(this);
        // 加载数据
        if("point".equals(kind)) {
            Thread pointLoader = new Thread(new ExamPointLoadTask(this));
            pointLoader.start();
        } else if("favorite".equals(kind)) {
            Thread favoriteLoader = new Thread(new FavoritePointLoadTask(this));
            favoriteLoader.start();
        }
    }

    @Override
    public final void onDestroy() {
        // 保存学习记录信息
        PointCategories pointCategories = ConfigManager.getInstance().loadPointCategories();
        pointCategories.pointCategories.put(this.pointCateId, this.index);
        JSONObject studyInfo = new JSONObject();
        try {
            HashMap indexMap = pointCategories.pointCategories;
            // Nothing is written when the map is empty. A JSONException is printed, and the base
            // onDestroy still runs.
            if(indexMap != null && indexMap.size() > 0) {
                JSONObject infoList = new JSONObject();
                for(String cid : pointCategories.pointCategories.keySet()) {
                    infoList.put(cid, pointCategories.pointCategories.get(cid));
                }
                studyInfo.put("point_cate", infoList);
                FileUtil.saveString("studyinfo", studyInfo.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public final void showCurrentPoint() {
        if(points != null) {
            // Both labels are 1-based: index 0 with total 12 shows "1/12", and the point text
            // starts with "1.".
            progressText.setText(String.format("%s/%s", index + 1, total));
            PointItem pointItem = points.get(index);
            updateFavoriteIcon();
            pointText.setText((index + 1) + "." + pointItem.pointContent);
            // Previous is disabled on the first point, and next is disabled on the last point as
            // counted by total; for example, index 11 of 12 disables next.
            if (index == 0) {
                prevButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
            }
            if (index == (total - 1)) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }
    }

    public final void updateFavoriteIcon() {
        // Needs points to be non-null and index inside it. favoriteFlag 1 shows the active star,
        // and any other value shows the plain star; the icon view is looked up on every call.
        PointItem pointItem = points.get(index);
        ImageView favoriteIcon = (ImageView) findViewById(R.id.favorite_icon);
        if(pointItem.favoriteFlag == 1) {
            favoriteIcon.setImageDrawable(getDrawable(R.drawable.star_action_icon));
        } else {
            favoriteIcon.setImageDrawable(getDrawable(R.drawable.star_icon));
        }
    }

    public final void showNextPoint() {
        if(points != null) {
            if(points.size() >0) {
                // Bounded by the list size, not total: with 5 points, index stops at 4 and further
                // calls do nothing.
                if(index < (points.size() - 1)) {
                    index++;
                    showCurrentPoint();
                }
            }
        }
    }

    public final void showPrevPoint() {
        if(points != null) {
            if(points.size() >0) {
                // At index 0 the call does nothing, so the cursor never goes below the first
                // point.
                if(index > 0) {
                    index--;
                    showCurrentPoint();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // collect
            case R.id.collect_button:
                // The favorite change runs on its own thread, off the main thread.
                Thread favoriteThread = new Thread(new FavoritePointTask(this));
                favoriteThread.start();
                break;
            // 上一题
            case R.id.id_question_card_button:
                // The view with id id_question_card_button acts as the previous-point button here.
                this.showPrevPoint();
                break;
            // 下一题
            case R.id.id_exit_button:
                // The view with id id_exit_button acts as the next-point button here.
                this.showNextPoint();
                break;
        }
    }

    /**
     * 向上，向下，向右，向左 滑动
     */
    public final class SwipeTouchListener implements View.OnTouchListener{
        /**
         * Touch position recorded at ACTION_DOWN, used as the start of the gesture.
         */
        public float beginX;
        public float beginY;
        /**
         * Position at the latest ACTION_MOVE. It is reset to 0 on each ACTION_DOWN, so a touch
         * with no move can be recognised on ACTION_UP.
         */
        public float lastX;
        public float lastY;

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:           //按下
                    beginX = event.getX();
                    beginY = event.getY();
                    lastX = lastY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:           //移动
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:             //抬起
                    // When no move was recorded, both values are still within 1 of 0 and the
                    // gesture is ignored.
                    if(Math.abs(lastX - 0) <=1 && Math.abs(lastY - 0)<=1){
                    }
                    else if(lastY-beginY>0 && Math.abs(lastY-beginY)>200){
                        Log.e("MITI", "向下滑动" );
                    }
                    else if(lastY-beginY<0 && Math.abs(lastY-beginY)>200){
                        Log.e("MITI", "向上滑动" );
                    }
                    else if(lastX - 0 > 1 || lastY - 0 > 1){
                        // Horizontal travel over 200 pixels pages through the points. Dragging
                        // right, for example from x 100 to 350 (+250), shows the previous point,
                        // and dragging left, for example from 500 to 250 (-250), shows the next
                        // one; 200 or less does nothing.
                        if(lastX-beginX>0 && Math.abs(lastX-beginX)>200){
                            Log.e("MITI", "向左滑动" );
                            showPrevPoint();
                        }
                        else if(lastX-beginX<0 && Math.abs(lastX-beginX)>200){
                            Log.e("MITI", "向右滑动" );
                            showNextPoint();
                        }
                    }
                    break;

            }
            // Returning false leaves the event unconsumed, so the ScrollView still scrolls
            // normally.
            return false;
        }
    }

}
