/*
 * Shows a bottom-sheet birthday picker built from three wheels for year, month and day, and
 * reports the chosen date to the host activity as a yyyy-MM-dd string. The wheels hold zero-based
 * offsets: years since 1900, months 0 to 11 and days 0 to 30. The inner adapter adds the display
 * offset when it formats a value. onCreateView seeds the wheels from the argument date through
 * setupWheels. After that, when the year or month wheel stops, refreshDayRange trims the day wheel
 * to that month's length, and when any wheel stops, clampToToday pulls a future date back.
 * Changing listeners copy each wheel's position into its adapter's current index.
 */
package com.ixratia.boss.login.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.login.ui.wheel.OnWheelScrollListener;
import com.ixratia.boss.login.ui.wheel.WheelViewDate;
import com.ixratia.boss.login.ui.wheel.adapter.AbstractWheelTextAdapter;
import com.ixratia.boss.ui.callback.SelectView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialogFragment extends BottomDialogFragment implements View.OnClickListener {
    private static final String extraCurVal = "extra_cur_val";
    /**
     * Day offsets 0 to 30. The 30-, 29- and 28-day arrays are copied prefixes of this one, so
     * switching the day adapter between them keeps every offset meaning the same day of the month.
     */
    private final static int[] days31 = new int[31];
    private static final int[] months = new int[12];
    private static final int[] days30;
    private static final int[] days29;
    private static final int[] days28;
    /**
     * Shared by all instances and used only to parse the incoming date argument.
     */
    private static SimpleDateFormat dateFormat;

    static {
        for (int i = 0; i < 31; i++) {
            days31[i] = i;
        }
        days30 = java.util.Arrays.copyOf(days31, 30);
        days29 = java.util.Arrays.copyOf(days31, 29);
        days28 = java.util.Arrays.copyOf(days31, 28);
        for (int i = 0; i < 12; i++) {
            months[i] = i;
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    WheelViewDate yearWheel;
    WheelViewDate monthWheel;
    WheelViewDate dayWheel;
    NumericWheelAdapter yearAdapter;
    NumericWheelAdapter monthAdapter;
    NumericWheelAdapter dayAdapter;
    /**
     * Weak hold on the host activity, so the dialog does not keep it alive; it is set in onAttach
     * and read on each click.
     */
    private WeakReference<SelectView> callbackRef;

    /**
     * The date string goes into the fragment arguments, which survive fragment recreation;
     * setupWheels expects it in yyyy-MM-dd form.
     */
    public static DatePickerDialogFragment instance(String curVal) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(extraCurVal, curVal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SelectView; attaching to any other context fails at once with an
        // exception.
        if (context instanceof SelectView) {
            callbackRef = new WeakReference<>((SelectView) context);
        } else {
            throw new IllegalArgumentException("Context must be implements MyDataCallBack");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_bottom);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mydata_birthday, container, false);
        yearWheel = view.findViewById(R.id.year);
        monthWheel = view.findViewById(R.id.month);
        dayWheel = view.findViewById(R.id.day);
        // The adapters and the initial positions are set up before any listener is added, so the
        // seeding done by setupWheels reaches no listener.
        setupWheels();
        yearWheel.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelViewDate wheel) {
            }

            // A year change can turn a leap February into a 28-day one, so the day range is
            // rebuilt before the clamp reads the day value.
            public void onScrollingFinished(WheelViewDate wheel) {
                refreshDayRange();
                clampToToday();
            }
        });
        // On every change, copies the wheel position into the adapter's current index.
        yearWheel.addChangingListener(this::updateYearIndex);
        monthWheel.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelViewDate wheel) {
            }

            public void onScrollingFinished(WheelViewDate wheel) {
                refreshDayRange();
                clampToToday();
            }
        });
        monthWheel.addChangingListener(this::updateMonthIndex);
        dayWheel.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelViewDate wheel) {
            }

            // A day change cannot alter the month length, so only the future-date clamp runs.
            public void onScrollingFinished(WheelViewDate wheel) {
                clampToToday();
            }
        });
        dayWheel.addChangingListener(this::updateDayIndex);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sure).setOnClickListener(this);
        return view;
    }

    private void updateYearIndex(WheelViewDate wheel, int oldValue, int newValue) {
        if (yearAdapter != null) {
            yearAdapter.setCurrentIndex(newValue);
        }
    }

    private void updateMonthIndex(WheelViewDate wheel, int oldValue, int newValue) {
        if (monthAdapter != null) {
            monthAdapter.setCurrentIndex(newValue);
        }
    }

    private void updateDayIndex(WheelViewDate wheel, int oldValue, int newValue) {
        if (dayAdapter != null) {
            dayAdapter.setCurrentIndex(newValue);
        }
    }

    private void setupWheels() {
        // Fallback offsets equal to 1985-06-15 (year minus 1900, zero-based month and day), used
        // when the argument cannot be parsed.
        int year = 85;
        int month = 5;
        int day = 14;
        String birthDay = getArguments().getString(extraCurVal, "1985-06-15");
        try {
            Date date = dateFormat.parse(birthDay);
            // Date.getYear already counts from 1900 and getMonth is zero-based, but getDate is
            // one-based, hence the minus one; "1999-12-31" gives 99, 11 and 30.
            year = date.getYear();
            month = date.getMonth();
            day = date.getDate() - 1;
        } catch (ParseException ignore) {
        }
        Calendar calendar = Calendar.getInstance();
        // The year wheel runs from offset 0 (1900) to the current year; a dist of 124 gives 125
        // entries, offsets 0 through 124.
        int dist = calendar.get(Calendar.YEAR) - 1900;
        int[] years = new int[dist + 1];
        for (int i = 0; i <= dist; i++) {
            years[i] = i;
        }
        yearAdapter = new NumericWheelAdapter(getContext(), years, NumericWheelAdapter.kindYear);
        yearWheel.setViewAdapter(yearAdapter);
        // Because years[i] equals i, the search returns the year offset itself. A year outside
        // 1900 through the current year is not found and falls back to index 0, which is 1900.
        int index = java.util.Arrays.binarySearch(years, year);
        index = index >= 0 ? index : 0;
        yearWheel.setCurrentItem(index);
        yearAdapter.setCurrentIndex(index);
        monthAdapter = new NumericWheelAdapter(getContext(), months, NumericWheelAdapter.kindMonth);
        monthWheel.setViewAdapter(monthAdapter);
        index = java.util.Arrays.binarySearch(months, month);
        index = index >= 0 ? index : 0;
        monthWheel.setCurrentItem(index);
        monthAdapter.setCurrentIndex(index);
        dayAdapter = new NumericWheelAdapter(getContext(), days31, NumericWheelAdapter.kindDay);
        dayWheel.setViewAdapter(dayAdapter);
        // The found index goes to applyDaysInMonth, which picks the day array for the month and
        // caps the index at that month's last day.
        index = java.util.Arrays.binarySearch(days31, day);
        applyDaysInMonth(year, month, index);
    }

    /**
     * Reads the year and month values from the wheels and applies that month's length again. The
     * day position is kept unless it lies past the new last day.
     */
    private void refreshDayRange() {
        if (yearWheel != null && monthWheel != null && dayWheel != null) {
            if (yearAdapter != null && monthAdapter != null && dayAdapter != null) {
                int y = yearAdapter.valueAt(yearWheel.getCurrentItem());
                int m = monthAdapter.valueAt(monthWheel.getCurrentItem());
                int d = dayWheel.getCurrentItem();
                applyDaysInMonth(y, m, d);
            }
        }
    }

    /**
     * Swaps the day adapter to the array that matches the month and caps the day index at the last
     * valid offset. result is that last offset, one less than the day count. For example, month 1
     * (February) with year offset 100 (2000, a leap year) selects days29 and sets result to 28, so
     * a day index of 30 becomes 28 and is shown as 29.
     */
    private void applyDaysInMonth(int year, int month, int day) {
        if (dayAdapter == null || dayWheel == null) {
            return;
        }
        int result = 0;
        // month is zero-based; adding one matches the calendar month numbers in the cases.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayAdapter.setValues(days31);
                result = 30;
                break;
            case 2:
                dayAdapter.setValues(isLeapYear(year) ? days29 : days28);
                result = isLeapYear(year) ? 28 : 27;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayAdapter.setValues(days30);
                result = 29;
                break;

        }
        day = day <= result ? day : result;
        dayWheel.setCurrentItem(day);
        dayAdapter.setCurrentIndex(day);
    }

    private boolean isLeapYear(int year) {
        // Wheel years are offsets from 1900 and are converted before the Gregorian rule is
        // applied: 100 (2000) is a leap year, 200 (2100) is not.
        year += 1900;
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Pulls the month and day wheels back when the selected date lies after the present moment.
     */
    private void clampToToday() {
        if (yearWheel == null || monthWheel == null || dayWheel == null) {
            return;
        }
        if (yearAdapter == null || monthAdapter == null || dayAdapter == null) {
            return;
        }
        int y = yearAdapter.valueAt(yearWheel.getCurrentItem());
        int m = monthAdapter.valueAt(monthWheel.getCurrentItem());
        int d = dayAdapter.valueAt(dayWheel.getCurrentItem());
        // target keeps the time of day it got from getInstance, and that moment comes before now.
        // Picking today is therefore not later than now; only a later calendar day is.
        Calendar target = Calendar.getInstance();
        target.set(Calendar.YEAR, y + 1900);
        target.set(Calendar.MONTH, m);
        target.set(Calendar.DATE, d + 1);
        Calendar now = Calendar.getInstance();
        // The year wheel ends at the current year, so a later date here has the current year. Only
        // the month and day are compared with today's zero-based values.
        if (target.after(now)) {
            int nm = now.get(Calendar.MONTH);
            int nd = now.get(Calendar.DATE) - 1;
            // Any running fling is stopped so that it does not override the corrective scroll
            // below.
            monthWheel.stopScrolling();
            dayWheel.stopScrolling();
            // Scroll distances are negative item counts. With nm 5 and nd 9, a selection of m 7
            // and d 19 scrolls the month wheel by -2 and the day wheel by -10.
            if (m > nm) {
                monthWheel.scroll(nm - m, 300, false);
                if (d > nd) {
                    dayWheel.scroll(nd - d, 300, false);
                }
            } else if (d > nd) {
                dayWheel.scroll(nd - d, 300, false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the views and adapters; listener callbacks that arrive later meet the null
        // checks and return early.
        yearAdapter = null;
        monthAdapter = null;
        dayAdapter = null;
        yearWheel = null;
        monthWheel = null;
        dayWheel = null;
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When the host has already been collected, the dialog just closes without reporting.
        SelectView callBack = this.callbackRef.get();
        if (callBack == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the confirm button reports a value; cancel goes straight on to dismiss.
        if (v.getId() == R.id.sure) {
            // -4 表示生日选择
            callBack.onSelected(-4, formatSelectedDate());
        }
        dismiss();
        // Analytics click tracking runs on both exits, after dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * yyyy-MM-dd
     */
    private String formatSelectedDate() {
        // Returns an empty string once the views or adapters have been released.
        if (yearWheel == null || monthWheel == null || dayWheel == null) {
            return "";
        }
        if (yearAdapter == null || monthAdapter == null || dayAdapter == null) {
            return "";
        }
        // formatAt adds the display offsets. Indexes 95, 2 and 8 give "1995", "3" and "9", and the
        // padded result is "1995-03-09".
        String y = yearAdapter.formatAt(yearWheel.getCurrentItem());
        String m = monthAdapter.formatAt(monthWheel.getCurrentItem());
        String d = dayAdapter.formatAt(dayWheel.getCurrentItem());
        return y + "-" + padTwoDigits(m) + "-" + padTwoDigits(d);
    }

    /**
     * Only single-digit parts get a leading zero. Year strings already have four digits, since the
     * earliest year is 1900.
     */
    private String padTwoDigits(String value) {
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * Wheel adapter over one of the offset arrays. kind decides both the display offset and which
     * label resource wraps the number.
     */
    private static class NumericWheelAdapter extends AbstractWheelTextAdapter {
        static final int kindYear = 0;
        static final int kindMonth = 1;
        static final int kindDay = 2;
        int[] values;
        int kind;

        NumericWheelAdapter(Context context, @NonNull int[] values, int kind) {
            super(context, R.layout.item_myinfo, 0, 0, 16, 16);
            this.values = values;
            this.kind = kind;
            setItemTextResource(R.id.tempValue);
        }

        /**
         * Arrays of equal length count as the same, which holds for the shared prefix arrays. Only
         * a change in length replaces the values and notifies the wheel.
         */
        void setValues(@NonNull int[] values) {
            if (this.values.length == values.length) {
                return;
            }
            this.values = values;
            notifyDataChangedEvent();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        public int getItemsCount() {
            return values.length;
        }

        /**
         * An index out of range reads as 0 instead of throwing.
         */
        int valueAt(int index) {
            return index >= 0 && index < values.length ? values[index] : 0;
        }

        /**
         * Adds 1900 to years and 1 to zero-based months and days; returns an empty string for an
         * index outside the array.
         */
        String formatAt(int index) {
            if (index < 0 || index >= values.length) {
                return "";
            }
            int value = values[index];
            switch (kind) {
                case kindYear:
                    value += 1900;
                    break;
                case kindMonth:
                    value += 1;
                    break;
                case kindDay:
                    value += 1;
                    break;
                default:
                    break;
            }
            return String.valueOf(value);
        }

        /**
         * Wraps the formatted number in the year, month or day label resource; an unknown kind
         * yields an empty string.
         */
        @Override
        protected CharSequence getItemText(int index) {
            String valueText = formatAt(index);
            switch (kind) {
                case kindYear:
                    return context.getString(R.string.my_data_birthday_year, valueText);
                case kindMonth:
                    return context.getString(R.string.my_data_birthday_month, valueText);
                case kindDay:
                    return context.getString(R.string.my_data_birthday_day, valueText);
            }
            return "";
        }
    }
}
