/*
 * Bottom-sheet dialog holding up to five wheel columns. Each wheel shows one item array, and
 * columns keeps the same arrays so a wheel's selectedIndex maps straight back to the item. The
 * order of calls matters: show() triggers onCreate, which sets the layout; initViews then looks up
 * the views; setOptionItems and setSelectOptions use wheels, so they fail before initViews.
 * Confirm reads one selection per column and dismisses unless the callback returns true.
 */
package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvavan.jsc.wheel.base.WheelView;
import com.melvetro.politics.R;

import java.util.Arrays;

/**
 * Bottom dialog with a title and up to five wheel columns; confirm hands the selected item of
 * each column (null for a hidden column) to the callback. Use: show(), initViews(), then set
 * the items.
 */
public class OptionPicker<T> extends Dialog {
    public final Activity activity;
    public String title;
    public Callback callback;
    public TextView titleView;
    public View contentView;
    /**
     * Indexed 0 to 4 like the layout's picker_wheel1 to picker_wheel5; empty until initViews runs.
     */
    public final WheelView[] wheels = new WheelView[5];
    /**
     * The arrays last passed to setOptionItems; a null entry marks a hidden column.
     */
    public final Object[][] columns = new Object[5][];

    public interface Callback {
        /**
         * Returning true keeps the picker open.
         */
        boolean callBack(View resultView, Object item1, Object item2, Object item3, Object item4, Object item5);
    }

    public OptionPicker(Activity activity) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option_picker);
    }

    public void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = findViewById(R.id.picker_root);
        titleView = (TextView) findViewById(R.id.picker_title);
        // A title set before initViews is stored and applied here.
        titleView.setText(title);
        wheels[0] = (WheelView) findViewById(R.id.picker_wheel1);
        wheels[1] = (WheelView) findViewById(R.id.picker_wheel2);
        wheels[2] = (WheelView) findViewById(R.id.picker_wheel3);
        wheels[3] = (WheelView) findViewById(R.id.picker_wheel4);
        wheels[4] = (WheelView) findViewById(R.id.picker_wheel5);
        findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback, confirm simply closes. Otherwise the callback's return value
                // decides, with true keeping the dialog open for another choice.
                if (callback == null || !callback.callBack(contentView, selected(0), selected(1), selected(2), selected(3), selected(4))) {
                    dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
        // Before initViews only the field changes; initViews shows it later.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * A null column is hidden.
     */
    public void setOptionItems(T[] items1, T[] items2, T[] items3, T[] items4, T[] items5) {
        // Example: setOptionItems(a, b, null, null, null) hides wheels 3 to 5, and confirm then
        // passes (a[i], b[j], null, null, null).
        Object[][] items = {items1, items2, items3, items4, items5};
        for (int i = 0; i < 5; i++) {
            columns[i] = items[i];
            if (items[i] == null) {
                wheels[i].setVisibility(View.GONE);
            } else {
                wheels[i].setVisibility(View.VISIBLE);
                // Arrays.asList wraps the array without copying, so the wheel and columns see the
                // same items in the same order.
                wheels[i].setItems(Arrays.asList(items[i]));
            }
        }
    }

    public void setSelectOptions(int index1, int index2, int index3, int index4, int index5) {
        int[] indexes = {index1, index2, index3, index4, index5};
        for (int i = 0; i < 5; i++) {
            // Indexes for hidden columns are ignored.
            if (columns[i] != null) {
                wheels[i].setSelectedIndex(indexes[i]);
            }
        }
    }

    public Object selected(int column) {
        // Uses the wheel's current selectedIndex straight into the column array.
        return columns[column] == null ? null : columns[column][wheels[column].selectedIndex];
    }
}
