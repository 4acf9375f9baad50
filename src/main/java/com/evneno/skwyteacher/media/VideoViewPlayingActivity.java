package com.evneno.skwyteacher.media;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evneno.skwyteacher.R;

/**
 * 播放视频，地址在extra "userMedia"
 */
public class VideoViewPlayingActivity extends Activity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media);
		videoView = (VideoView) findViewById(R.id.surface_view);
		videoView.setMediaController(new MediaController(this));
		// The "userMedia" extra is a URI string; playback starts at once.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("userMedia")));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// Stops playback before the activity is destroyed.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
