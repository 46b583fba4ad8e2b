package com.caldabex.driver.home;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.caldabex.driver.MapApplication;

public class AudioPlayer {
    /**
     * One player shared across the whole process. releaseMediaPlayer() acts on whichever player
     * play() created most recently.
     */
    private static MediaPlayer mMediaPlayer;


    public AudioPlayer() {
    }

    /**
     * Does nothing when no player exists. Clearing the field afterwards makes a repeated call a
     * no-op. Exceptions are printed and never reach the caller.
     */
    public static void releaseMediaPlayer() {

        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void play(Context context, int resId) {
        MapApplication.getInstance().getSocketAppPreference().getVehicleId();
        mMediaPlayer= MediaPlayer.create(context, resId);
        Log.e("audioplayer","onstarted:");
        // On completion the player that completed (not the field, which a later play() may have
        // replaced) is stopped but not released. The booking file's NOTIFICATION is then set to "0".
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

            @Override
            public void onCompletion(MediaPlayer mp) {

                mp.stop();
                MapApplication.getInstance().getBookingAppPreference().putNotification("0");
                Log.e("audioplayer","onCompletion:");
                Log.e("TAG", "onCompletion:"+ MapApplication.getInstance().getBookingAppPreference().getNotification());
            }
        });

        mMediaPlayer.start();
    }


}
