/*
 * Plays an answered-call screen. onCreate starts a voice clip that replays itself, loads a banner
 * ad, fills the caller image, name and number from resources, and starts the call timer.
 * voicePlayer is shared by playVoice, the button handlers and the lifecycle methods, which stop
 * it, release it and set it to null. The finish button opens MainActivity, requests an
 * interstitial ad and closes the screen. Add-call stops the voice and opens Chat_Room, and share
 * offers an install link to any app that accepts plain text.
 */
package com.lorrirel.call.fozimozi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Accept_Call5 extends Activity {
    public ApplicationHelper appHelper;
    public RelativeLayout adLayout;
    /**
     * The one live player: playVoice replaces it on each replay, and onBackPressed and onDestroy
     * release it and leave it null.
     */
    public MediaPlayer voicePlayer;
    public Chronometer callTimer;
    public ImageView vibrateButton, finishButton, addCallButton, sendAppButton, muteButton, heroImage;
    public TextView nameText, numberText;

    /**
     * True when at least one activity can take the intent as an implicit start under
     * MATCH_DEFAULT_ONLY. The share button checks this because starting an intent with no handler
     * throws ActivityNotFoundException.
     */
    public boolean canHandleIntent(Intent intent) {
        PackageManager packageManager = getPackageManager();
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public final void showInterstitialAd() {
        // The cast needs the manifest to name ApplicationHelper as the application class, or it
        // throws ClassCastException.
        appHelper = (ApplicationHelper) getApplicationContext();
        appHelper.showAd();
    }

    /**
     * Stops and releases voicePlayer if it is still held; it is null afterwards, so a second call
     * (the finish button tapped twice) does nothing more.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /**
     * Frees the player when the screen goes without a back press, as on rotation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because setupAd and every findViewById below look up views
        // in it.
        setContentView(R.layout.accept_call);
        playVoice();
        setupAd();


        addCallButton = findViewById(R.id.add_call);
        sendAppButton = findViewById(R.id.send_app);
        vibrateButton = findViewById(R.id.add_vib);
        muteButton = findViewById(R.id.muet);

        heroImage = findViewById(R.id.img_hero_2);
        nameText = findViewById(R.id.name_hero_2);
        numberText = findViewById(R.id.num_hero_2);
        callTimer = findViewById(R.id.second_cal);
        // No base is set, so the timer counts up from the Chronometer's default base, which is the
        // moment the view was created.
        callTimer.start();


        heroImage.setBackgroundResource(R.drawable.img_chat5);
        nameText.setText(getString(R.string.Chat_name5));
        numberText.setText(getString(R.string.NumberPhone5));

        finishButton = findViewById(R.id.finish_call);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started and the interstitial requested before onBackPressed
                // finishes this screen and frees the player; the timer is stopped last.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);

                showInterstitialAd();

                onBackPressed();

                callTimer.stop();
            }
        });
        addCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop does not trigger onCompletion, so this also ends the replay loop; the
                // player itself is kept until the screen closes.
                voicePlayer.stop();
                Intent intent = new Intent(getApplicationContext(), Chat_Room.class);
                startActivity(intent);

                callTimer.stop();
            }
        });
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops rather than pauses, and nothing later in this screen instance calls
                // playVoice again, so the voice stays off.
                voicePlayer.stop();
            }
        });
        sendAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text is the app name plus an install link built from getPackageName(), so
                // the link follows this build's package.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " ** Install from this link : https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                if (canHandleIntent(sendIntent)) {
                    startActivity(sendIntent);
                } else {

                    Toast.makeText(Accept_Call5.this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one right after onCreate, so loadBanner is
        // called each time the screen comes back.
        setupAd();
        super.onResume();
    }

    public final void setupAd() {

        appHelper = (ApplicationHelper) getApplicationContext();

        adLayout = findViewById(R.id.adView);

        appHelper.loadBanner(adLayout);
    }

    public void playVoice() {
        // Each call builds a new player for the raw clip and overwrites voicePlayer;
        // MediaPlayer.create returns it already prepared.
        voicePlayer = MediaPlayer.create(getBaseContext(), R.raw.hero_voice5);
        try {
            voicePlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        voicePlayer.start();
        // Replays the voice in a loop by releasing the player that ended and creating a new one
        voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                playVoice();
            }
        });
    }
}
