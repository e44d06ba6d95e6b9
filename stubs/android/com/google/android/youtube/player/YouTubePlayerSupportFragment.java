// Stand-in for the YouTube Android Player API (not served). It plays nothing: its view shows the
// id of the loaded video, and the position is the one the video was loaded at.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;
    private TextView view;
    private String videoId = "";
    private int timeMillis;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setText(videoId);
        return view;
    }

    /**
     * Reports the player once the fragment has started, as the real player does after
     * initialize returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            YouTubePlayer.OnInitializedListener l = listener;
            listener = null;
            l.onInitializationSuccess(this, new YouTubePlayer() {
                @Override
                public void loadVideo(String id, int time) {
                    videoId = id;
                    timeMillis = time;
                    view.setText(id);
                }

                @Override
                public int getCurrentTimeMillis() {
                    return timeMillis;
                }

                @Override
                public void setOnFullscreenListener(OnFullscreenListener fullscreenListener) {
                }
            }, false);
        }
    }
}
