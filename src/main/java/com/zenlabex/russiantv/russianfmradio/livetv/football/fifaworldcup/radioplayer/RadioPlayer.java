package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.radioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * The one radio player of the app: a single MediaPlayer that plays one station's stream at a
 * time.
 */
public class RadioPlayer {

    private static RadioPlayer radioPlayer;
    private Context context;
    private MediaPlayer mediaPlayer;

    private RadioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RadioPlayer getRadioPlayer(Context context) {
        if (radioPlayer == null)
            radioPlayer = new RadioPlayer(context);
        return radioPlayer;
    }

    /**
     * Stops any station that plays, then prepares the stream and starts it once it is prepared.
     */
    public void playRadio(String stream) {
        stopRadio();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, Uri.parse(stream));
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
                Log.e("RadioPlayer", "Cannot play " + stream + ": " + what + "/" + extra);
                stopRadio();
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("RadioPlayer", "Cannot play " + stream, e);
            stopRadio();
        }
    }

    public boolean radioPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stopRadio() {
        if (mediaPlayer != null) {
            // release() stops playback and is allowed in every state, the error state too.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
