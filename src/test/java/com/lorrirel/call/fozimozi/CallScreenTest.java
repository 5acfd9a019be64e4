/*
 * Drives the four voice-call screens under Robolectric, mostly as a user reaches them: through the
 * launcher intent and a click on the home screen. Shared helpers open a screen, check which
 * activity was started next, check the banner and read a chronometer's state; VideoScreenTest
 * reuses openFromLauncher, assertStarted and assertBanner. Each test then presses one button or
 * runs one lifecycle step and checks the screen's player, timer, banner, log and finishing state.
 * Media info for the clips is registered before every test, because each screen sets up its voice
 * player while it is created.
 */
package com.lorrirel.call.fozimozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ads.BannerAd;
import ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    /**
     * SCREENS and VOICES are parallel: index i pairs a call screen with the raw clip it must play,
     * so both arrays keep the same order and length.
     */
    static final Class<?>[] SCREENS = {Accept_Call2.class, Accept_Call3.class, Accept_Call4.class, Accept_Call5.class};
    static final int[] VOICES = {R.raw.hero_voice2, R.raw.hero_voice3, R.raw.hero_voice4, R.raw.hero_voice5};

    /** Robolectric decodes no media: the clips get their media info as a device would give it. */
    @Before
    public void registerClips() {
        for (int voice : VOICES) {
            // MediaInfo(1000, 0) gives each clip a 1000 ms duration and no preparation delay. The
            // key must equal the data source the screen's player is given, which the first test
            // compares.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri(voice)), new MediaInfo(1000, 0));
        }
    }

    /**
     * The same string form is used to register a clip and to compare a player's source, so the two
     * DataSource values match.
     */
    static String uri(int resId) {
        return "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + resId;
    }

    /** Starts the screen as the launcher's button for it does. */
    static <T extends Activity> T openFromLauncher(int buttonId, Class<T> screen) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Proves that the manifest's launcher entry is MainActivity before that screen is built
        // from the real launch intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        home.findViewById(buttonId).performClick();
        // Takes the intent the click recorded off the home's queue and hands it to buildActivity,
        // so the screen gets exactly what a real click sends.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // setup() runs create through resume, so the screen's player, timer and banner exist
        // before the caller checks them.
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    static Accept_Call2 openCall2() {
        return openFromLauncher(R.id.open_call2, Accept_Call2.class);
    }

    static void assertStarted(Activity from, Class<?> screen) {
        // Pops the next intent that from started. If nothing was started it gets null and the call
        // throws.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void assertBanner(View adLayout) {
        // Checks only the first child; resumeLoadsTheBannerAgain checks the child count.
        assertTrue(((ViewGroup) adLayout).getChildAt(0) instanceof BannerAd);
    }

    static boolean running(View chronometer) {
        // Reads the chronometer's private mStarted field, which start() sets and stop() clears.
        return ReflectionHelpers.getField(chronometer, "mStarted");
    }

    @Test
    public void eachCallScreenShowsItsContactWithTimerRunningAndVoiceLooping() {
        int[] buttons = {R.id.open_call2, R.id.open_call3, R.id.open_call4, R.id.open_call5};
        int[] pictures = {R.drawable.img_chat2, R.drawable.img_chat3, R.drawable.img_chat4, R.drawable.img_chat5};
        int[] names = {R.string.Chat_name2, R.string.Chat_name3, R.string.Chat_name4, R.string.Chat_name5};
        int[] numbers = {R.string.NumberPhone2, R.string.NumberPhone3, R.string.NumberPhone4, R.string.NumberPhone5};
        for (int i = 0; i < 4; i++) {
            @SuppressWarnings("unchecked")
            Activity call = openFromLauncher(buttons[i], (Class<Activity>) SCREENS[i]);
            // getCreatedFromResId gives the drawable resource that the contact picture's
            // background was built from.
            assertEquals(pictures[i], shadowOf(call.findViewById(R.id.img_hero_2).getBackground()).getCreatedFromResId());
            assertEquals(call.getString(names[i]), ((TextView) call.findViewById(R.id.name_hero_2)).getText().toString());
            assertEquals(call.getString(numbers[i]), ((TextView) call.findViewById(R.id.num_hero_2)).getText().toString());
            assertTrue(running(call.findViewById(R.id.second_cal)));
            assertBanner(call.findViewById(R.id.adView));

            MediaPlayer voice = ReflectionHelpers.getField(call, "voicePlayer");
            assertEquals(DataSource.toDataSource(uri(VOICES[i])), shadowOf(voice).getDataSource());
            assertTrue(voice.isPlaying());
            // Simulates the clip ending. The screen must release the old player (END) and start a
            // new one, which is how the voice loops; assertNotSame shows a fresh player, not a
            // restarted one.
            shadowOf(voice).invokeCompletionListener();
            assertEquals(State.END, shadowOf(voice).getState());
            MediaPlayer replay = ReflectionHelpers.getField(call, "voicePlayer");
            assertNotSame(voice, replay);
            assertTrue(replay.isPlaying());
        }
    }

    @Test
    public void eachCallScreenFreesItsPlayerWhenDestroyedWithoutBackAndEndsTwiceSafely() {
        for (Class<?> screen : SCREENS) {
            @SuppressWarnings("unchecked")
            ActivityController<Activity> rotated = Robolectric.buildActivity((Class<Activity>) screen).setup();
            MediaPlayer voice = ReflectionHelpers.getField(rotated.get(), "voicePlayer");
            rotated.pause().stop().destroy();
            assertEquals(State.END, shadowOf(voice).getState());

            @SuppressWarnings("unchecked")
            Activity call = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            View finish = call.findViewById(R.id.finish_call);
            finish.performClick();
            // The second click comes after the first has ended the call and freed the player, so
            // it checks that ending again does not throw.
            finish.performClick();
            assertTrue(call.isFinishing());
        }
    }

    @Test
    public void resumeLoadsTheBannerAgain() {
        ActivityController<Accept_Call2> screen = Robolectric.buildActivity(Accept_Call2.class).setup();
        Accept_Call2 call = screen.get();
        // Clearing the container first means any banner after resume comes from the resume path; a
        // count of 1 shows exactly one was added.
        call.adLayout.removeAllViews();
        screen.pause().resume();
        assertBanner(call.adLayout);
        assertEquals(1, call.adLayout.getChildCount());
    }

    @Test
    public void endCallGoesHomeShowsAnAdAndFreesThePlayer() {
        Accept_Call2 call = openCall2();
        // Kept before the click because the screen nulls its field when it frees the player.
        MediaPlayer voice = call.voicePlayer;
        call.finishButton.performClick();
        assertStarted(call, MainActivity.class);
        // The interstitial stub only logs under InterstitialAd.TAG, so one log entry stands for
        // one ad shown.
        assertEquals(1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());
        assertTrue(call.isFinishing());
        assertEquals(State.END, shadowOf(voice).getState());
        assertNull(call.voicePlayer);
        assertFalse(running(call.callTimer));
    }

    @Test
    public void addCallStopsTheVoiceAndOpensChatRoom() {
        Accept_Call2 call = openCall2();
        call.addCallButton.performClick();
        // STOPPED, not END: add call keeps the player, and the screen stays open beneath the chat
        // room.
        assertEquals(State.STOPPED, shadowOf(call.voicePlayer).getState());
        assertStarted(call, Chat_Room.class);
        assertFalse(running(call.callTimer));
        assertFalse(call.isFinishing());
    }

    @Test
    public void muteStopsTheVoice() {
        Accept_Call2 call = openCall2();
        MediaPlayer voice = call.voicePlayer;
        call.muteButton.performClick();
        assertEquals(State.STOPPED, shadowOf(voice).getState());
        // Mute silences the voice but leaves the call timer running.
        assertTrue(running(call.callTimer));
    }

    @Test
    public void shareSendsNameAndLinkOrSaysNoAppTakesIt() throws Exception {
        Accept_Call2 call = openCall2();
        call.sendAppButton.performClick();
        // No activity in Robolectric's package manager handles ACTION_SEND yet, so the screen
        // starts nothing and shows a toast instead.
        assertNull(shadowOf(call).getNextStartedActivity());
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());

        ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // CATEGORY_DEFAULT is needed because implicit intents passed to startActivity match only
        // filters that carry that category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(call.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(call.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        call.sendAppButton.performClick();
        Intent sent = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the app name followed by an install link with the app's package id.
        assertEquals(call.getString(R.string.app_name)
                        + " ** Install from this link : https://play.google.com/store/apps/details?id=com.lorrirel.call.fozimozi",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backEndsTheScreenAndFreesThePlayer() {
        Accept_Call2 call = openCall2();
        MediaPlayer voice = call.voicePlayer;
        // Back must do to the player what the end button does: release it and clear the field.
        call.onBackPressed();
        assertTrue(call.isFinishing());
        assertEquals(State.END, shadowOf(voice).getState());
        assertNull(call.voicePlayer);
    }
}
