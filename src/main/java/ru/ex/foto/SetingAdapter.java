/*
 * Array adapter that shows exactly two rows, each pairing a string from values with one of two
 * drawable icons by position. Because getCount is fixed at 2, values needs at least two entries
 * and extra entries are never shown. getView inflates a fresh row on every call without reusing
 * convertView.
 */
package ru.ex.foto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SetingAdapter extends ArrayAdapter<String> {

    private final Context context;
    public static String [] TIT;
    private final String[] values;
    /**
     * Indexed by row position, so its two entries match the fixed count.
     */
    int[] ic = {R.drawable.ic_gpg, R.drawable.ic_png};
    TextView title ;
    ImageView icon;
    int lang, backColor;
    SharedPreferences prefLang;

    public SetingAdapter(Context context, String[] values) {
        super(context, R.layout.seting_adapter, values);
        this.context = context;
        this.values = values;
    }
    @Override public int getCount() { return 2; }
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View myView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.seting_adapter, parent, false);

        // title and icon are fields overwritten on each getView call, so they hold the last row
        // built.
        title = (TextView) myView.findViewById(R.id.txtTitle);
        icon = (ImageView) myView.findViewById(R.id.icon);

        title.setText(values[position]);
        icon.setBackgroundResource(ic[position]);

        return myView;
    }
}
