/*
 * Picker dialog selection callback that holds the VIP pay activity and declares no methods of its
 * own.
 */
package app.task;

import com.melvetro.politics.activity.VIPPayActivity;

import app.ui.adapter.PickerDialog;

public final class VipPayCallback implements PickerDialog.SelectionCallback {
    public final VIPPayActivity activity;

    public VipPayCallback(VIPPayActivity activity) {
        this.activity = activity;
    }
}
