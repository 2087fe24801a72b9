// Stand-in for the calendar library com.vdesmet.lib.calendar, which no registry serves.
package com.vdesmet.lib.calendar;

/**
 * Told of a tap on a day cell, with that day's local midnight in milliseconds.
 */
public interface OnDayClickListener {
    void onDayClick(long dayInMillis);
}
