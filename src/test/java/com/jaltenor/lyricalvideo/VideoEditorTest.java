package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaltenor.lyricalvideo.Retrofit.SwUserService;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import apistub.ApiServer;
import app.model.template.VideoTemplate;
import app.network.RetrofitProvider;
import video.download.SelectedTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the editor, opened as the slot picker opens it, on a template the API stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    @Rule
    public final Api api = new Api();
    private Application app;
    private VideoTemplate template;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
        // Log in as the splash does, take a two-slot template from the list and unpack its zip as "use now" does.
        SwUserService api = RetrofitProvider.createApiService(app);
        JsonObject login = new JsonObject();
        login.addProperty(app.getString(R.string.TXT_EMAIL), "demo.one@lyrical.test");
        login.addProperty(app.getString(R.string.TXT_PASSWORD), app.getString(R.string.pass));
        app.getSharedPreferences("first", 0).edit()
                .putString("token", api.getToken(login).execute().body().getUser().getToken()).apply();
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        for (VideoTemplate t : api.getCategoryVideo(page).execute().body().getData()) {
            if (template == null && t.getImageCount() == 2) {
                template = t;
            }
        }
        String number = template.getTemplate().split("\\.")[0];
        File target = new File(app.getDataDir(), number);
        try (ZipInputStream zip = new ZipInputStream(new URL(template.getTemplateUrl()).openStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File f = new File(target, number + "/" + e.getName());
                f.getParentFile().mkdirs();
                if (!e.isDirectory()) {
                    Files.copy(zip, f.toPath());
                }
            }
        }
        folder = new File(target, number + "/" + number);
        // The slot picker: slots from python.json, both filled with the user's cropped photos.
        JSONArray images = new JSONObject(new String(Files.readAllBytes(new File(folder, "python.json").toPath())))
                .getJSONArray("images");
        MainActivity.categoryNames = new String[images.length()];
        MainActivity.templateNames = new String[images.length()];
        MediaPickerActivity.selectedIndices = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            MainActivity.templateNames[i] = images.getJSONObject(i).getString("w") + "," + images.getJSONObject(i).getString("h");
            MainActivity.categoryNames[i] = photo("slot" + i + ".jpg", i == 0 ? "red" : "blue");
            MediaPickerActivity.selectedIndices.add(i);
        }
        SelectedTemplate.template = template;
        // A device's media store takes the file path (_data) of a legacy-storage app's insert; Robolectric's refuses it.
        TestMediaStore.install();
    }

    @Test
    public void exportsWithAndWithoutWatermarkAndCountsTheCreateOnce() throws Exception {
        int creates = api.server.getCreatesCount(template.getId());
        VideoEditorActivity editor = openEditor();

        // Text fields: a text value typed, a date picked.
        editor.findViewById(R.id.add_text).performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ViewGroup fields = textDialog.findViewById(R.id.editTextContainer);
        ((EditText) fields.getChildAt(0)).setText("Our Day");
        fields.getChildAt(1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.idle(0);
        textDialog.findViewById(R.id.done).performClick();
        assertEquals(Arrays.asList("Our Day", "17 May 2024"), editor.replacedValues);

        Intent saved = export(editor);
        String command = Arrays.toString(editor.commandArray);
        assertTrue(command, command.contains(editor.watermarkPath) && command.contains("text='Our Day'")
                && command.contains("text='17 May 2024'") && command.contains(MainActivity.categoryNames[1]));
        assertVideo(saved);
        assertEquals(saved.getStringExtra("videourl"), TestMediaStore.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(creates + 1, api.server.getCreatesCount(template.getId()));

        // Again with the watermark removed (as the rewarded ad's listener sets it), from a list-less start: the
        // export dialog is built all the same, and the template's create is not sent twice.
        SelectedTemplate.template = null;
        editor = openEditor();
        editor.watermarkRemoved = true;
        saved = export(editor);
        assertFalse(Arrays.asList(editor.commandArray).contains(editor.watermarkPath));
        assertVideo(saved);
        assertEquals(creates + 1, api.server.getCreatesCount(template.getId()));
    }

    @Test
    public void slotMusicAndWatermarkHandOffs() {
        VideoEditorActivity editor = openEditor();
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(template.getVideoUrl(), editor.player.getCurrentMediaItem().localConfiguration.uri.toString());

        // Slot strip: a slot re-picked through the picker comes back as "path" for that slot.
        RecyclerView strip = editor.findViewById(R.id.rv_numberimg);
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(9162, pick.requestCode);
        assertEquals(MediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        String photo = photo("again.jpg", "green");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo));
        assertEquals(photo, MainActivity.categoryNames[1]);

        // Music: the chosen title comes back; a second tap resets it.
        editor.changeMusicButton.performClick();
        ShadowActivity.IntentForResult music = shadow.getNextStartedActivityForResult();
        assertEquals(100, music.requestCode);
        assertEquals(ChangeMusicActivity.class.getName(), music.intent.getComponent().getClassName());
        assertEquals(folder.getPath(), music.intent.getStringExtra("filepath"));
        shadow.receiveResult(music.intent, Activity.RESULT_OK, new Intent().putExtra("title", "My Song"));
        assertTrue(editor.musicChanged);
        assertEquals("My Song", editor.selectedMusicButton.getText().toString());
        editor.changeMusicButton.performClick();
        assertFalse(editor.musicChanged);
        assertNull(shadow.getNextStartedActivityForResult());

        // Watermark: no rewarded ad is ready, so the dialog closes and the watermark stays.
        editor.findViewById(R.id.llRemoveWatermark).performClick();
        editor.watermarkDialog.findViewById(R.id.btn_watch).performClick();
        assertFalse(editor.watermarkDialog.isShowing());
        assertEquals("Ads loading issue!", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.watermarkRemoved);
    }

    @Test
    public void failedExportRunsTheErrorPath() {
        SelectedTemplate.template = null;
        MainActivity.categoryNames[0] = new File(app.getCacheDir(), "gone.jpg").getPath();
        VideoEditorActivity editor = openEditor();
        editor.findViewById(R.id.save_video).performClick();
        assertTrue(editor.exportDialog.isShowing());
        assertTrue(Driver.waitUntil(() -> !editor.exportDialog.isShowing(), 60000));
        assertEquals("Something is wrong!", ShadowToast.getTextOfLatestToast());
        assertNull(Driver.nextStarted());
    }

    @Test
    public void templateWithoutAnOptionListRunsTheErrorPathAndNoPartialCommand() throws Exception {
        // A python.json without its "d" options: the export fails as any other, and no partial command runs.
        dropFromConfig("d");
        SelectedTemplate.template = null;
        VideoEditorActivity editor = openEditor();
        editor.findViewById(R.id.save_video).performClick();
        assertTrue(Driver.waitUntil(() -> !editor.exportDialog.isShowing(), 20000));
        assertEquals("Something is wrong!", ShadowToast.getTextOfLatestToast());
        assertNull(editor.commandArray);
    }

    @Test
    public void templateWithoutTextsStillReadsItsFolderFiles() throws Exception {
        // No editable texts, as the three-slot design has; the filter still reads the template's sticker file.
        dropFromConfig("texts");
        SelectedTemplate.template = null;
        assertVideo(export(openEditor()));
    }

    @Test
    public void exportOpensTheSavedVideoWhenTheServerDoesNotAnswer() throws Exception {
        SelectedTemplate.template = null;
        VideoEditorActivity editor = openEditor();
        // The server's port stays taken, but no request gets an answer: the create count times out.
        api.server.stop();
        try (ServerSocket silent = new ServerSocket(ApiServer.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress())) {
            assertVideo(export(editor));
        }
    }

    /** Opens the editor with the extras the slot picker's done button sends. */
    private VideoEditorActivity openEditor() {
        return (VideoEditorActivity) Driver.open(new Intent(app, VideoEditorActivity.class)
                .putExtra("filepath", folder.getPath()).putExtra("id", template.getId())
                .putExtra("video", template.getVideoUrl()));
    }

    /** Rewrites the unpacked template's python.json without a key. */
    private void dropFromConfig(String key) throws Exception {
        File config = new File(folder, "python.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath())));
        json.remove(key);
        Files.write(config.toPath(), json.toString().getBytes());
    }

    /** Saves, waits for the export to open the saved video (progress shown up to 100%), and returns that intent. */
    private static Intent export(VideoEditorActivity editor) {
        List<String> shown = new ArrayList<>();
        editor.exportPercentText.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { shown.add(s.toString()); }
            public void afterTextChanged(android.text.Editable s) { }
        });
        editor.findViewById(R.id.save_video).performClick();
        assertTrue(editor.exportDialog.isShowing());
        Intent[] next = new Intent[1];
        assertTrue(Driver.waitUntil(() -> (next[0] = Driver.nextStarted()) != null, 90000));
        assertEquals(SavedVideoActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertTrue(shown.toString(), shown.contains("100%"));
        return next[0];
    }

    /** The saved video is a 3 s, 240x320 mp4. */
    private static void assertVideo(Intent saved) throws Exception {
        File video = new File(saved.getStringExtra("videourl"));
        assertTrue(video.getPath(), video.isFile());
        String probe = Ffmpeg.probe(video.getPath(), "-select_streams", "v:0", "-show_entries", "stream=width,height:format=duration");
        assertTrue(probe, probe.startsWith("240,320") && probe.contains("\n3."));
    }

    private String photo(String name, String color) {
        File f = new File(app.getCacheDir(), name);
        Ffmpeg.ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=200x200", "-frames:v", "1", f.getPath());
        return f.getPath();
    }
}
