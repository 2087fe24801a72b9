// Stand-in for the calendar library com.vdesmet.lib.calendar, which no registry serves.
package com.vdesmet.lib.calendar;

import android.view.View;

/**
 * Told of a long press on a day cell, with that day's local midnight and the cell.
 */
public interface OnLongDayClickListener {
    boolean onLongDayClick(long dayInMillis, View dayView);
}
