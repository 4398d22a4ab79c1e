/*
 * Dialog that lists coupons through a ChoiceAdapter and, on confirm, hands the chosen coupon's id
 * to the paying activity. onCreate creates the adapter, so the confirm handler acts only after it
 * exists. Cancel just dismisses. Confirm dismisses, then sets selectedCouponId on the host's
 * activity and calls refreshPlans.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.VIPPayActivity;

import java.util.ArrayList;

import app.account.Coupon;
import app.task.VipPayCallback;
import app.ui.helper.ExpandStateHelper;

/**
 * Dialog that lists selectable items and passes the confirmed choice to its host.
 */
public final class PickerDialog extends Dialog {
    public SelectionCallback host;
    public ChoiceAdapter adapter;
    public ArrayList<Coupon> items;
    public Context context;

    /**
     * Host notified of the confirmed selection.
     */
    public interface SelectionCallback {
    }

    /**
     * items and host may be null; the confirm handler checks both, together with the adapter,
     * before using them.
     */
    public PickerDialog(@NonNull Context context, ArrayList<Coupon> items, SelectionCallback host) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.items = items;
        this.host = host;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_picker);
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PickerDialog.this.dismiss();
            }
        });
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The dialog closes before the checks, so confirm closes it even when the
                // selection is not applied.
                PickerDialog.this.dismiss();
                if (PickerDialog.this.host != null && PickerDialog.this.items != null && PickerDialog.this.adapter != null) {
                    // selectedPosition defaults to 0, so confirming without a tap picks the first
                    // coupon. An empty list makes items.get throw.
                    String id = items.get(adapter.selectedPosition).couponId;
                    // host must be a VipPayCallback; any other SelectionCallback throws
                    // ClassCastException here.
                    VIPPayActivity activity = ((VipPayCallback) PickerDialog.this.host).activity;
                    activity.selectedCouponId = id;
                    activity.refreshPlans();
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.coupon_list_view);
        adapter = new ChoiceAdapter(items, context);
        listView.setAdapter(adapter);
        ExpandStateHelper.refresh(listView);
        adapter.notifyDataSetChanged();
    }
}
