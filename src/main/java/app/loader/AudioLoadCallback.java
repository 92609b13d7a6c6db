package app.loader;

import app.source.MediaSource;

/**
 * A load request for the device's audio: the loader callbacks hand it to AudioLoader as its source
 * and give the finished track list back to it (ChangeMusicActivity.SongLoadCallback).
 */
public interface AudioLoadCallback extends MediaLoadCallback, MediaSource {
}
