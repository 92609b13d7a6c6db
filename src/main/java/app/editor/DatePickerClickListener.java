package app.editor;

import android.app.DatePickerDialog;
import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

// Remembers the tapped position and its date format, then shows a date picker
// set to the given calendar's date.
public final class DatePickerClickListener implements View.OnClickListener {
    public final VideoEditorActivity activity;
    public final int position;
    /**
     * Each entry at a position is expected to hold a "format" string.
     */
    public final JSONArray formats;
    public final DatePickerDialog.OnDateSetListener listener;
    public final Calendar calendar;

    public DatePickerClickListener(VideoEditorActivity activity, int position, JSONArray formats,
                                   DatePickerDialog.OnDateSetListener listener, Calendar calendar) {
        this.activity = activity;
        this.position = position;
        this.formats = formats;
        this.listener = listener;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        VideoEditorActivity a = activity;
        int position = this.position;
        JSONArray formats = this.formats;
        DatePickerDialog.OnDateSetListener listener = this.listener;
        Calendar calendar = this.calendar;
        // dateFieldIndex and dateFormat are set before the picker opens so the date listener can
        // tell which position and format to use.
        a.dateFieldIndex = position;
        try {
            a.dateFormat = formats.getJSONObject(position).getString("format");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both Calendar and DatePickerDialog count months from zero.
        new DatePickerDialog(a, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
