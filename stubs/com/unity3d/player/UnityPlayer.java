/*
 * Stand-in for the Unity engine's player view (the engine can't be had here). Like the engine's
 * player it is the game's FrameLayout, creates its SensorLocationHandler, OverlayViews and
 * GlSnapshotView, registers the handler for the sensors on resume and unregisters it on pause.
 * There is no engine behind it: UnitySendMessage records and prints each message, queueEvent runs
 * the event at once, and the native* methods record what they get.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity;
	/** Every message Unity heard, as {gameObject, methodName, message}. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());
	/** Every native call, as {name, arguments...}. */
	final List<Object[]> nativeCalls = new ArrayList<Object[]>();

	private static final int[] SENSOR_TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY,
			Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ROTATION_VECTOR};

	final SensorLocationHandler sensorLocationHandler;
	final OverlayViews overlayViews;
	final GlSnapshotView snapshotView;
	/** The view the engine draws the game in: the overlays' main view while the game runs. */
	final View surfaceView;
	private final SensorManager sensorManager;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
		sensorLocationHandler = new SensorLocationHandler(activity, this);
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		overlayViews = new OverlayViews(this);
		// The last frame stands as the splash while no main view is attached
		snapshotView = new GlSnapshotView(activity);
		overlayViews.addSplashView(snapshotView);
		surfaceView = new View(activity);
	}

	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		messages.add(new String[] {gameObject, methodName, message});
		System.out.println("UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
	}

	public void resume()
	{
		overlayViews.setMainView(surfaceView);
		for (int type : SENSOR_TYPES)
		{
			Sensor sensor = sensorManager.getDefaultSensor(type);
			if (sensor != null)
				sensorManager.registerListener(sensorLocationHandler, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		sensorLocationHandler.resumeLocationUpdates();
	}

	public void pause()
	{
		sensorManager.unregisterListener(sensorLocationHandler);
		sensorLocationHandler.pauseLocationUpdates();
		final int width = getWidth();
		final int height = getHeight();
		// Keeps the last frame on show, in the surface's place, while the game is paused
		if (width > 0 && height > 0)
		{
			queueEvent(() -> snapshotView.captureScreen(width, height));
			snapshotView.showCapturedBitmap();
			overlayViews.removeMainView(surfaceView);
		}
	}

	/** Runs on the engine's (GL) thread; here that is the caller's thread. */
	void queueEvent(Runnable event)
	{
		event.run();
	}

	/** The player's screen orientation as an ActivityInfo.SCREEN_ORIENTATION_* code. */
	int getOrientation()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
	}

	private void record(String name, Object... args)
	{
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		nativeCalls.add(call);
	}

	void nativeSensor(float x, float y, float z, long timestamp) { record("nativeSensor", x, y, z, timestamp); }

	void nativeGyro(float x, float y, float z, long timestamp) { record("nativeGyro", x, y, z, timestamp); }

	void nativeGravity(float x, float y, float z, long timestamp) { record("nativeGravity", x, y, z, timestamp); }

	void nativeLinearAcc(float x, float y, float z, long timestamp) { record("nativeLinearAcc", x, y, z, timestamp); }

	void nativeAttitude(float x, float y, float z, float w, long timestamp) { record("nativeAttitude", x, y, z, w, timestamp); }

	void nativeCompass(float x, float y, float z, float magneticHeading, float trueHeading, double timestamp) { record("nativeCompass", x, y, z, magneticHeading, trueHeading, timestamp); }

	void nativeDeviceOrientation(int orientation) { record("nativeDeviceOrientation", orientation); }

	void nativeSetLocation(float latitude, float longitude, float altitude, float accuracy, double timestamp) { record("nativeSetLocation", latitude, longitude, altitude, accuracy, timestamp); }

	void nativeSetLocationStatus(int status) { record("nativeSetLocationStatus", status); }
}
