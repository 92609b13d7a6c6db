/*
 * Turns the MediaStore audio rows from a finished loader into a playlist of albums and tracks,
 * shows the tracks on the music screen, and then starts the next queued load. Rows are grouped
 * into albums by bucket, with the parent folder standing in when no bucket name is read. After the
 * list is built, the callback destroys its own loader and posts message 101 to the shared
 * AudioLoadHelper handler, keyed by the activity's simple class name. That message is how the
 * requests queued in helper.pendingRequests run one after another. A reset instead clears that
 * activity's queue.
 */
package app.audio;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import app.data.Album;
import app.data.Playlist;
import app.data.TrackDetail;
import app.loader.AudioLoadCallback;
import app.loader.MediaLoadCallback;
import app.loader.MediaLoaderCallbacks;
import app.ui.music.MusicAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Queue;

public class AudioCursorCallback extends MediaLoaderCallbacks {

    public final AudioLoadHelper helper;

    /**
     * Only its class's simple name is used, as the key for the request queue and for the message
     * sent when loading finishes.
     */
    public final FragmentActivity activity;

    public AudioCursorCallback(AudioLoadHelper helper, Context context, MediaLoadCallback mediaCallback, FragmentActivity FragmentActivity) {
        super(context, mediaCallback);
        this.helper = helper;
        this.activity = FragmentActivity;
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor obj) {
        Cursor cursor = (Cursor) obj;
        MediaLoadCallback mediaCallback = this.callback;
        Context context = this.contextRef.get();
        // The callback must be an AudioLoadCallback and, further down, a
        // ChangeMusicActivity.SongLoadCallback; any other type throws ClassCastException, and a
        // null callback fails on the next line.
        AudioLoadCallback audioCallback = (AudioLoadCallback) mediaCallback;
        Objects.requireNonNull(audioCallback);
        ArrayList<Album> albums = new ArrayList<>();
        ArrayList<TrackDetail> songTracks = new ArrayList();
        long totalAudioSize = 0;
        while (cursor.moveToNext()) {
            // Bucket id and name are read in their own try blocks, so a missing column leaves them
            // empty and the row is still processed.
            String albumId = "";
            try {
                albumId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String albumName = "";
            try {
                albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int songId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            File file = new File(filePath);
            // A row is kept only if its file exists, is non-empty and has a name that doesn't
            // start with a dot; the rest are skipped without touching the lists or the total.
            if (file.exists()) {
                if (file.length() > 0) {
                    if (file.getName().startsWith(".")) {
                        continue;
                    } else {
                        // Without a bucket name, the parent folder is used as the album.
                        if (albumName == null || albumName.equalsIgnoreCase("")) {
                            albumId = file.getParentFile().getName();
                            albumName = albumId;
                        }
                        long songDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        long songSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                        long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
                        long artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
                        String artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        long albumIdLong = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        String albumName2 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                        String songTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        TrackDetail songData = new TrackDetail(songId, fileName, filePath, songSize, dateModified, songDuration, artistId, artistName, albumIdLong, albumName2, songTitle);
                        Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
                        songData.filePath = ContentUris.withAppendedId(ALBUM_ART_URI, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))).toString();
                        Album album = new Album();
                        album.id = albumId;
                        album.name = albumName;
                        // Grouping relies on Album.equals through contains and indexOf: a track
                        // joins the first equal album already in the list, otherwise this new
                        // album takes it and is appended, so albums keep the order in which their
                        // first track was seen.
                        if (albums.contains(album)) {
                            albums.get(albums.indexOf(album)).tracks.add(songData);
                        } else {
                            album.tracks.add(songData);
                            albums.add(album);
                        }
                        songTracks.add(songData);
                        // The total counts only kept rows and uses the SIZE column rather than
                        // file.length().
                        totalAudioSize += songSize;
                    }
                }
            }
        }
        Playlist playlist = new Playlist(albums, songTracks, totalAudioSize);
        ChangeMusicActivity.SongLoadCallback songLoadCallback = (ChangeMusicActivity.SongLoadCallback) audioCallback;
        // With no tracks, the recycler keeps whatever layout manager and adapter it had.
        if (songTracks.size() > 0) {
            songLoadCallback.musicActivity.musicRecycler.setLayoutManager(new LinearLayoutManager(songLoadCallback.musicActivity));
            songLoadCallback.musicActivity.listAdapter = new MusicAdapter(songLoadCallback.musicActivity, playlist.tracks, songLoadCallback.musicActivity);
            songLoadCallback.musicActivity.musicRecycler.setAdapter(songLoadCallback.musicActivity.listAdapter);
        }
        // The loader is destroyed by its id through the context's LoaderManager, which requires
        // that context to be a FragmentActivity; any failure is printed and the chain still
        // continues below.
        try {
            WeakReference<Context> ctxRef = this.contextRef;
            if (ctxRef != null) {
                Context ctx = ctxRef.get();
                if (ctx != null) {
                    androidx.loader.app.LoaderManager.getInstance((FragmentActivity) ctx).destroyLoader(this.loaderId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Message 101 carries the activity's simple name; the helper reposts it as 102, which
        // polls and starts the next request queued under that name.
        Message message = Message.obtain();
        message.what = 101;
        message.obj = activity.getClass().getSimpleName();
        helper.handler.sendMessage(message);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        // Resetting drops every request still queued for this activity, so none of them is started
        // later.
        Objects.requireNonNull(this.callback);
        Queue<AudioLoadHelper.LoadRequest> requests = helper.pendingRequests.get(activity.getClass().getSimpleName());
        if (requests != null) {
            requests.clear();
        }
    }
}
