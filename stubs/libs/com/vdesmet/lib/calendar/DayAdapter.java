// Stand-in for the calendar library com.vdesmet.lib.calendar, which no registry serves.
package com.vdesmet.lib.calendar;

/**
 * Tells the calendar what a day shows: one mark under the day number per colour returned.
 */
public interface DayAdapter {
    int[] getDayColors(long dayInMillis);
}
