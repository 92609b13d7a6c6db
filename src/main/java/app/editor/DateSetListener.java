package app.editor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * This class implements a DateSetListener that listens for the date input from the user.
 */
public class DateSetListener implements DatePickerDialog.OnDateSetListener{

    public final VideoEditorActivity activity;
    public final Calendar calendar;
    public final EditText[] texts;

    /**
     * This constructor initializes the activity, calendar, and editTexts.
     *
     * @param activity   The activity for which this listener is responsible.
     * @param calendar   The calendar object to be used for date selection.
     * @param editTexts  The array of EditText views to which the selected date will be set.
     */
    public DateSetListener(VideoEditorActivity activity, Calendar calendar, EditText[] editTexts) {
        this.activity = activity;
        this.calendar = calendar;
        this.texts = editTexts;
    }

    /**
     * This method sets the selected date to the corresponding EditText view.
     *
     * @param view       The DatePicker view.
     * @param year       The selected year.
     * @param monthOfYear The selected month.
     * @param dayOfMonth The selected day of the month.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, so it needs no adjustment.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // dateFormat is the date pattern. An invalid pattern makes the SimpleDateFormat
        // constructor throw.
        String myFormat = activity.dateFormat;
        // Locale.US keeps the digits and month names the same on every device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // dateFieldIndex picks the target field, so it must still hold the tapped field's index
        // when the date arrives.
        texts[activity.dateFieldIndex].setText(sdf.format(calendar.getTime()));
    }
}
