/*
 * Plays one channel's stream in a full-screen VideoView for the Television passed in the
 * "television" extra. A loading indicator stays up until the stream is prepared, and any playback
 * error shows an unavailable message instead. Tapping the video slides the header between 56dp and
 * zero height. The header's favorite button flips the channel's favorite flag after a confirmation
 * and saves it to the database. Opening the screen stops the radio if it is playing.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.screens;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.R;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.database.AccessDataBase;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models.Television;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.radioplayer.RadioPlayer;
import com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils.Library;
import com.google.android.gms.ads.InterstitialAd;

public class TVPlayerScreen extends Activity implements View.OnClickListener {

    private VideoView videoView;
    private RelativeLayout rlHeader, rlFavorite, btnBack;
    /**
     * Tracks the header state the next tap should leave; it is flipped as soon as an animation
     * starts, not when it ends.
     */
    private boolean isHeaderHidden = false;
    private Television television;
    private Library library;
    private ImageView imgFavorite;
    private TextView txtTvName;
    private InterstitialAd interstitialAd;
    /**
     * Set in onDestroy so that prepare or error callbacks arriving after the screen is gone do not
     * touch the loading dialog or show a message box.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvplayer_screen);

        library = new Library(this);

        // The extra is required: a missing "television" extra fails here or at the first use of
        // television.
        television = (Television) getIntent().getExtras().getSerializable("television");
        library.showLoading(getResources().getString(R.string.loading_str), true);

        imgFavorite = findViewById(R.id.imgFavorite);
        btnBack = findViewById(R.id.rlBackArrow);
        txtTvName = findViewById(R.id.txtTvName);
        rlFavorite = findViewById(R.id.rlFavorite);
        rlFavorite.setOnClickListener(this);

        txtTvName.setText(television.getName());
        btnBack.setOnClickListener((View v) -> {
            videoView.stopPlayback();
            finish();
        });

        rlHeader = findViewById(R.id.relativeHeader);
        videoView = findViewById(R.id.videoView);
        Uri video = Uri.parse(television.getStream());
        videoView.setVideoURI(video);
        videoView.requestFocus();
        // Every touch is consumed, so the VideoView gets no touches of its own; only the finger
        // lifting toggles the header.
        videoView.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideShowHeader();
                return true;
            }
            return true;
        });

        videoView.setOnPreparedListener((MediaPlayer mp) -> {
            videoView.start();
            if (!isDestroyed)
                library.hideLoading();
        });

        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            if (!isDestroyed) {
                library.hideLoading();
                library.messageBoxFinish(getResources().getString(R.string.tv_not_available_str));
            }
            return true;
        });

        if (television.getIsFavorite() == 0) {
            imgFavorite.setImageResource(R.drawable.favorite_icon);
        } else {
            imgFavorite.setImageResource(R.drawable.favorite_icon_sel);
        }

        // Video and radio are not meant to play together, so any radio playback is stopped when a
        // channel opens.
        if (RadioPlayer.getRadioPlayer(this).radioPlaying())
            RadioPlayer.getRadioPlayer(this).stopRadio();
    }

    @Override
    public void onClick(View view) {
        if (view == rlFavorite) {
            if (television.getIsFavorite() == 0) {
                messageBoxFinish(getString(R.string.add_favorites_title), getString(R.string.add_favorites1) + " " + television.getName() +
                        " " + getString(R.string.add_favorites2));
            } else {
                messageBoxFinish(getString(R.string.remove_favorites_title), getString(R.string.remove_favorites1) + " " + television.getName() +
                        " " + getString(R.string.remove_favorites2));
            }
        }
    }

    /**
     * Favorites message box
     *
     * @param title
     * @param message
     */
    public void messageBoxFinish(String title, String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setCancelable(true);
        adb.setIcon(R.mipmap.ic_launcher);

        adb.setPositiveButton(getResources().getString(R.string.yes),
                (dialog, which) -> {
                    // Reads the flag again when Yes is pressed instead of trusting the title and
                    // message, so the icon and the stored value always stay in step.
                    if (television.getIsFavorite() == 0) {
                        television.setIsFavorite(1);
                        imgFavorite.setImageResource(R.drawable.favorite_icon_sel);
                    } else {
                        television.setIsFavorite(0);
                        imgFavorite.setImageResource(R.drawable.favorite_icon);
                    }
                    AccessDataBase.getDataBaseAccess().updateTelevision(television, false);
                });
        adb.setNegativeButton(getResources().getString(R.string.no),
                (dialog, which) -> {
                });
        adb.show();
    }

    /**
     * Show or hide the header
     */
    public void hideShowHeader() {
        if (!isHeaderHidden) {
            // Collapses from 56dp to 0 over 500 ms by setting the header's height on each frame; a
            // tap during an animation starts the opposite one from its full start value.
            ValueAnimator animator = ValueAnimator.ofInt(dpToPx(56), 0);
            animator.setDuration(500);
            animator.addUpdateListener((ValueAnimator animation) -> {
                Integer value = (Integer) animation.getAnimatedValue();
                rlHeader.getLayoutParams().height = value.intValue();
                rlHeader.requestLayout();
            });
            animator.start();
            isHeaderHidden = true;
        } else {
            ValueAnimator animator = ValueAnimator.ofInt(0, dpToPx(56));
            animator.setDuration(500);
            animator.addUpdateListener((ValueAnimator animation) -> {
                Integer value = (Integer) animation.getAnimatedValue();
                rlHeader.getLayoutParams().height = value.intValue();
                rlHeader.requestLayout();
            });
            animator.start();
            isHeaderHidden = false;
        }
    }

    public int dpToPx(int dp) {
        // Scales by the logical density, as layouts do. For example, at density 2 (densityDpi 320),
        // 56dp gives 56 × 2 = 112 px.
        float px = dp * getResources().getDisplayMetrics().density;
        return Math.round(px);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing; onResume restarts playback, including the first resume right
        // after onCreate.
        if (videoView != null) {
            if (videoView.isPlaying())
                videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null)
            videoView.start();
    }

    /**
     * If activity destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }
}
