package driver.cab.com.interfaces;

import android.widget.TextView;

import java.util.Calendar;

/**
 * A screen that opens date and time pickers for a label.
 */
public interface DatePickerDialog {

    void datePicker(TextView tv, Calendar maxDateCalendar, boolean isMaxDate);

    void datePicker(TextView tv, Calendar maxDate, boolean isMaxDate, boolean isMinDate);

    void timePicker(TextView tv, Calendar maxTime, boolean isMaxTime);
}
