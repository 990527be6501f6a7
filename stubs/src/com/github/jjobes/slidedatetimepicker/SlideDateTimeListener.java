/*
 * Stand-in for com.github.jjobes:slidedatetimepicker (not served): told the date and time picked,
 * or that the picker was closed without one.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
