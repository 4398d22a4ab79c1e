package app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * View holder for a row with three texts and an action button.
 */
public final class DetailViewHolder {
    public Button actionButton;
    public TextView labelView;
    /**
     * The constructor does not set position, so it is 0 until binding code assigns it.
     */
    public int position;
    public TextView titleView;
    public TextView valueView;

    public DetailViewHolder(View view) {
        titleView = (TextView) view.findViewById(2131296459);
        valueView = (TextView) view.findViewById(2131296457);
        labelView = (TextView) view.findViewById(2131296456);
        actionButton = (Button) view.findViewById(2131296461);
    }
}
