/*
 * Checks the report dialog and sends the report. It needs a selected report type, a description
 * and a well-formed email, checked in that order, and stops at the first gap with a field error or
 * a toast. If all three pass, it builds a JSON body and enqueues it, with ReportResponseCallback
 * handling the reply. While a VPN is detected, it shows a generic error toast and sends nothing.
 */
package app.editor;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

import java.util.Objects;

import app.ads.AdHelper;
import app.network.RetrofitProvider;

public final class ReportSubmitListener implements View.OnClickListener {
    public final VideoCreateActivity activity;
    public final RadioGroup reportTypeGroup;
    public final EditText descriptionInput;
    public final EditText emailInput;
    public final View rootView;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ReportSubmitListener(VideoCreateActivity activity, RadioGroup reportTypeGroup, EditText descriptionInput, EditText emailInput, View rootView, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.reportTypeGroup = reportTypeGroup;
        this.descriptionInput = descriptionInput;
        this.emailInput = emailInput;
        this.rootView = rootView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        VideoCreateActivity activity = this.activity;
        RadioGroup radioGroup = this.reportTypeGroup;
        EditText editText = this.descriptionInput;
        EditText editText2 = this.emailInput;
        View view2 = this.rootView;
        androidx.appcompat.app.AlertDialog alertDialog = this.dialog;
        Objects.requireNonNull(activity);
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        String obj = editText.getText().toString();
        String obj2 = editText2.getText().toString();
        // This lookup runs before the -1 check. With no selection, findViewById(-1) stores null in
        // radioButton, but that value is only read further down, in the branch where an id was
        // found.
        activity.radioButton = (RadioButton) view2.findViewById(checkedRadioButtonId);
        int i = R.string.TXT_EMAIL;
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (checkedRadioButtonId != -1) {
            if (obj.isEmpty()) {
                editText.setError("Required");
            } else if (obj2.isEmpty()) {
                editText2.setError("Required");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(editText2.getText().toString()).matches()) {
                editText2.setError("Email address is not valid.");
            } else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(activity.getString(i), obj2);
                jsonObject.addProperty("name", obj2.split("@")[0]);
                // type is the visible label of the chosen radio button, not its id.
                jsonObject.addProperty("type", activity.radioButton.getText().toString());
                jsonObject.addProperty("description", obj);
                jsonObject.addProperty("video_template_id", Integer.valueOf(activity.videoData.getId()));
                if (!MyApplication.isVpnActive(AdHelper.activity)) {
                    RetrofitProvider.createApiService(activity).setReport(jsonObject).enqueue(new ReportResponseCallback(activity, alertDialog));
                } else {
                    Toast.makeText(activity, "something went wrong!!", 0).show();
                }
            }
        } else {
            Toast.makeText(activity, "Please select any report type", 0).show();
        }
    }
}
