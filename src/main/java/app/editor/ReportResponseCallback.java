/*
 * Shows the result of the report request as a toast. A body whose status flag is true closes the
 * report dialog and shows the server's message. A missing body or a false status keeps the dialog
 * open so the user can send again. A network failure closes the dialog.
 */
package app.editor;

import android.widget.Toast;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

import app.data.StatusMessage;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportResponseCallback implements Callback<StatusMessage> {

    public final VideoCreateActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ReportResponseCallback(VideoCreateActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
        if (response.body() != null && response.body().isStatus()) {
            dialog.dismiss();
            Toast.makeText(activity.activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.activity, "not Sent Report", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<StatusMessage> call, Throwable t) {
        dialog.dismiss();
        Toast.makeText(activity.activity, "onFailure", Toast.LENGTH_SHORT).show();
    }

}
