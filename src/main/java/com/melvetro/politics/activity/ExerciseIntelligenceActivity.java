/*
 * Offers the two smart-practice entry buttons and opens the question screen for them. Each button
 * gets a listener from the task package that holds this activity, and the static helpers here are
 * what such listeners can call: one shows the paid-feature dialog, the other starts
 * ExerciseIntelligenceQuestionActivity with a chosen kind.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import app.dialog.ChooseTypeDialog;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.task.ExerciseIntelligenceModeOneListener;
import app.task.ExerciseIntelligenceModeTwoListener;
import app.task.VipPayClickListener;

public class ExerciseIntelligenceActivity extends BaseMitiCompatActivity
{
  public ChooseTypeDialog vipDialog;

  public static void showVipDialog(ExerciseIntelligenceActivity paramExerciseIntelligenceActivity)
  {
    // The dialog's click listener also holds this activity, so the payment flow can reach back to
    // it. The field keeps the dialog so that it can be reached after it is shown.
    paramExerciseIntelligenceActivity.vipDialog = new ChooseTypeDialog(paramExerciseIntelligenceActivity, new VipPayClickListener(paramExerciseIntelligenceActivity), "此为付费功能，开通VIP后即可进行对应习题的智能组题练习", "我知道了", "立即开通");
    paramExerciseIntelligenceActivity.vipDialog.multipleTextColor = R.color.yellow_accent;
    paramExerciseIntelligenceActivity.vipDialog.setCancelable(true);
    paramExerciseIntelligenceActivity.vipDialog.show();
  }

  public static void startQuestionActivity(ExerciseIntelligenceActivity activity, int kind)
  {
    Intent intent = new Intent();
    intent.setClass(activity, ExerciseIntelligenceQuestionActivity.class);
    // kind is read back by ExerciseIntelligenceQuestionActivity.initData (default 1) and sent as
    // the "mode" parameter of its question request. index 0 starts at the first question.
    intent.putExtra("kind", kind);
    intent.putExtra("index", 0);
    intent.putExtra("title", "智能组题");
    intent.putExtra("mode", 0);
    intent.putExtra("answer_type", 2);
    intent.putExtra("question_card_type", 1);
    activity.startActivity(intent);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exercise_intelligence);
    setupTitleBar("智能随机组题");
    ((Button)findViewById(R.id.exercise_intelligence_mode_one_btn)).setOnClickListener(new ExerciseIntelligenceModeOneListener(this));
    ((Button)findViewById(R.id.exercise_intelligence_mode_two_btn)).setOnClickListener(new ExerciseIntelligenceModeTwoListener(this));
  }
}
