/*
 * Spinner adapter over a list of strings that styles the closed spinner and its open list
 * differently. The collapsed view is inflated from the item layout with a minimum width and no
 * padding. Drop-down rows come from the framework and only get the regular typeface. The
 * constructor also clears the spinner's own background to transparent.
 */
package com.qualeza.statsroyale.widgets;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;

import java.util.List;

public class StyledSpinnerAdapter extends ArrayAdapter<String>
{
    private final LayoutInflater mInflater;

    public StyledSpinnerAdapter(Spinner spinner, List<String> elements)
    {
        super(spinner.getContext(), R.layout.spinner_layout, elements);
        mInflater = LayoutInflater.from(spinner.getContext());
        spinner.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is not reused, so every call inflates a fresh item.
        ViewGroup item = (ViewGroup)mInflater.inflate(R.layout.spinner_layout, parent, false);
        TextView textView = item.findViewById(R.id.text);
        textView.setText(getItem(position));
        // The minimum width is ten times the profiler's dp stock value, in pixels; a stock of 3,
        // for example, gives a width of at least 30 pixels.
        textView.setMinWidth(DeviceProfiler.getInstance().getDpStock(getContext()) * 10);
        textView.setPadding(0,0,0,0);
        return item;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // The framework builds or recycles the row; only the font is changed afterwards.
        TextView textView = (TextView)super.getDropDownView(position, convertView, parent);
        textView.setTypeface(StyledViewController.getProxima(getContext()));
        return textView;
    }
}
