/*
 * Shows a full-screen splash whose text view plays R.anim.my_animation. A background thread then
 * waits three seconds, finishes the activity and stores the channel flag as "true". It opens
 * MainActivity with check 0 when the stored user flag is "true", and UserActivity otherwise.
 */
package com.dev.alisyed.youtubeapidemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dev.alisyed.youtubeapidemo.ChannelsData.ChannelFile;
import com.dev.alisyed.youtubeapidemo.UserData.UserActivity;
import com.dev.alisyed.youtubeapidemo.UserData.UserFile;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;

public class SplashActivity extends AppCompatActivity
{
    TextView splash_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        splash_view= findViewById(R.id.splash_view);
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.my_animation);
        splash_view.setAnimation(animation);

        // Sleeping on a separate thread keeps the UI thread free to run the animation.
        Thread splash=new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                } finally {
                    SplashActivity.this.finish();
                    ChannelFile.setChannelCheck(MyApplication.getContext(),"true");
                    if(UserFile.getUserCheck(SplashActivity.this).equals("true"))
                        startActivity(new Intent(SplashActivity.this,MainActivity.class).putExtra("check",0));
                    else
                        startActivity(new Intent(SplashActivity.this,UserActivity.class));
                }
            }
        });
        splash.start();
    }
}
