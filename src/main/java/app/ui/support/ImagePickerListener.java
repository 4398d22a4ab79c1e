/*
 * Reacts to a choice in the activity's picture-source dialog by starting either the system gallery
 * picker or the activity's camera flow.
 */
package app.ui.support;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.dorvavan.ui.BaseChooseImageActivity;

/**
 * Rows of the picture source dialog: 0 picks from the gallery (request 1), any other row takes a
 * photo. The dialog closes either way.
 */
public final class ImagePickerListener implements AdapterView.OnItemClickListener {
    public final BaseChooseImageActivity activity;

    public ImagePickerListener(BaseChooseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
            // The gallery's answer arrives in the activity's onActivityResult under request code
            // 1.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.openCamera();
        }
        // Runs after the chosen screen has been started, so the dialog is gone when the user comes
        // back.
        activity.chooserDialog.dismiss();
    }
}
