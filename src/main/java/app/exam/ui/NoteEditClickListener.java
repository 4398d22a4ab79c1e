/*
 * Click listener that opens EditActivity to edit the NoteFragment's note. It passes type 2 along
 * with the fragment's system id, question id and current note text.
 */
package app.exam.ui;

import android.content.Intent;
import android.view.View;

import com.melvetro.politics.activity.EditActivity;
import com.melvetro.politics.activity.fragment.NoteFragment;

public final class NoteEditClickListener implements View.OnClickListener {
    public final NoteFragment fragment;

    public NoteEditClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.activity, EditActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("system", this.fragment.systemId);
        intent.putExtra("id", this.fragment.questionId);
        intent.putExtra("content", this.fragment.noteText);
        // The activity is started from the fragment's activity rather than the fragment, so the
        // result with request code 2 is delivered to the activity's onActivityResult.
        this.fragment.activity.startActivityForResult(intent, 2);
    }
}
