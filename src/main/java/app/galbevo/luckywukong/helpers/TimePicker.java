/*
 * Lays out three NumberPicker wheels side by side, hours 0-23 and minutes and seconds 0-59, and
 * exposes each wheel's value through a setter and a getter.
 */
package app.galbevo.luckywukong.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A time picker with hours, minutes and seconds, one wheel each.
 */
public class TimePicker extends LinearLayout {

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker secondPicker;

    public TimePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The wheels appear left to right in the order addPicker is called: hours, then minutes,
        // then seconds.
        hourPicker = addPicker(context, 23);
        minutePicker = addPicker(context, 59);
        secondPicker = addPicker(context, 59);
    }

    private NumberPicker addPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Two-digit, zero-padded labels: 7 shows as "07" and 23 as "23"; the value itself
                // stays a plain int.
                return String.format("%02d", value);
            }
        });
        addView(picker);
        return picker;
    }

    public void setCurrentHour(int hour) {
        hourPicker.setValue(hour);
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public void setCurrentSecond(int second) {
        secondPicker.setValue(second);
    }

    public int getCurrentHour() {
        return hourPicker.getValue();
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    /**
     * Named getCurrentSeconds, while its setter is setCurrentSecond; MyTimePickerDialog calls both
     * names.
     */
    public int getCurrentSeconds() {
        return secondPicker.getValue();
    }
}
