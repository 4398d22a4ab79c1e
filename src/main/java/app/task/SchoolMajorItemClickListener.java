/*
 * Handles a tap on a major in the school-major result list. When the tapped entry's have flag is
 * 1, the same screen opens again for that major with request code 1, carrying the current type and
 * the major's id. Otherwise SchoolMajorResultTask runs on a new thread with the tapped entry.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model2.Major;
import com.melvetro.politics.activity.SchoolMajorResultActivity;

public final class SchoolMajorItemClickListener implements AdapterView.OnItemClickListener {
    public final SchoolMajorResultActivity activity;

    public SchoolMajorItemClickListener(SchoolMajorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean haveSchool = (1 == activity.majors.get(position).have);
        if (haveSchool) {
            Intent intent = new Intent();
            intent.setClass(activity, SchoolMajorResultActivity.class);
            intent.putExtra("type", activity.type);
            intent.putExtra("major_id", activity.majors.get(position).majorId);
            activity.startActivityForResult(intent, 1);
        } else {
            Major category = activity.majors.get(position);
            new Thread(new SchoolMajorResultTask(activity, category)).start();
        }
    }
}
