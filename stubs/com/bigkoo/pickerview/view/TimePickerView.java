// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a date picker with year, month
// and day wheels bounded by the range date. Only the members the app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar start, end;
    private final WheelView year, month, day;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels,
                          Calendar start, Calendar end, int layoutRes, CustomListener customListener) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        this.start = start != null ? start : defaultCalendar(1900);
        this.end = end != null ? end : defaultCalendar(2100);
        // The type flags are ignored in this stub: it always builds exactly the year, month and
        // day wheels and reads only the first three labels. The library instead shows the wheels
        // that type switches on, including hours, minutes and seconds.
        year = addWheel(labels != null && labels.length > 0 ? labels[0] : "");
        month = addWheel(labels != null && labels.length > 1 ? labels[1] : "");
        day = addWheel(labels != null && labels.length > 2 ? labels[2] : "");
        year.setItems(range(this.start.get(Calendar.YEAR), this.end.get(Calendar.YEAR)));
        WheelView.OnItemSelectedListener refresh = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshMonthsAndDays();
            }
        };
        year.setOnItemSelectedListener(refresh);
        month.setOnItemSelectedListener(refresh);
        // On first fill both lower wheels are empty, so m and d start at 1 and select clamps them
        // up to the range start. Until setDate is called, the picker therefore sits on the start
        // date itself. The library's picker opens on the current date when none is set.
        refreshMonthsAndDays();
    }

    private static Calendar defaultCalendar(int y) {
        Calendar c = Calendar.getInstance();
        c.set(y, 0, 1);
        return c;
    }

    private int selectedYear() {
        return start.get(Calendar.YEAR) + year.getCurrentItem();
    }

    private int selectedMonth() {
        return Integer.parseInt(month.getItem(month.getCurrentItem()));
    }

    // months and days follow the chosen year and month, within the range
    private void refreshMonthsAndDays() {
        int m = month.getItemCount() > 0 ? selectedMonth() : 1;
        int d = day.getItemCount() > 0 ? Integer.parseInt(day.getItem(day.getCurrentItem())) : 1;
        select(selectedYear(), m, d);
    }

    private void select(int y, int m, int d) {
        int sy = start.get(Calendar.YEAR), ey = end.get(Calendar.YEAR);
        y = Math.max(sy, Math.min(ey, y));
        year.setCurrentItem(y - sy);
        int fm = y == sy ? start.get(Calendar.MONTH) + 1 : 1;
        int lm = y == ey ? end.get(Calendar.MONTH) + 1 : 12;
        m = Math.max(fm, Math.min(lm, m));
        month.setItems(range(fm, lm));
        month.setCurrentItem(m - fm);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int fd = y == sy && m == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int ld = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (y == ey && m == end.get(Calendar.MONTH) + 1) ld = Math.min(ld, end.get(Calendar.DAY_OF_MONTH));
        d = Math.max(fd, Math.min(ld, d));
        day.setItems(range(fd, ld));
        day.setCurrentItem(d - fd);
    }

    public void setDate(Calendar date) {
        if (date != null) select(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        if (listener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear(), selectedMonth() - 1,
                Integer.parseInt(day.getItem(day.getCurrentItem())));
        listener.onTimeSelect(c.getTime(), clickView);
    }
}
