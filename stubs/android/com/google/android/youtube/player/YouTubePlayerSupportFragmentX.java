// Stand-in for the YouTube player API (not served by any registry here; the player is a renderer):
// a fragment whose player reports its initialisation and takes the video id, drawing nothing.
package com.google.android.youtube.player;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {

    /**
     * The video the player was asked to load, and whether it is playing.
     */
    public String loadedVideoId;
    public boolean playing;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void setFullscreenControlFlags(int flags) {
            }

            @Override
            public void addFullscreenControlFlag(int flag) {
            }

            @Override
            public void setOnFullscreenListener(OnFullscreenListener fullscreenListener) {
            }

            @Override
            public void loadVideo(String videoId) {
                loadedVideoId = videoId;
                playing = true;
            }

            @Override
            public void play() {
                playing = true;
            }
        }, false);
    }
}
