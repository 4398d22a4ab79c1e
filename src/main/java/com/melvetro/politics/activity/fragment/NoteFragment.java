/*
 * Displays one note in a card and keeps the host activity's action label in step with it.
 * setNoteText may run before or after the views exist: it always stores the text, touches only
 * views already found, and onCreateView replays the stored text once they are. The action label
 * belongs to the activity's layout, and tapping it goes to a NoteEditClickListener built around
 * this fragment.
 */
package com.melvetro.politics.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvetro.politics.activity.base.BaseFragment;
import com.melvetro.politics.R;

import app.exam.ui.NoteEditClickListener;

public class NoteFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;

    public String noteText;
    public TextView contentText;
    public LinearLayout emptyHint;
    public TextView actionText;
    public int systemId = DEFAULT_VALUE;
    public View rootView;
    public String questionId;

    /**
     * Null and "" both count as no note: the card text is hidden behind the empty hint and the
     * label prompts to enter a note. Any other text is shown in the card and the label prompts to
     * edit it.
     */
    public final void setNoteText(String text) {
        noteText = text;
        if (noteText == null || "".equals(noteText)) {
            if (contentText != null && emptyHint != null) {
                contentText.setVisibility(View.GONE);
                emptyHint.setVisibility(View.VISIBLE);
            }
            if (actionText != null) {
                actionText.setText("点击输入笔记");
            }
        } else {
            if (contentText != null && emptyHint != null) {
                contentText.setVisibility(View.VISIBLE);
                emptyHint.setVisibility(View.GONE);
                contentText.setText(noteText);
            }
            if (actionText != null) {
                actionText.setText("点击修改笔记");
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across calls, so a recreated view reuses it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_note, container, false);
        }
        contentText = rootView.findViewById(R.id.content_card_text);
        emptyHint = rootView.findViewById(R.id.empty_card_hint);
        // Looked up in the activity's view tree, not in rootView, so the activity layout must hold
        // action_right_text or the next line fails.
        actionText = activity.findViewById(R.id.action_right_text);
        actionText.setOnClickListener(new NoteEditClickListener(this));
        // Applies text stored before the views existed.
        setNoteText(noteText);
        return rootView;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
