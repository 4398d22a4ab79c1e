package com.melvetro.politics.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

public class AboutActivity
  extends BaseMitiCompatActivity
  implements View.OnClickListener
{
  @Override
  public void onClick(View view)
  {
    // Each row opens its own page; 2131296565 leaves the switch and falls through to the guide
    // page, and any other id opens nothing.
    switch (view.getId())
    {
    default: 
      return;
    case 2131297004: 
      openWebView("http://www.site.example/mt/user_agreement.html");
      return;
    case 2131296757: 
      openWebView("http://m.site.example/mt/zz_agreement.html");
      return;
    case 2131296565:
      break;
    }
    openWebView("http://m.site.example/mt/guide.html");
  }
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(2131492914);
    setupTitleBar("关于蜜题");
    ((RelativeLayout)findViewById(2131296565)).setOnClickListener(this);
    ((RelativeLayout)findViewById(2131296757)).setOnClickListener(this);
    ((RelativeLayout)findViewById(2131297004)).setOnClickListener(this);
    // If the package lookup fails, the version text keeps whatever the layout set.
    TextView versionView = (TextView)findViewById(2131297010);
    try
    {
      versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
      return;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
