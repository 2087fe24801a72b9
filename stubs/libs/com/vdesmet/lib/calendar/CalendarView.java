// Stand-in for the calendar library com.vdesmet.lib.calendar, which no registry serves.
package com.vdesmet.lib.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A month grid: weekday names, then one row a week of day cells. Each cell shows the day number
 * and a mark for each colour the day adapter gives that day.
 */
public class CalendarView extends LinearLayout {
    private Calendar month;
    private DayAdapter dayAdapter;
    private OnDayClickListener dayClickListener;
    private OnLongDayClickListener longDayClickListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the month of the given day; the calendar keeps a copy. */
    public void setFirstValidDay(Calendar day) {
        month = (Calendar) day.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        render();
    }

    public void setDayAdapter(DayAdapter adapter) {
        dayAdapter = adapter;
        render();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }

    public void setLongOnDayClickListener(OnLongDayClickListener listener) {
        longDayClickListener = listener;
    }

    private void render() {
        removeAllViews();
        if (month == null) {
            return;
        }
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int firstDayOfWeek = month.getFirstDayOfWeek();
        LinearLayout row = newRow();
        for (int i = 0; i < 7; i++) {
            row.addView(newCell(names[(firstDayOfWeek - 1 + i) % 7 + 1]));
        }
        Calendar day = (Calendar) month.clone();
        int lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        row = newRow();
        for (int i = 0; i < lead; i++) {
            row.addView(newCell(""));
        }
        while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            if (row.getChildCount() == 7) {
                row = newRow();
            }
            row.addView(newDay(day.getTimeInMillis(), day.get(Calendar.DAY_OF_MONTH)));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        while (row.getChildCount() < 7) {
            row.addView(newCell(""));
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private LinearLayout newCell(String text) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, 12, 0, 12);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        cell.addView(label);
        return cell;
    }

    private View newDay(final long dayInMillis, int dayOfMonth) {
        final LinearLayout cell = newCell(String.valueOf(dayOfMonth));
        LinearLayout marks = new LinearLayout(getContext());
        marks.setOrientation(HORIZONTAL);
        marks.setGravity(Gravity.CENTER_HORIZONTAL);
        int[] colors = dayAdapter == null ? new int[0] : dayAdapter.getDayColors(dayInMillis);
        for (int color : colors) {
            View mark = new View(getContext());
            mark.setBackgroundColor(color);
            LayoutParams params = new LayoutParams(12, 12);
            params.setMargins(2, 4, 2, 0);
            marks.addView(mark, params);
        }
        cell.addView(marks);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayClickListener != null) {
                    dayClickListener.onDayClick(dayInMillis);
                }
            }
        });
        cell.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longDayClickListener != null && longDayClickListener.onLongDayClick(dayInMillis, cell);
            }
        });
        return cell;
    }
}
