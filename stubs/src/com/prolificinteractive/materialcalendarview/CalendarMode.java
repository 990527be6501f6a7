/*
 * Stand-in for material-calendarview 2.x (see CalendarDay): a month at a time, or a week.
 */
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS, WEEKS
}
