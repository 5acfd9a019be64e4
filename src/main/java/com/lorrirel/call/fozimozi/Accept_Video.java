/*
 * Shows a simulated video call: a bundled video loops in a VideoView while the front camera
 * previews into a SurfaceView, with a banner ad on the screen. onCreate picks the layout by
 * Android version, loads the ad, registers this activity as the surface callback, opens the camera
 * and starts the video. The camera field is shared by openCamera, by the surface callbacks that
 * configure and start the preview, by onPause, which stops the preview, and by onDestroy, which
 * releases the camera. The finish button opens MainActivity, requests an interstitial ad and
 * finishes.
 */
package com.lorrirel.call.fozimozi;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.List;

public class Accept_Video extends Activity implements SurfaceHolder.Callback {
    public ApplicationHelper appHelper;
    public RelativeLayout adLayout;
    public ImageView finishButton, checkVideo;
    public VideoView videoView;
    public Camera camera;
    public int cameraCount;
    public SurfaceView surfaceView;

    /**
     * Keeps the last front-facing camera that opens and releases any earlier one. If none opens,
     * camera stays null.
     */
    public void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    // The new camera is opened before the previous one is released, so a failed
                    // open keeps the earlier front camera. Camera.open throws RuntimeException
                    // when a camera is in use or unavailable.
                    Camera opened = Camera.open(camIdx);
                    if (camera != null) {
                        camera.release();
                    }
                    camera = opened;
                } catch (RuntimeException e) {

                }
            }
        }
    }

    public void setupVideo() {
        // Raw resource id of the looping video
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_call));
        // Looping can only be set on the player, which exists once the video is prepared;
        // VideoView holds the start request below until then.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.start();
    }

    public void setupCamera() {
        surfaceView = findViewById(R.id.surfaceCam);

        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        openCamera();
    }

    public final void setupAd() {
        appHelper = (ApplicationHelper) getApplicationContext();
        adLayout = findViewById(R.id.adView);
        appHelper.loadBanner(adLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        videoView.pause();
        videoView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check compares against Android 8.0 (API 26): API 25 gets video_chat, and API 26 or
        // later gets video_chat2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setContentView(R.layout.video_chat);
        } else {
            setContentView(R.layout.video_chat2);
        }
        setupAd();

        finishButton = findViewById(R.id.finish_video);

        checkVideo = findViewById(R.id.imgCheckvideo);

        videoView = findViewById(R.id.video_play);

        // The surface callback is registered inside setupCamera before the camera opens; the
        // preview itself starts only in surfaceChanged, once the surface has a size.
        setupCamera();

        setupVideo();


        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                showInterstitialAd();
                finish();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // This only stops the preview; the camera stays open until onDestroy, and the preview
            // starts again only through surfaceChanged.
            camera.stopPreview();
        }
    }

    @Override
    public void onResume() {
        setupAd();
        super.onResume();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Attaches the preview to the surface as soon as it exists; any exception from
            // setPreviewDisplay is logged rather than rethrown.
            camera.setPreviewDisplay(surfaceView.getHolder());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            Camera.Parameters params = camera.getParameters();

            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            // Takes the first size in the device's list without matching it to the surface; an
            // empty list throws and ends in the catch, which logs it.
            Camera.Size selected = sizes.get(0);
            params.setPreviewSize(selected.width, selected.height);

            camera.setParameters(params);
            // Rotates only the displayed preview by 90 degrees clockwise; the frames the camera
            // delivers are unchanged.
            camera.setDisplayOrientation(90);

            // The parameters are applied before startPreview, so the chosen preview size is in
            // effect when frames begin.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public final void showInterstitialAd() {
        appHelper = (ApplicationHelper) getApplicationContext();
        appHelper.showAd();
    }
}
