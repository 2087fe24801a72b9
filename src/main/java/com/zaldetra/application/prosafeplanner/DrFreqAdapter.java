/*
 * Backs a list view with the given DrFreqModel list, inflating drfreq_item rows and filling in the
 * name, frequency and visit count of the model at each position. The list is held by reference,
 * not copied, so the count and rows follow the caller's list.
 */
package com.zaldetra.application.prosafeplanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists customers with their name, required frequency and planned visits.
 */
public class DrFreqAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<DrFreqModel> list;

    public DrFreqAdapter(Context context, ArrayList<DrFreqModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions; there is no stable id per customer.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so all three texts are set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drfreq_item, parent, false);
        }
        DrFreqModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.drName)).setText(model.getDrName());
        ((TextView) convertView.findViewById(R.id.drFreq)).setText("Frequency: " + model.getDrFreq());
        ((TextView) convertView.findViewById(R.id.drVisit)).setText("Visits: " + model.getDrVisit());
        return convertView;
    }
}
