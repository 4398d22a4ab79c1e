/*
 * Shows a single block of text in an inflated layout. The text comes from the public content
 * field, which must be set before the view is built, and the inflated root is kept and reused when
 * the view is created again.
 */
package com.melvetro.politics.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseFragment;

public class AnalysisFragment extends BaseFragment {

    public View rootView;
    public TextView contentText;
    public String content = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_analysis, container, false);
        }

        contentText = rootView.findViewById(R.id.fragment_content);

        // A null or empty content leaves the text view with whatever text the layout gives it.
        if (content != null && !"".equals(content)) {
            contentText.setText(content);
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
