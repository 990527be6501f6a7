/*
 * Stand-in for material-calendarview 2.x (see CalendarDay): a working month (or week) grid with
 * arrows to page, single selection, minimum and maximum dates and day decorators, with the members
 * the app calls.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_ALL = 7;
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;

    private final ImageView leftArrow;
    private final ImageView rightArrow;
    private final TextView title;
    private final LinearLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();

    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    private int showOtherDates = SHOW_NONE;
    private boolean allowClickOutside = true;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private CalendarMode mode = CalendarMode.MONTHS;
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    private CalendarDay selected;
    /** First day of the month (or week) on show. */
    private LocalDate shown = CalendarDay.today().getDate().withDayOfMonth(1);

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        leftArrow = new ImageView(context);
        leftArrow.setImageResource(android.R.drawable.ic_media_previous);
        leftArrow.setContentDescription("previous");
        leftArrow.setOnClickListener(v -> page(-1));
        rightArrow = new ImageView(context);
        rightArrow.setImageResource(android.R.drawable.ic_media_next);
        rightArrow.setContentDescription("next");
        rightArrow.setOnClickListener(v -> page(1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        header.addView(leftArrow);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(rightArrow);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    public ImageView getLeftArrow() {
        return leftArrow;
    }

    public ImageView getRightArrow() {
        return rightArrow;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        render();
    }

    public void setAllowClickDaysOutsideCurrentMonth(boolean allow) {
        allowClickOutside = allow;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        if (selectionMode == SELECTION_MODE_NONE) {
            selected = null;
        }
        render();
    }

    /** Selects the day and shows its month, without calling the listener. */
    public void setSelectedDate(CalendarDay day) {
        setDateSelected(day, day != null);
        if (day != null) {
            setCurrentDate(day);
        }
    }

    public void setDateSelected(CalendarDay day, boolean isSelected) {
        if (selectionMode == SELECTION_MODE_NONE) {
            return;
        }
        if (isSelected) {
            selected = day;
        } else if (day != null && day.equals(selected)) {
            selected = null;
        }
        render();
    }

    public CalendarDay getSelectedDate() {
        return selected;
    }

    public void setCurrentDate(CalendarDay day) {
        shown = startOf(day.getDate());
        render();
    }

    public CalendarDay getCurrentDate() {
        return CalendarDay.from(shown);
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    public State state() {
        return new State();
    }

    /** The settings changed together through state().edit()...commit(). */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarDay min = minimumDate;
        private CalendarDay max = maximumDate;
        private CalendarMode calendarMode = mode;

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode calendarMode) {
            this.calendarMode = calendarMode;
            return this;
        }

        public void commit() {
            minimumDate = min;
            maximumDate = max;
            mode = calendarMode;
            LocalDate anchor = selected != null ? selected.getDate() : shown;
            shown = startOf(anchor);
            render();
        }
    }

    private LocalDate startOf(LocalDate date) {
        return mode == CalendarMode.WEEKS
                ? date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
                : date.withDayOfMonth(1);
    }

    private void page(int step) {
        // Pages past the minimum and maximum dates too, where the library stops paging at them.
        shown = mode == CalendarMode.WEEKS ? shown.plusWeeks(step) : shown.plusMonths(step);
        render();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(shown));
        }
    }

    private boolean inRange(LocalDate day) {
        return (minimumDate == null || !day.isBefore(minimumDate.getDate()))
                && (maximumDate == null || !day.isAfter(maximumDate.getDate()));
    }

    private void render() {
        if (grid == null) {
            return;
        }
        title.setText(shown.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + shown.getYear());
        grid.removeAllViews();
        LinearLayout names = row();
        // Weeks always start on Sunday here; the library takes its first day of week from the
        // locale unless one is set.
        LocalDate first = shown.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        for (int i = 0; i < 7; i++) {
            names.addView(cell(first.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault())));
        }
        int weeks = mode == CalendarMode.WEEKS ? 1 : 6;
        for (int w = 0; w < weeks; w++) {
            LocalDate weekStart = first.plusWeeks(w);
            // Stops once a week starts in the next month, so a month has 4 to 6 rows; the library
            // keeps 6 rows unless dynamic height is on.
            if (mode == CalendarMode.MONTHS && w > 0 && weekStart.getMonthValue() != shown.getMonthValue()) {
                break;
            }
            LinearLayout week = row();
            for (int d = 0; d < 7; d++) {
                week.addView(dayCell(weekStart.plusDays(d)));
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(CharSequence text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setText(text);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private TextView dayCell(LocalDate date) {
        boolean outside = mode == CalendarMode.MONTHS && date.getMonthValue() != shown.getMonthValue();
        // Any value but SHOW_NONE shows other months' days, where the library shows them only when
        // the SHOW_OTHER_MONTHS bit is set.
        if (outside && showOtherDates == SHOW_NONE) {
            return cell("");
        }
        CalendarDay day = CalendarDay.from(date);
        SpannableString label = new SpannableString(String.valueOf(date.getDayOfMonth()));
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                DayViewFacade facade = new DayViewFacade();
                decorator.decorate(facade);
                for (Object span : facade.spans) {
                    label.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        TextView cell = cell(label);
        boolean enabled = inRange(date) && (!outside || allowClickOutside);
        cell.setEnabled(enabled);
        cell.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
        if (day.equals(selected)) {
            cell.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
            cell.setTextColor(Color.WHITE);
        }
        cell.setTag(day);
        cell.setOnClickListener(v -> {
            if (!enabled || selectionMode == SELECTION_MODE_NONE) {
                return;
            }
            // The grid stays on the shown month when a day of the month before or after is picked;
            // the library pages to that day's month.
            selected = day;
            render();
            if (dateListener != null) {
                dateListener.onDateSelected(this, day, true);
            }
        });
        return cell;
    }
}
