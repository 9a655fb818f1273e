/*
 * SurfaceView that shows a live preview from the camera it is given. The surface callbacks attach
 * the holder to the camera and start the preview, restart it when the surface changes, and stop
 * and release the camera when the surface goes away. After release the camera reference is null,
 * so later callbacks do nothing to it.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenrivio.debug.LoggerHolder;

import java.io.IOException;

public class Snapshot$CameraSurfaceView extends SurfaceView implements
            SurfaceHolder.Callback {
        final Snapshot snapshot;
        private Camera mCamera;
        private SurfaceHolder mSurfaceHolder;
        private final String tag = Snapshot$CameraSurfaceView.class.getSimpleName();

        public Snapshot$CameraSurfaceView(Snapshot snapshot, Context context, android.hardware.Camera camera) {
            super(context);
            this.snapshot = snapshot;
            mCamera = camera;

            mSurfaceHolder = getHolder();
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        public Camera getCamera() {
            return mCamera;
        }

        @Override
        protected void onLayout(boolean changed, int arg0, int arg1, int arg2,
                int arg3) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            LoggerHolder.verbose(tag, "surfaceChanged");
            // Skips when there is no surface yet or when surfaceDestroyed has already released the
            // camera.
            if (mSurfaceHolder.getSurface() == null || mCamera == null) {
                return;
            }

            // Stops the running preview before the holder is attached again after a size or format
            // change.
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                // ignore: tried to stop a non-existent preview
            }

            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
            } catch (Exception e) {
                LoggerHolder.verbose(tag,
                        "Error starting camera preview: " + e.getMessage());
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LoggerHolder.verbose(tag, "surfaceCreated");
            try {
                if (mCamera != null) {
                    mCamera.setPreviewDisplay(holder);
                    mCamera.startPreview();
                }
            } catch (IOException e) {
                LoggerHolder.verbose(tag,
                        "Error setting camera preview: " + e.getMessage());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LoggerHolder.verbose(tag, "surfaceDestroyed");
            if (mCamera != null) {
                // Unregisters this callback before releasing the camera, so no further surface
                // events reach it. Clearing mCamera makes getCamera return null from then on.
                SurfaceHolder holder1 = getHolder();
                holder1.removeCallback(this);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }
