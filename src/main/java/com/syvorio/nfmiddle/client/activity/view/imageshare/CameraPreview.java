/*
 * SurfaceView that shows a live preview from an old-API Camera supplied by its caller. The
 * constructor registers the view as its own holder callback. surfaceCreated then attaches the
 * camera, flips the display 180 degrees for the upside-down orientations, sets JPEG and focus
 * parameters and starts the preview. surfaceChanged stops and restarts the preview on the same
 * holder after any size or format change. Nothing here releases the camera, so its owner must open
 * it before building this view and release it afterwards.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syvorio.nfmiddle.client.util.AppLogger;

import device.DeviceUtils;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * One of the Surface.ROTATION_ constants, fixed at construction; later rotations are not
     * tracked.
     */
    private final int currentOrientation;

    private final Camera mCamera;

    private final SurfaceHolder mHolder;

    public CameraPreview(Context context, Camera camera, int orientation) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(camera, "mCamera");
        this.mCamera = camera;
        this.currentOrientation = orientation;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // SURFACE_TYPE_PUSH_BUFFERS is what the old Camera API needs on early Android versions.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.mHolder = holder;
    }

    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        // Skips the restart while the holder has no surface yet.
        if (this.mHolder.getSurface() != null) {
            try {
                // The preview is stopped before setPreviewDisplay is called again; the empty catch
                // absorbs the error thrown when no preview was running.
                this.mCamera.stopPreview();
            } catch (Exception unused) {
            }
            Camera camera = this.mCamera;
            try {
                camera.setPreviewDisplay(this.mHolder);
                camera.startPreview();
            } catch (Exception e) {
                AppLogger.INSTANCE.logException(e);
            }
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        Camera camera = this.mCamera;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Reverse-landscape devices flip at ROTATION_180 and all others at ROTATION_270. For
            // example, an ordinary device at ROTATION_270 gets setDisplayOrientation(180), while
            // at ROTATION_90 it keeps the default of 0.
            if (DeviceUtils.isReverseLandscapeModel() || DeviceUtils.isReverseLandscapeDevice()) {
                if (this.currentOrientation == Surface.ROTATION_180) {
                    camera.setDisplayOrientation(180);
                }
            } else if (this.currentOrientation == Surface.ROTATION_270) {
                camera.setDisplayOrientation(180);
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            // JPEG quality runs from 1 to 100, so 5 gives small, heavily compressed pictures.
            parameters.setJpegQuality(5);
            parameters.setWhiteBalance("auto");
            parameters.setFocusMode("continuous-picture");
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (IOException e) {
            AppLogger.INSTANCE.logException(e);
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
    }
}
