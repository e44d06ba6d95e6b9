/*
 * Hosts MainFragment in R.id.main_frame after tinting the status bar. The intent's "check" extra
 * chooses the fragment. A value of 0 gives the no-argument MainFragment. Any other value passes
 * check, channelIndex and the serialized detail item list to the three-argument constructor;
 * VideoPlayerActivity sends these back on its back press. Pressing back here moves the task behind
 * and then ends the process.
 */
package com.dev.alisyed.youtubeapidemo;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.dev.alisyed.youtubeapidemo.MianPagerData.MainFragment;
import com.dev.alisyed.youtubeapidemo.PlayListDetailData.PlayListDetailItem;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window=getWindow();
        // Context.getColor(int) exists only from API 23, so older versions read the color through
        // Resources.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int color = getColor(R.color.colorPrimaryDark);
            window.setStatusBarColor(color);
        }
        else{
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // A re-created activity gets its fragments back from the saved state.
        if(savedInstanceState!=null)
            return;
        // Bundle.getInt yields 0 for an absent key, so an intent without "check" takes the default
        // branch.
        int check=getIntent().getExtras().getInt("check");
        if(check!=0){
            int channelIndex;
            ArrayList<PlayListDetailItem> detailItems;
            channelIndex=getIntent().getExtras().getInt("channelIndex");
            detailItems= (ArrayList<PlayListDetailItem>) getIntent().getSerializableExtra("detail_items_list");
            getSupportFragmentManager().beginTransaction().add(R.id.main_frame,new MainFragment(check,channelIndex,detailItems)).commit();
        }
        else
            getSupportFragmentManager().beginTransaction().add(R.id.main_frame,new MainFragment()).commit();
    }
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        System.exit(0);
    }
}
