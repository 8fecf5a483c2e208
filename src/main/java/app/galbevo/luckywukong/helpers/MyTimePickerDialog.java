/*
 * Wraps the three-wheel TimePicker in an AlertDialog: the constructor presets the wheels and adds
 * OK and Cancel, and OK hands the wheel values to the listener.
 */
package app.galbevo.luckywukong.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A dialog around TimePicker that reports hour, minute and second when OK is pressed.
 */
public class MyTimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final TimePicker timePicker;

    // The hour wheel always runs 0-23, so is24HourView changes nothing here.
    public MyTimePickerDialog(Context context, final OnTimeSetListener callBack, int hourOfDay, int minute, int seconds, boolean is24HourView) {
        super(context);
        timePicker = new TimePicker(context);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setCurrentSecond(seconds);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // With no listener, OK only closes the dialog.
                if (callBack != null) {
                    // Clearing focus first makes a wheel commit a number that is still being
                    // typed, so the values read next include that edit.
                    timePicker.clearFocus();
                    callBack.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timePicker.getCurrentSeconds());
                }
            }
        });
        // A null listener means Cancel only closes the dialog, and the caller is not told.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
