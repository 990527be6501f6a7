/*
 * Stand-in for com.github.jjobes:slidedatetimepicker (not served): a dialog with the platform's date
 * picker (and time picker when asked for) that hands the picked moment to the listener, built with
 * the called builder members.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Keeps the builder's settings and shows them in PickerDialog, an AlertDialog with a DatePicker
 * and, unless turned off, a TimePicker; OK hands the listener the picked moment with seconds and
 * milliseconds at zero, and Cancel calls onDateTimeCancel.
 */
public class SlideDateTimePicker {

    public static final int HOLO_DARK = 1;
    public static final int HOLO_LIGHT = 2;

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final Date minDate;
    private final Date maxDate;
    private final boolean is24HourTime;
    private final boolean showTimePicker;

    private SlideDateTimePicker(Builder builder) {
        fragmentManager = builder.fragmentManager;
        listener = builder.listener;
        initialDate = builder.initialDate != null ? builder.initialDate : new Date();
        minDate = builder.minDate;
        maxDate = builder.maxDate;
        is24HourTime = builder.is24HourTime;
        showTimePicker = builder.showTimePicker;
    }

    public void show() {
        PickerDialog dialog = new PickerDialog();
        dialog.picker = this;
        dialog.show(fragmentManager, "slide_date_time_picker");
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private Date minDate;
        private Date maxDate;
        private boolean is24HourTime;
        private boolean showTimePicker = true;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setIsShowTimePicker(boolean showTimePicker) {
            this.showTimePicker = showTimePicker;
            return this;
        }

        /**
         * The theme is ignored in this stub, unlike the library, which styles its dialog dark or
         * light by it.
         */
        public Builder setTheme(int theme) {
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /** The dialog itself. */
    public static class PickerDialog extends DialogFragment {
        SlideDateTimePicker picker;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar start = Calendar.getInstance();
            start.setTime(picker.initialDate);
            LinearLayout content = new LinearLayout(requireContext());
            content.setOrientation(LinearLayout.VERTICAL);
            DatePicker date = new DatePicker(requireContext());
            date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
            if (picker.minDate != null) {
                date.setMinDate(picker.minDate.getTime());
            }
            if (picker.maxDate != null) {
                date.setMaxDate(picker.maxDate.getTime());
            }
            content.addView(date);
            TimePicker time = new TimePicker(requireContext());
            time.setIs24HourView(picker.is24HourTime);
            time.setHour(start.get(Calendar.HOUR_OF_DAY));
            time.setMinute(start.get(Calendar.MINUTE));
            if (picker.showTimePicker) {
                content.addView(time);
            }
            return new AlertDialog.Builder(requireContext())
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        Calendar picked = Calendar.getInstance();
                        picked.set(date.getYear(), date.getMonth(), date.getDayOfMonth(),
                                picker.showTimePicker ? time.getHour() : start.get(Calendar.HOUR_OF_DAY),
                                picker.showTimePicker ? time.getMinute() : start.get(Calendar.MINUTE), 0);
                        picked.set(Calendar.MILLISECOND, 0);
                        if (picker.listener != null) {
                            picker.listener.onDateTimeSet(picked.getTime());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (d, which) -> {
                        if (picker.listener != null) {
                            picker.listener.onDateTimeCancel();
                        }
                    })
                    .create();
        }
    }
}
