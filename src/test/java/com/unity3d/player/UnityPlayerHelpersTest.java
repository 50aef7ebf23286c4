/*
 * Tests the Unity player's sensor, location, overlay and snapshot helpers with a real
 * UnityPlayerActivity created in setUp. The player records each native call in nativeCalls as an
 * Object[] holding the method name, then its arguments. The helpers last, assertCall, statuses and
 * children read those calls or the player's child views. Tests that need listeners move the
 * controller on to start and resume themselves.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

/** The Unity player's helpers as the player drives them: sensors, location, overlays, snapshot. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerHelpersTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayer player;

    @Before
    public void setUp() {
        // Location permissions are granted before create, so the location helper can register for
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        player = controller.get().mUnityPlayer;
    }

    @Test
    public void sensorEventsReachThePlayerWithTheDeviceOrientation() {
        SensorManager sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY, Sensor.TYPE_LINEAR_ACCELERATION,
                Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ROTATION_VECTOR};
        for (int type : types) {
            // Sensors must exist before resume registers listeners, and send() later looks them up
            // with getDefaultSensor.
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
        }
        controller.start().resume();

        // Upright portrait at display rotation 0: gravity along +y
        send(sensorManager, Sensor.TYPE_ACCELEROMETER, 0f, 9.80665f, 0f);
        // Readings are scaled to units of 9.80665 with axes swapped: (0, 9.80665, 0) becomes (-1,
        // 0, 0). The event's timestamp 7 is the last value.
        assertCall("nativeSensor", -1f, 0f, 0f, 7f);
        assertCall("nativeDeviceOrientation", 1f);
        send(sensorManager, Sensor.TYPE_GYROSCOPE, 1f, 2f, 3f);
        // Gyro values are not scaled and their sign pattern differs from the accelerometer's: (1,
        // 2, 3) arrives as (2, -1, 3).
        assertCall("nativeGyro", 2f, -1f, 3f, 7f);
        send(sensorManager, Sensor.TYPE_GRAVITY, 0f, 9.80665f, 0f);
        assertCall("nativeGravity", -1f, 0f, 0f, 7f);
        send(sensorManager, Sensor.TYPE_LINEAR_ACCELERATION, 9.80665f, 0f, 0f);
        assertCall("nativeLinearAcc", 0f, 1f, 0f, 7f);
        send(sensorManager, Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, 0f, 1f);
        // An identity rotation arrives unchanged, followed by a trailing 0.
        assertCall("nativeAttitude", 0f, 0f, 0f, 1f, 0f);
        // Field pointing north and down: the device faces north
        send(sensorManager, Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f);
        float[] compass = last("nativeCompass");
        assertArrayEquals(new float[] {0f, 20f, -40f}, new float[] {compass[0], compass[1], compass[2]}, 1e-4f);
        // The heading is taken mod 360, so both 0 and 360 pass as north.
        assertEquals(0f, compass[3] % 360f, 1e-3f);
        // Display a quarter and a half turn from the portrait player: the axes turn with it. Gravity
        // along +y is then the player's right side down (4), and upside down (2)
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setRotation(Surface.ROTATION_90);
        send(sensorManager, Sensor.TYPE_ACCELEROMETER, 0f, 9.80665f, 0f);
        assertCall("nativeDeviceOrientation", 4f);
        display.setRotation(Surface.ROTATION_180);
        send(sensorManager, Sensor.TYPE_ACCELEROMETER, 0f, 9.80665f, 0f);
        assertCall("nativeDeviceOrientation", 2f);

        controller.pause();
        // Pausing removes the handler's sensor listener.
        assertFalse(shadowOf(sensorManager).hasListener(player.sensorLocationHandler));
    }

    @Test
    public void locationUpdatesStartStopPauseAndResume() {
        LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        controller.start().resume();
        SensorLocationHandler handler = player.sensorLocationHandler;
        handler.startLocationUpdates();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setAccuracy(8f);
        // The fix time is in milliseconds and reaches the player in seconds: 1500 becomes 1.5. No
        // altitude is set, so 0 is passed.
        fix.setTime(1500L);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertCall("nativeSetLocation", 31.25f, 121.5f, 0f, 8f, 1.5f);

        controller.pause();
        controller.resume();
        // The statuses are read in call order across start, the fix, pause, resume and stop.
        handler.stopLocationUpdates();
        // The fix comes through both the gps and the passive provider
        assertEquals(List.of(1, 2, 2, 0, 1, 0), statuses());

        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }
        handler.startLocationUpdates();
        // With every provider disabled, starting updates ends on status 3. statuses() rebuilds its
        // list on each call.
        assertEquals(3, (int) statuses().get(statuses().size() - 1));
    }

    @Test
    public void overlayViewsKeepSplashMainAndExtraInOrder() {
        OverlayViews overlays = player.overlayViews;
        // The helper is the same object as the static OverlayViews.instance.
        assertSame(overlays, OverlayViews.instance);
        View main = new View(player.getContext());
        View extra = new View(player.getContext());
        overlays.addExtraView(extra);
        // While there is no main view, the extra view is not attached, and the player has only one
        // child.
        assertEquals(1, player.getChildCount());

        overlays.setMainView(main);
        // Setting the main view attaches it after the snapshot and before the extra view, and
        // hides the snapshot.
        assertEquals(List.of(player.snapshotView, main, extra), children());
        assertEquals(View.INVISIBLE, player.snapshotView.getVisibility());

        overlays.removeMainView(main);
        // Removing the main view also detaches the extra view and shows the snapshot again.
        assertEquals(List.of(player.snapshotView), children());
        assertEquals(View.VISIBLE, player.snapshotView.getVisibility());
    }

    @Test
    public void pauseShowsTheLastFrame() {
        controller.start().resume();
        assertEquals(List.of(player.snapshotView, player.surfaceView), children());
        // Laying out at 4 by 2 fixes the size of the frame captured on pause.
        player.layout(0, 0, 4, 2);
        controller.pause();
        BitmapDrawable frame = (BitmapDrawable) player.snapshotView.getDrawable();
        assertEquals(4, frame.getBitmap().getWidth());
        assertEquals(2, frame.getBitmap().getHeight());
        assertEquals(4, player.snapshotView.getLayoutParams().width);
        // Pausing copies the frame into the snapshot view at the player's width, detaches the
        // surface view and shows the snapshot.
        assertEquals(List.of(player.snapshotView), children());
        assertEquals(View.VISIBLE, player.snapshotView.getVisibility());

        controller.resume();
        assertEquals(View.INVISIBLE, player.snapshotView.getVisibility());
    }

    private static void send(SensorManager sensorManager, int type, float... values) {
        // Each event uses the default sensor of the type added in the test and a fixed timestamp
        // of 7, which shows up in the expected values.
        SensorEvent event = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(type), values).setTimestamp(7L).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
    }

    private float[] last(String name) {
        // Scans from the end, so the most recent call with that name wins. Its arguments are
        // converted to floats, and an AssertionError is thrown if no such call exists.
        for (int i = player.nativeCalls.size() - 1; i >= 0; i--) {
            Object[] call = player.nativeCalls.get(i);
            if (call[0].equals(name)) {
                float[] args = new float[call.length - 1];
                for (int a = 1; a < call.length; a++) {
                    args[a - 1] = ((Number) call[a]).floatValue();
                }
                return args;
            }
        }
        throw new AssertionError(name + " was not called");
    }

    private void assertCall(String name, float... expected) {
        assertArrayEquals(expected, last(name), 1e-4f);
    }

    private List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (Object[] call : player.nativeCalls) {
            if (call[0].equals("nativeSetLocationStatus")) {
                // The status is cast to Integer, so that argument must have been recorded as an
                // int.
                statuses.add((Integer) call[1]);
            }
        }
        return statuses;
    }

    private List<View> children() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < player.getChildCount(); i++) {
            children.add(player.getChildAt(i));
        }
        return children;
    }
}
