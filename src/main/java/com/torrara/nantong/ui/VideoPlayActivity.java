/*
 * Plays a video whose title and address arrive as the "name" and "url" extras: it shows the title
 * in the header, attaches playback controls and starts the stream as soon as the screen is
 * created.
 */
package com.torrara.nantong.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.torrara.nantong.R;
import com.torrara.nantong.ui.base.BaseActivity;

/**
 * 视频播放：extras name、url
 */
public class VideoPlayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.video_name)).setText(bundle.getString("name"));
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // The controller gives the user pause, seek and play buttons over the video view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(bundle.getString("url")));
        videoView.start();
    }
}
