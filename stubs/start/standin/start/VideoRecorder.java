/*
 * Part of the start (see Phone), and the tests' phone too: the phone's camera recorder, a stand-in for the encoder
 * under Android's MediaRecorder (Robolectric's keeps the settings and writes nothing).
 */
package standin.start;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * When a take stops, its output file holds a video that the phone reads (Gallery.video) with the take's length (up
 * to the recorder's longest) and a frame.
 */
@Implements(MediaRecorder.class)
public class VideoRecorder extends ShadowMediaRecorder {

    private long startedAt;

    /** The phone's back camera, with a 480p camcorder profile. */
    public static void camera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 1, 44100));
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long length = System.currentTimeMillis() - startedAt;
        if (getMaxDuration() > 0) {
            length = Math.min(length, getMaxDuration());
        }
        try {
            Files.write(Paths.get(getOutputPath()), ("video, " + length + " ms").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Gallery.video(getOutputPath(), (int) length);
    }
}
