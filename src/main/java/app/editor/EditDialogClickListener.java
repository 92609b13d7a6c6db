/*
 * Builds and shows a modal form with one EditText per entry of the activity's texts JSON array,
 * each hinted by its "label" and set up by its "type". "text" and "counter" change the keyboard,
 * "date" makes the field non-editable and opens a picker on tap, and any other type keeps the
 * default input. Every date field shares one Calendar and one DateSetListener, which writes into
 * the same texts array at the activity's dateFieldIndex. After the dialog is shown, the close icon
 * gets a DialogDismissClickListener and the done button a TextFieldsSaveClickListener holding that
 * same array.
 */
package app.editor;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import androidx.appcompat.app.AlertDialog;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * A click listener for displaying the EditText dialog box to the user.
 */
public class EditDialogClickListener implements View.OnClickListener {

    public final VideoEditorActivity.LoadConfigTask editor;
    public final VideoEditorActivity activity;

    /**
     * Constructs a new EditDialogClickListener.
     *
     * @param loadConfigTask The LoadConfigTask instance associated with the click listener.
     * @param videoEditorActivity The VideoEditorActivity instance associated with the click listener.
     */
    public EditDialogClickListener(VideoEditorActivity.LoadConfigTask loadConfigTask, VideoEditorActivity videoEditorActivity) {
        this.editor = loadConfigTask;
        this.activity = videoEditorActivity;
    }

    /**
     * Handles the click event and displays the EditText dialog box.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {

        VideoEditorActivity editorActivity = editor.activity;
        JSONArray textsArray= activity.textsArray;

        // Created before the dialog so the date listener and the save listener both hold this one
        // array, whose slots the loop below fills.
        final EditText[] texts = new EditText[editorActivity.textsArray.length()];
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(editorActivity);
            LayoutInflater inflater = editorActivity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.edit_text_dialog, null);
            builder.setView(dialogView);
            LinearLayout llParent = (LinearLayout) dialogView.findViewById(R.id.editTextContainer);
            Button done = (AppCompatButton) dialogView.findViewById(R.id.done);
            ImageView close = (ImageView) dialogView.findViewById(R.id.close);
            final Calendar myCalendar = Calendar.getInstance();

            // One listener and one calendar serve every date field. The listener fills the field
            // at activity.dateFieldIndex.
            DateSetListener date = new DateSetListener(editorActivity, myCalendar,texts);

            // Add EditText views to the dialog's layout.
            for (int i = 0; i < textsArray.length(); i++) {
                final int j = i;
                texts[i] = new EditText(editorActivity);
                texts[i].setHint(textsArray.getJSONObject(i).getString("label"));
                texts[i].setTextSize(14);
                Drawable background = editorActivity.getResources().getDrawable(R.drawable.ad_bg);
                texts[i].setBackground(background);
                if (textsArray.getJSONObject(i).getString("type").equals("text"))
                    texts[i].setInputType(InputType.TYPE_CLASS_TEXT);
                else if (textsArray.getJSONObject(i).getString("type").equals("date")) {
                    // With focus and cursor off, a tap opens no keyboard and reaches the click
                    // listener, so the date is set through the picker rather than typed.
                    texts[j].setFocusable(false);
                    texts[j].setFocusableInTouchMode(false);
                    texts[j].setCursorVisible(false);
                    texts[j].setOnClickListener(new DatePickerClickListener(editorActivity,i,textsArray,date,myCalendar));

                } else if (textsArray.getJSONObject(i).getString("type").equals("counter")) {
                    texts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // setMargins and setPadding take pixels, so 8 and 20 are raw pixels here and their
                // size on screen depends on density.
                lp.setMargins(8, 8, 8, 8);
                texts[i].setLayoutParams(lp);
                texts[i].setEms(35);
                texts[i].setPadding(20, 20, 20, 20);
                // Without editTextContainer in the layout, the fields are still built and passed
                // to the done listener but never shown.
                if (llParent != null) {
                    llParent.addView(texts[i]);
                }
            }

            // Customize and show the dialog.
            final AlertDialog dialog = builder.create();
            // The transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            close.setOnClickListener(new DialogDismissClickListener(dialog));
            done.setOnClickListener(new TextFieldsSaveClickListener(editorActivity, textsArray,texts, dialog));
        } catch (Exception e) {
            // A JSONException from an entry without "label" or "type" arrives here before show(),
            // so no dialog appears.
            e.toString();
        }
    }
}
