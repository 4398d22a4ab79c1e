/*
 * Shows the about screen: a titled layout with three clickable rows that each open a web page
 * through openWebView, plus the app's installed version name read from the package manager.
 */
package com.melvetro.politics.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

public class AboutActivity
  extends BaseMitiCompatActivity
  implements View.OnClickListener
{
  @Override
  public void onClick(View view)
  {
    // Each row opens its own page; guide_layout leaves the switch and falls through to the guide
    // page, and any other id opens nothing.
    switch (view.getId())
    {
    default: 
      return;
    case R.id.user_agreement_layout: 
      openWebView("http://www.site.example/mt/user_agreement.html");
      return;
    case R.id.privacy_layout: 
      openWebView("http://m.site.example/mt/zz_agreement.html");
      return;
    case R.id.guide_layout:
      break;
    }
    openWebView("http://m.site.example/mt/guide.html");
  }
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_about);
    // After the title is set, the activity registers itself as click listener for all three rows,
    // so every tap is routed through onClick by view id.
    setupTitleBar("关于蜜题");
    ((RelativeLayout)findViewById(R.id.guide_layout)).setOnClickListener(this);
    ((RelativeLayout)findViewById(R.id.privacy_layout)).setOnClickListener(this);
    ((RelativeLayout)findViewById(R.id.user_agreement_layout)).setOnClickListener(this);
    TextView versionView = (TextView)findViewById(R.id.version);
    try
    {
      versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
      return;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // If the package lookup fails, the stack trace is printed and the version text keeps
      // whatever the layout gives it.
      e.printStackTrace();
    }
  }
}
