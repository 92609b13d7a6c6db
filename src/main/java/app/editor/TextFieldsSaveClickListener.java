/*
 * Save handler for the text-fields dialog. It appends the current text of each input to the
 * editor's replacedValues list, then closes the dialog.
 */
package app.editor;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.util.Objects;

import org.json.JSONArray;

public final class TextFieldsSaveClickListener implements View.OnClickListener {
    public final VideoEditorActivity activity;
    public final JSONArray fieldsArray;
    public final EditText[] inputFields;
    public final androidx.appcompat.app.AlertDialog dialog;

    public TextFieldsSaveClickListener(VideoEditorActivity activity, JSONArray jSONArray, EditText[] editTextArr, androidx.appcompat.app.AlertDialog alertDialog) {
        this.activity = activity;
        this.fieldsArray = jSONArray;
        this.inputFields = editTextArr;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        VideoEditorActivity videoEditorActivity = this.activity;
        JSONArray jSONArray = this.fieldsArray;
        EditText[] editTextArr = this.inputFields;
        androidx.appcompat.app.AppCompatDialog alertDialog = this.dialog;
        Objects.requireNonNull(videoEditorActivity);
        // The loop count comes from the JSON field array, so inputFields must hold at least that
        // many entries, with index i matching field i. A shorter array throws
        // ArrayIndexOutOfBoundsException. Values are appended, so saving twice adds a second set
        // after the first.
        for (int i = 0; i < jSONArray.length(); i++) {
            videoEditorActivity.replacedValues.add(editTextArr[i].getText().toString());
            Log.println(7, "asdasd", "" + editTextArr[i].getText().toString());
        }
        alertDialog.dismiss();
    }
}
