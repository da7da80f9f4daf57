/*
 * Stand-in for the early Android-PickerView (com.pickerview, not served here): a bottom pop-up
 * date picker, one NumberPicker each for year, month and day.
 */
package com.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PickerPopupWindow {

    /** The fields offered by the picker. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1970;
    private static final int DEFAULT_END_YEAR = 2100;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        yearPicker = addColumn("年");
        monthPicker = addColumn("月");
        dayPicker = addColumn("日");
        yearPicker.setMaxValue(DEFAULT_END_YEAR);
        yearPicker.setMinValue(DEFAULT_START_YEAR);
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
        setPickerDate(new Date());
    }

    /**
     * Limits the years offered to startYear..endYear (both included).
     */
    public void setRange(int startYear, int endYear) {
        int year = yearPicker.getValue();
        if (startYear > yearPicker.getMaxValue()) {
            yearPicker.setMaxValue(endYear);
            yearPicker.setMinValue(startYear);
        } else {
            yearPicker.setMinValue(startYear);
            yearPicker.setMaxValue(endYear);
        }
        yearPicker.setValue(Math.max(startYear, Math.min(endYear, year)));
        fitDayRange();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Shows the picker set to date (kept within the year range).
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        setPickerDate(date);
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    void onConfirm() {
        if (timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
    }

    private void setPickerDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), year)));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        fitDayRange();
        dayPicker.setValue(Math.min(dayPicker.getMaxValue(), calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /** Keeps the day column to the length of the chosen month. */
    private void fitDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayPicker.getValue(), days);
        dayPicker.setMaxValue(days);
        dayPicker.setValue(Math.max(1, day));
    }

    private NumberPicker addColumn(String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView text = new TextView(context);
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(4), 0, dp(8), 0);
        columns.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return picker;
    }
}
