/*
 * Full-screen host for VideoPlayerFragment. It reads the video id, title, list index and playlist
 * items from the intent and hands them to the fragment. It keeps check and channelIndex only to
 * send them back to MainActivity when back is pressed.
 */
package com.dev.alisyed.youtubeapidemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;

import java.util.ArrayList;

public class VideoPlayerActivity extends AppCompatActivity {
    /**
     * Kept, together with detailItemsList, only so that onBackPressed can forward them unchanged.
     */
    int check,channelIndex;
    ArrayList<PlayListDetailItem> detailItemsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        check=getIntent().getExtras().getInt("check");
        int index=getIntent().getExtras().getInt("index");
        channelIndex=getIntent().getExtras().getInt("channelIndex");
        String videoId=getIntent().getExtras().getString("video_id");
        String videoTitle=getIntent().getExtras().getString("video_title");
        detailItemsList= (ArrayList<PlayListDetailItem>) getIntent().getSerializableExtra("detail_items_list");
        // A re-created activity gets its player fragment back from the saved state.
        if(savedInstanceState==null)
            getSupportFragmentManager().beginTransaction().add(R.id.video_player_frame,new VideoPlayerFragment(videoId,videoTitle,index,detailItemsList)).commit();
    }
    /**
     * Ends this activity and starts a new MainActivity carrying the same check, channelIndex and
     * item list, so a non-zero check sends MainActivity down its argument branch.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(VideoPlayerActivity.this,MainActivity.class).putExtra("check",check).putExtra("channelIndex",channelIndex).putExtra("detail_items_list",detailItemsList));
    }
}
