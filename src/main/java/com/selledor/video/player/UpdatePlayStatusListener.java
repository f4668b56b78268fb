package com.selledor.video.player;

/**
 * Receives the play status of an IjkVideoView: FragmentPlay.PLAY_PLAYING (8) when playback starts,
 * FragmentPlay.PLAY_STOP (7) when it stops.
 */
public interface UpdatePlayStatusListener {
    void updatePlayStatus(int playStatus);
}
