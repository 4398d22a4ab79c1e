/*
 * Shows a string list with a cancel button. onCreate backs a ListView with a one-line ArrayAdapter
 * over items and passes row taps straight to the caller's item listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;

import java.util.ArrayList;

/**
 * List of strings. A tapped row goes to the listener (position 0 = first string), which
 * dismisses the dialog; cancel only dismisses.
 */
public final class ListDialog extends Dialog {
    public ArrayList<String> items;
    public AdapterView.OnItemClickListener listener;

    public ListDialog(@NonNull Context context, ArrayList<String> items,
                      AdapterView.OnItemClickListener listener) {
        super(context, R.style.DialogTheme);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        // ArrayAdapter keeps this same list object, so items should be filled before the dialog is
        // shown.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        // The caller's listener gets the ListView as its AdapterView, so it can look up the row
        // text itself.
        listView.setOnItemClickListener(listener);
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ListDialog.this.dismiss();
            }
        });
    }
}
