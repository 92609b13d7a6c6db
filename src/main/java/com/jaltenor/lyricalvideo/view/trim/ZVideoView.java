/*
 * Measures like a plain VideoView. setVideoURI also reads the video's height and width metadata
 * with MediaMetadataRetriever and checks that both parse as integers.
 */
package com.jaltenor.lyricalvideo.view.trim;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.IOException;

public class ZVideoView extends VideoView {
    public ZVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // Reads file paths and content URIs alike.
        media.setDataSource(getContext(), uri);
        // A missing key yields null, which parseInt rejects with NumberFormatException. That
        // exception and an IOException from release are caught and only printed.
        String h = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String w = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            media.release();
            Integer.parseInt(h);
            Integer.parseInt(w);
        }catch (NumberFormatException | IOException e) {
            e.printStackTrace();
        }

    }
}
