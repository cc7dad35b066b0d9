/*
 * Has one callback, passed the date the user picked, so a screen can react to the selection.
 */
package calendar;

import app.faq.CalendarDate;

// A day picked in the home tab's week calendar (CalendarPageView).
public interface DateSelectionListener {
    void onDateSelected(CalendarDate date);
}
