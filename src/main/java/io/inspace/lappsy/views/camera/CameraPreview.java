package io.inspace.lappsy.views.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera preview, opens and switches cameras, and focuses where the screen is touched.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private int mode = 0;

	Camera camera;
	private Activity activity;
	private SurfaceHolder holder;

	/**
	 * Only cameras 0 and 1 are ever used, because switchCamera toggles between them.
	 */
	int cameraId = 0;
	boolean cameraOpened = false;
	private boolean meteringSupported = false;
	/**
	 * The rotation last given to setDisplayOrientation; touch areas are turned back by it.
	 */
	private int displayOrientation = 0;
	private View focusView;
	boolean focusing = false;

	public CameraPreview(Activity activity, Camera camera) {
		super(activity);

		this.camera = camera;
		this.activity = activity;

		holder = getHolder();

		// Push buffers are what the camera preview needs on older platform versions.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);

		holder.addCallback(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return focusOnTouch(event);
	}

	/**
	 * Called when the surface is created.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			requestLayout();
			camera.setPreviewDisplay(this.holder);
		} catch (IOException e) {
			// A camera that cannot reach the surface is released and set to null, so later calls
			// must check for null.
			camera.release();
			camera = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Called when the surface has changed.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

		// Without a surface or a camera there is nothing to restart.
		if (this.holder.getSurface() == null || camera == null) {
			return;
		}

		try {
			// The preview must be stopped before the orientation can be changed.
			camera.stopPreview();
		} catch (Exception e) {
		}

		updateDisplayOrientation();

		try {
			camera.setPreviewDisplay(this.holder);
			camera.startPreview();
		} catch (Exception e) {
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * The argument is ignored; the preview always uses this view's own holder.
	 */
	private void startPreviewOn(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(this.holder);
			camera.startPreview();
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
	}

	public void restartPreview() {
		startPreviewOn(this.holder);
	}

	/**
	 * Stop previewing
	 */
	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/**
	 * Fixes preview rotation
	 */
	final void updateDisplayOrientation() {

		Camera.CameraInfo info = new Camera.CameraInfo();
		// Needs the current camera id, so call it after cameraId changes.
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		int result;

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera, orientation 270, rotation 90: (360 - 0) % 360 = 0.
			result = (360 - (info.orientation + degrees) % 360) % 360; // compensate the mirror
		} else { // back-facing
			// Back camera, orientation 90, rotation 90: (90 - 90 + 360) % 360 = 0.
			result = (info.orientation - degrees + 360) % 360;
		}

		displayOrientation = result;
		camera.setDisplayOrientation(result);
	}

	/**
	 * Sets the first supported picture size that is at most 1920 pixels wide and, if supported, the auto or continuous picture focus mode.
	 */
	final void configureParameters() {
		// Set for each camera opened, as a switched-to camera may not support metering areas.
		meteringSupported = camera.getParameters().getMaxNumMeteringAreas() > 0;
		for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
			if (size.width <= 1920) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setPictureSize(size.width, size.height);

				String focusMode = null;
				List<String> supportedFocus = parameters.getSupportedFocusModes();
				// The last match wins, so continuous picture is chosen over auto when it comes
				// later in the list.
				for (String mode : supportedFocus) {
					if (mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
						focusMode = mode;
					} else if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
						focusMode = mode;
					}
				}

				if (focusMode != null) {
					parameters.setFocusMode(focusMode);
				}

				camera.setParameters(parameters);
				break;
			}
		}
	}

	public void openCamera(OpenCameraCallback callback, View focusView) {
		if (null != focusView) {
			this.focusView = focusView;
		}
		// Opening happens on a new thread, so the callback runs off the main thread.
		new Thread(new OpenCameraTask(this, callback)).start();
	}

	/**
	 * Releases the camera and marks it as '<i>not opened</i>'. A focus run still going ends with it.
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
			cameraOpened = false;
			focusing = false;
		}
	}

	/**
	 * Uses the camera to take a picture. Should only be called if {@link #cameraOpened} is true.
	 */

	public void takePicture(Camera.PictureCallback callback) {
		new Thread(new TakePictureTask(this, callback)).start();
	}

	public void switchCamera() {
		if (Camera.getNumberOfCameras() != 1) {
			releaseCamera();
			// Toggles 0 and 1; with three or more cameras the others are never chosen.
			cameraId = ++cameraId % 2;
			openCamera(new CameraRestartCallback(this), null);
		}
	}

	/**
	 * Sets the focus area and, if supported, the metering area around the touched point and starts auto focus. Always returns false.
	 */
	protected boolean focusOnTouch(MotionEvent event) {
		try {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				chooseFocusMode(parameters);
				// While a focus run is in progress, touches change the focus mode but not the
				// areas.
				if (!focusing) {
					Rect focusArea = calculateFocusRect(event.getX(), event.getY(), 1f);
					Rect meteringArea = calculateFocusRect(event.getX(), event.getY(), 1.5f);
					// 1000 is the largest weight the camera accepts.
					parameters.setFocusAreas(Lists.newArrayList(new Camera.Area[] { new Camera.Area(focusArea, 1000) }));
					if (meteringSupported) {
						parameters.setMeteringAreas(Lists.newArrayList(new Camera.Area[] { new Camera.Area(meteringArea, 1000) }));
					}
					// Cleared by AutoFocusListener when focusing ends, or below if setting the
					// areas or starting autoFocus throws.
					focusing = true;
					camera.setParameters(parameters);
					camera.autoFocus(new AutoFocusListener(this));
				}
			}
		} catch (Throwable t) { // errors while focusing are ignored; the next touch focuses again
			focusing = false;
		}
		return false;
	}

	/**
	 * Calculates the measurements for the camera area according to touch event coordinates and Area scale coefficient,
	 * in the camera's own grid: -1000..1000 across what the sensor sees, before display rotation and front mirroring.
	 */
	private Rect calculateFocusRect(float touchX, float touchY, float coefficient) {
		// 50 pixels for focus, 75 for metering.
		final int areaSize = Float.valueOf(50 * coefficient).intValue();
		// Touch at x 10 with size 50 gives 10 - 25 = -15, clamped to 0.
		int left = clamp((int) touchX - areaSize / 2, 0, this.getWidth() - areaSize);
		int top = clamp((int) touchY - areaSize / 2, 0, this.getHeight() - areaSize);
		RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// Maps the camera grid onto the view, as shown, then is inverted to map the touch back.
		Matrix matrix = new Matrix();
		matrix.setScale(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
		matrix.postRotate(displayOrientation);
		matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
		matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
		matrix.invert(matrix);
		matrix.mapRect(rectF);
		return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
	}

	private int clamp(int x, int min, int max) {
		// The max is checked first, so when the view is narrower than the area the result is min.
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	public void setFlashlight(FlashMode flashMode) {
		Camera.Parameters parameters = camera.getParameters();
		// A camera without a flash, such as most front cameras, lists no flash modes and is left as
		// it is.
		if (parameters.getSupportedFlashModes() == null) {
			return;
		}
		// OFF is the default when the chosen mode is not supported.
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		switch (flashMode) {
		case ON:
			if (camera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			}

			break;
		case OFF:
			if (camera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}

			break;
		case AUTO:
			if (camera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_AUTO)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			}
			break;
		default:
			break;
		}

		camera.setParameters(parameters);
	}

	/**
	 * Choose focus mode according to pre-defined priorities:
	 * MACRO mode<br>
	 * AUTO mode <br>
	 * 
	 * @param parameters
	 *            Parameters from Camera class
	 * @return the chosen focus mode, or null if neither is supported
	 */
	public String chooseFocusMode(Camera.Parameters parameters) {
		String focusMode = null;

		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
			focusMode = Camera.Parameters.FOCUS_MODE_MACRO;
		}
		// Macro takes priority; auto is only used when macro is missing.
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) && focusMode == null) {
			focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
		}

		parameters.setFocusMode(focusMode);
		return focusMode;
	}

	public int getBitmapRotation() {
		// Compares the camera id with the facing constant, so it assumes camera 0 faces back.
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			return 90;
		} else {
			return 270;
		}
	}
}
