/*
 * Returns a new two-second fade from 30% to full opacity, used as tap feedback on list rows.
 */
package com.dev.alisyed.youtubeapidemo;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class MyAnimation {
    public static Animation getAnimation()
    {
        Animation animation;
        animation=new AlphaAnimation(0.3f,1.0f);
        animation.setDuration(2000);
       return  animation;
    }
}
