/*
 * Checks the video-call screen under Robolectric: the looping video and banner, the preview from a
 * front camera, the layout chosen by API level, and what end, back, pause and destroy do. Most
 * tests first register fake cameras through ShadowCamera, then open the screen with
 * CallScreenTest's launcher helper, so the screen finds those cameras while it is created. The
 * tests drive the surface callbacks by hand, calling surfaceCreated before emitting a change.
 */
package com.lorrirel.call.fozimozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    /** The device's cameras: a back one at 0, front ones at the given ids. */
    static void addCameras(int count, int... front) {
        // Each id starts back-facing and turns front if it is listed. For example, addCameras(3,
        // 1, 2) gives 0 back, 1 front and 2 front; listed ids at or above count are ignored.
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            for (int f : front) {
                if (f == id) {
                    info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                }
            }
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    static Accept_Video openVideo() {
        return CallScreenTest.openFromLauncher(R.id.open_video, Accept_Video.class);
    }

    @Test
    public void videoScreenLoopsTheVideoAndPreviewsTheLastFrontCamera() {
        addCameras(3, 1, 2);
        Accept_Video video = openVideo();

        ShadowVideoView player = shadowOf(video.videoView);
        // The URI carries a numeric resource id, and the next line ties that id to raw/video_call
        // by name.
        assertEquals("android.resource://com.lorrirel.call.fozimozi/2131623937", player.getVideoURIString());
        assertEquals("raw/video_call", video.getResources().getResourceName(2131623937).split(":")[1]);
        // On the default SDK the screen inflates video_chat2; the test below API 26 gets the other
        // layout.
        assertEquals(R.layout.video_chat2, video.videoView.getSourceLayoutResId());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        MediaPlayer prepared = new MediaPlayer();
        // Feeds the prepared callback a fresh MediaPlayer; the screen's listener must set it
        // looping.
        player.getOnPreparedListener().onPrepared(prepared);
        assertTrue(prepared.isLooping());
        CallScreenTest.assertBanner(video.adLayout);

        // With front cameras at 1 and 2 the screen opens id 2, the last front camera.
        assertEquals(2, ShadowCamera.getLastOpenedCameraId());
        FakeSurfaceHolder holder = shadowOf(video.surfaceView).getFakeSurfaceHolder();
        assertTrue(holder.getCallbacks().contains(video));
        // After surfaceCreated and a 320 x 240 change, the camera must preview into this holder,
        // turned 90 degrees.
        video.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 320, 240);
        ShadowCamera camera = shadowOf(video.camera);
        assertEquals(holder, camera.getPreviewDisplay());
        assertEquals(90, camera.getDisplayOrientation());
        assertTrue(camera.isPreviewing());
    }

    @Test
    public void withNoFrontCameraTheScreenStillOpensAndTheSurfaceCallbacksPass() {
        addCameras(1);
        Accept_Video video = openVideo();
        // With only a back camera no camera is opened, and both surface callbacks must still run
        // without one.
        assertNull(video.camera);
        video.surfaceCreated(video.surfaceView.getHolder());
        shadowOf(video.surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 240);
        assertNotNull(video.videoView);
    }

    @Test
    public void belowApi26TheScreenOpensWithItsOwnLayout() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is set to N_MR1 (API 25) by reflection and restored in
        // finally, so the change cannot outlive this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            Accept_Video video = openVideo();
            assertEquals(R.layout.video_chat, video.videoView.getSourceLayoutResId());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void endVideoGoesHomeShowsAnAdAndEndsTheScreen() {
        Accept_Video video = openVideo();
        video.finishButton.performClick();
        CallScreenTest.assertStarted(video, MainActivity.class);
        assertEquals(1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());
        assertTrue(video.isFinishing());
    }

    @Test
    public void backPausesTheVideoPauseStopsThePreviewDestroyFreesTheCamera() {
        addCameras(2, 1);
        Accept_Video video = openVideo();
        ShadowVideoView player = shadowOf(video.videoView);
        video.onBackPressed();
        // Back must pause the video, finish the screen and clear its videoView field.
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertTrue(video.isFinishing());
        assertNull(video.videoView);

        ActivityController<Accept_Video> screen = Robolectric.buildActivity(Accept_Video.class).setup();
        Camera camera = screen.get().camera;
        // The preview is started by hand here. Pause must stop it but keep the camera, and only
        // destroy releases the camera.
        camera.startPreview();
        screen.pause();
        assertFalse(shadowOf(camera).isPreviewing());
        assertFalse(shadowOf(camera).isReleased());
        screen.stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
