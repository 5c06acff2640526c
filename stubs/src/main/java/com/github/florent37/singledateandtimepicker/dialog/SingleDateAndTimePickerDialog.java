// Stand-in for singledateandtimepicker's SingleDateAndTimePickerDialog (com.github.florent37.
// singledateandtimepicker.dialog): a dialog with a date picker and/or a time picker (as the display* options
// ask), opened on the default date in the given time zone; OK hands the chosen date to the listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private Integer titleTextColor, backgroundColor, mainColor;
        private Date defaultDate;
        private TimeZone timeZone = TimeZone.getDefault();
        private int minutesStep = 1;
        private boolean days = true, hours = true, minutes = true, amPm = true, years, month, daysOfMonth;
        private Listener listener;
        private AlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here; the library's bottomSheet() shows the picker as a bottom sheet, but
         * display() always opens an AlertDialog.
         */
        public Builder bottomSheet() {
            return this;
        }

        /**
         * Ignored: this stub has the platform pickers, not the library's wheels that curved()
         * bends.
         */
        public Builder curved() {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder mainColor(int color) {
            mainColor = color;
            return this;
        }

        /**
         * The text is dropped; the library shows it for today in its day wheel.
         */
        public Builder todayText(String text) {
            return this;
        }

        public Builder defaultDate(Date date) {
            defaultDate = date;
            return this;
        }

        public Builder setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder minutesStep(int step) {
            minutesStep = Math.max(1, step);
            return this;
        }

        public Builder displayDays(boolean show) {
            days = show;
            return this;
        }

        public Builder displayHours(boolean show) {
            hours = show;
            return this;
        }

        public Builder displayMinutes(boolean show) {
            minutes = show;
            return this;
        }

        public Builder displayAmPm(boolean show) {
            amPm = show;
            return this;
        }

        public Builder displayYears(boolean show) {
            years = show;
            return this;
        }

        public Builder displayMonth(boolean show) {
            month = show;
            return this;
        }

        public Builder displayDaysOfMonth(boolean show) {
            daysOfMonth = show;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void display() {
            Calendar calendar = Calendar.getInstance(timeZone);
            if (defaultDate != null) calendar.setTime(defaultDate);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (backgroundColor != null) layout.setBackgroundColor(backgroundColor);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setPadding(32, 32, 32, 16);
                titleView.setTextColor(titleTextColor != null ? titleTextColor : Color.BLACK);
                layout.addView(titleView);
            }
            DatePicker datePicker = null;
            if (days || years || month || daysOfMonth) {
                datePicker = new DatePicker(context);
                datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                layout.addView(datePicker);
            }
            TimePicker timePicker = null;
            if (hours || minutes) {
                timePicker = new TimePicker(context);
                timePicker.setIs24HourView(!amPm);
                timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setMinute(calendar.get(Calendar.MINUTE));
                layout.addView(timePicker);
            }
            final DatePicker dates = datePicker;
            final TimePicker times = timePicker;
            dialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (dates != null) calendar.set(dates.getYear(), dates.getMonth(), dates.getDayOfMonth());
                        if (times != null) {
                            calendar.set(Calendar.HOUR_OF_DAY, times.getHour());
                            // The time picker still lists every minute; the step only rounds the
                            // chosen minute down, so 37 with a step of 15 gives 30, unlike the
                            // library, whose minute wheel offers only multiples of the step.
                            calendar.set(Calendar.MINUTE, times.getMinute() / minutesStep * minutesStep);
                        }
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        if (listener != null) listener.onDateSelected(calendar.getTime());
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.show();
            if (mainColor != null) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mainColor);
        }

        public void close() {
            if (dialog != null) dialog.dismiss();
        }
    }
}
