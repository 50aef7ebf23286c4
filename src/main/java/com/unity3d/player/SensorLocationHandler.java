/*
 * Feeds device sensor readings and location fixes to the native player. onSensorChanged remaps
 * each reading to the current display rotation and stores it in package fields. It then queues one
 * of the reusable runnables, which read those fields back and call the matching native method.
 * Location updates go through start, stop, pause and resume, which keep locationUpdating,
 * locationStatus and pausedWhileUpdating in step and report each status change. Every incoming fix
 * passes through handleLocation before it reaches the native side. The compass case relies on the
 * accelerometer copy and on lastLocation, both set by other paths.
 */
package com.unity3d.player;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import java.util.List;

final class SensorLocationHandler implements SensorEventListener, LocationListener
{
	private final Context context;
	final UnityPlayer unityPlayer;
	/**
	 * Distance passed to requestLocationUpdates; a new value takes effect only on the next
	 * startLocationUpdates call.
	 */
	private float minDistance = 0.0f;
	private boolean locationUpdating = false;
	/**
	 * Holds a Criteria accuracy constant from setDesiredAccuracy. It is 0 until that call, so the
	 * coarse-provider search in startLocationUpdates is skipped.
	 */
	private int accuracyLevel = 0;
	/**
	 * Set by pauseLocationUpdates so that resumeLocationUpdates knows to restart; cleared by every
	 * startLocationUpdates call.
	 */
	private boolean pausedWhileUpdating = false;
	/**
	 * Last code sent to nativeSetLocationStatus: 0 after stop, 1 while providers are being
	 * registered, 2 once a fix arrives, 3 when no provider is available.
	 */
	private int locationStatus = 0;
	/**
	 * The fix most recently accepted by handleLocation; while this is null, the next non-null fix
	 * is accepted without comparison.
	 */
	private Location lastLocation;
	private final WindowManager windowManager;
	float accelX;
	float accelY;
	float accelZ;
	long accelTimestamp;
	/**
	 * Raw accelerometer copy used by the compass rotation-matrix step; it is all zeros until the
	 * first accelerometer event.
	 */
	private float[] accelerometerValues = new float[3];
	/**
	 * Each runnable is created once and reused. It reads these fields only when it runs, so it
	 * sends whatever values are current at that moment, not a snapshot of the queued event.
	 */
	private Runnable accelRunnable = new SensorAccelRunnable(this);

	float gyroX;
	float gyroY;
	float gyroZ;
	long gyroTimestamp;
	private Runnable gyroRunnable = new SensorGyroRunnable(this);

	float gravityX;
	float gravityY;
	float gravityZ;
	long gravityTimestamp;
	private Runnable gravityRunnable = new SensorGravityRunnable(this);

	float linearAccX;
	float linearAccY;
	float linearAccZ;
	long linearAccTimestamp;
	private Runnable linearAccRunnable = new SensorLinearAccRunnable(this);

	/**
	 * Quaternion (x, y, z, w) after combining with the display rotation; rawQuaternion holds the
	 * sensor's own value.
	 */
	float attitude[] = new float[4];
	private float rawQuaternion[] = new float[4];
	private Runnable attitudeRunnable = new SensorAttitudeRunnable(this);

	/**
	 * Indices 0-2 hold the raw magnetic field. Index 3 holds the heading in degrees, corrected for
	 * display rotation. Index 4 holds that heading plus declination when a recent fix exists.
	 */
	float[] compassValues = new float[5];
	private Runnable compassRunnable = new SensorCompassRunnable(this);
	/**
	 * Seconds since the epoch at the last magnetic-field event.
	 */
	double lastUpdateTime;
	private float magneticValues[] = new float[3];
	private float[] rotationMatrix = new float[9];
	private float[] orientationAngles = new float[3];

	/**
	 * 0 when no axis is close to gravity, otherwise 1-6 for the axis and sign nearest to it.
	 */
	int deviceOrientation;
	private Runnable orientationRunnable = new SensorOrientationRunnable(this);

	protected SensorLocationHandler(Context context, UnityPlayer unityPlayer)
	{
		this.context = context;
		this.unityPlayer = unityPlayer;
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	// Decides whether a new fix is better than the last one (by age, accuracy and provider)
	private void handleLocation(Location location)
	{
		boolean shouldUpdate = false;
		if (location != null)
		{
			if (lastLocation == null)
				shouldUpdate = true;
			else
			{
				long timeDiff = location.getTime() - lastLocation.getTime();
				// Times are in milliseconds, so a fix more than 120000 (two minutes) newer always
				// wins, and one more than two minutes older is always rejected.
				boolean timeTooNew = (timeDiff > 120000L);
				boolean timeTooOld = (timeDiff < -120000L);
				boolean isNewer = (timeDiff > 0L);
				if (timeTooNew)
					shouldUpdate = true;
				else if (!timeTooOld)
				{
					// The difference is in meters and is truncated to int, so a difference under
					// one meter counts as equal accuracy.
					int accuracyDiff = (int) (location.getAccuracy() - lastLocation.getAccuracy());
					boolean isLessAccurate = (accuracyDiff > 0);
					boolean isMoreAccurate = (accuracyDiff < 0);
					// A reported accuracy of 0 counts as significantly less accurate.
					boolean isSignificantlyLessAccurate = (accuracyDiff > 200 || location.getAccuracy() == 0.0f);
					String provider1 = location.getProvider();
					String provider2 = lastLocation.getProvider();
					boolean sameProvider = ((provider1 == null) ? (provider2 == null) : provider1.equals(provider2));

					// Example: the last fix has accuracy 10 and the new one, 30 s later from the
					// same provider, has accuracy 50. The difference of 40 is worse but not
					// significantly worse, so the third clause accepts it.
					shouldUpdate = (isMoreAccurate ||
							(isNewer && !isLessAccurate) ||
							(isNewer && !isSignificantlyLessAccurate && sameProvider));
				}
			}
			if (shouldUpdate)
			{
				lastLocation = location;
				// Coordinates are narrowed to float, and the time is converted from milliseconds
				// to seconds.
				unityPlayer.nativeSetLocation((float) location.getLatitude(), (float) location.getLongitude(), (float) location.getAltitude(), location.getAccuracy(), location.getTime() / 1000.0);
			}
		}
	}

	final public void setMinDistance(float minDistance)
	{
		this.minDistance = minDistance;
	}

	/**
	 * True when the location manager reports at least one enabled provider that matches default
	 * Criteria.
	 */
	final public boolean hasLocationProvider()
	{
		return !((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getProviders(new Criteria(), true).isEmpty();
	}

	final public void startLocationUpdates()
	{
		// Cleared first, so a repeated or failed start does not leave a pending resume.
		pausedWhileUpdating = false;
		if (locationUpdating)
		{
			Logger.Log(Log.WARN, "Location_StartUpdatingLocation already started!");
			return;
		}
		if (!hasLocationProvider())
		{
			// Status 3 is reported and locationUpdating stays false, so a later start tries again.
			locationStatus = 3;
			unityPlayer.nativeSetLocationStatus(3);
			return;
		}

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationStatus = 1;
		unityPlayer.nativeSetLocationStatus(1);
		List<String> providers = locationManager.getProviders(true);

		if (providers.isEmpty())
		{
			locationStatus = 3;
			unityPlayer.nativeSetLocationStatus(3);
			return;
		}

		LocationProvider coarseProvider = null;
		// Only when coarse accuracy was requested: find the first enabled provider whose own
		// accuracy is coarse.
		if (accuracyLevel == Criteria.ACCURACY_COARSE)
		{
			for (String providerName : providers)
			{
				LocationProvider locationProvider = locationManager.getProvider(providerName);
				if (locationProvider.getAccuracy() == Criteria.ACCURACY_COARSE)
				{
					coarseProvider = locationProvider;
					break;
				}
			}
		}

		// When a coarse provider exists, fine providers are skipped
		for (String providerName : providers)
		{
			if (coarseProvider != null && locationManager.getProvider(providerName).getAccuracy() == Criteria.ACCURACY_FINE)
				continue;

			// Each provider's last known fix goes through handleLocation first, so a position can
			// reach the player before any update arrives.
			Location location = locationManager.getLastKnownLocation(providerName);
			handleLocation(location);

			Looper locationLooper = context.getMainLooper();
			// Updates come on the main looper with no minimum time, limited only by minDistance.
			// locationUpdating becomes true once any provider is registered.
			locationManager.requestLocationUpdates(providerName, 0L, minDistance, this, locationLooper);
			locationUpdating = true;
		}
	}

	final public void setDesiredAccuracy(float desiredAccuracy)
	{
		// Values below 500 select ACCURACY_FINE and larger values select ACCURACY_COARSE; for
		// example, 1000 turns on the coarse-provider search at the next start.
		if (desiredAccuracy < 100.0F)
			accuracyLevel = Criteria.ACCURACY_FINE;
		else if (desiredAccuracy < 500.0F)
			accuracyLevel = Criteria.ACCURACY_FINE;
		else
			accuracyLevel = Criteria.ACCURACY_COARSE;
	}

	final public void stopLocationUpdates()
	{
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Unregisters this listener from every provider. Clearing lastLocation makes the first fix
		// after a restart accepted without comparison.
		locationManager.removeUpdates(this);
		locationUpdating = false;
		lastLocation = null;
		locationStatus = 0;
		unityPlayer.nativeSetLocationStatus(0);
	}

	final public void pauseLocationUpdates()
	{
		// Only status 1 or 2 counts as active. The flag is set before stopLocationUpdates, which
		// leaves it unchanged.
		if (locationStatus == 1 || locationStatus == 2)
		{
			pausedWhileUpdating = true;
			stopLocationUpdates();
		}
	}

	final public void resumeLocationUpdates()
	{
		if (pausedWhileUpdating)
			startLocationUpdates();
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int i)
	{
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		// Status 2 is reported for each incoming fix, even one that handleLocation then rejects.
		locationStatus = 2;
		unityPlayer.nativeSetLocationStatus(2);
		handleLocation(location);
	}

	@Override
	public final void onProviderDisabled(String s)
	{
		// Forgetting the last fix lets the next fix from any provider be accepted.
		lastLocation = null;
	}

	@Override
	public final void onProviderEnabled(String s)
	{
	}

	// Per display rotation: sign of x, sign of y, source index for x, source index for y
	private static final int[] axisSigns = new int[]
	{1, 1, 0, 1, -1, 1, 1, 0, -1, -1, 0, 1, 1, -1, 1, 0};

	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		int orientation = windowManager.getDefaultDisplay().getOrientation();
		// Display rotation r selects row (r - 1) & 3 of axisSigns. For example, rotation 0 gives
		// row 3, so gyroX = values[1] and gyroY = -values[0]; rotation 1 gives row 0, which leaves
		// the axes unchanged.
		int index = (orientation - 1) & 3;
		float signX = axisSigns[index * 4 + 0];
		float signY = axisSigns[index * 4 + 1];
		int indexX = axisSigns[index * 4 + 2];
		int indexY = axisSigns[index * 4 + 3];
		// -0.10197162f converts m/s^2 to (negated) units of g
		switch (event.sensor.getType())
		{
			case Sensor.TYPE_ACCELEROMETER:
				// Kept for the magnetic-field case, which reads it on later events.
				accelerometerValues = event.values.clone();

				orientation = windowManager.getDefaultDisplay().getOrientation();
				index = (orientation - 1) & 3;
				signX = axisSigns[index * 4 + 0];
				signY = axisSigns[index * 4 + 1];
				indexX = axisSigns[index * 4 + 2];
				indexY = axisSigns[index * 4 + 3];
				// Example: at rotation 1 a reading of (0, 9.80665, 0) m/s^2 gives accelY of about
				// -1.
				accelX = signX * -0.10197162f * event.values[indexX];
				accelY = signY * -0.10197162f * event.values[indexY];
				accelZ = -0.10197162f * event.values[2];
				accelTimestamp = event.timestamp;
				unityPlayer.queueEvent(accelRunnable);

				{
					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];

					// A zero reading makes invLength infinite and the components NaN. Every
					// comparison below then fails, so deviceOrientation ends as 0.
					float invLength = 1.0f / (float) Math.sqrt(x * x + y * y + z * z);
					x *= invLength;
					y *= invLength;
					z *= invLength;

					int unityOrientation = unityPlayer.getOrientation();
					int androidOrientation = orientation;
					// Player orientation codes 1, 0, 9 and 8 map to 0..3, and any other code
					// counts as 0. Example: display rotation 1 with code 1 gives delta 1, and x
					// and y turn a quarter: x = -y, y = x.
					int deltaOrientation = (androidOrientation - ((unityOrientation == 1) ? 0 : ((unityOrientation == 0) ? 1 : ((unityOrientation == 9) ? 2 : ((unityOrientation == 8) ? 3 : 0))))) & 3;
					if (deltaOrientation == 1)
					{
						float tmp = x;
						x = -y;
						y = tmp;
					}
					else if (deltaOrientation == 2)
					{
						x = -x;
						y = -y;
					}
					else if (deltaOrientation == 3)
					{
						float tmp = y;
						y = -x;
						x = tmp;
					}

					// Pick the axis most aligned with gravity; 0 if none is within 30 degrees
					int orientationIndex = 0;
					// Starting at -1 means +y is taken first unless y is exactly -1. Later axes
					// replace it only when strictly larger, so ties keep the earlier index.
					float orientationValue = -1.0f;
					if (orientationValue < y)
					{
						orientationValue = y;
						orientationIndex = 1;
					}
					if (orientationValue < -y)
					{
						orientationValue = -y;
						orientationIndex = 2;
					}
					if (orientationValue < x)
					{
						orientationValue = x;
						orientationIndex = 3;
					}
					if (orientationValue < -x)
					{
						orientationValue = -x;
						orientationIndex = 4;
					}
					if (orientationValue < z)
					{
						orientationValue = z;
						orientationIndex = 5;
					}
					if (orientationValue < -z)
					{
						orientationValue = -z;
						orientationIndex = 6;
					}
					// 0.5 * sqrt(3) is cos 30 degrees. For example, y = 0.9 after the remap gives
					// index 1, and 0.9 >= 0.866 keeps it.
					deviceOrientation = orientationValue < 0.5 * Math.sqrt(3.0) ? 0 : orientationIndex;

					unityPlayer.queueEvent(orientationRunnable);
				}

				return;
			case Sensor.TYPE_GYROSCOPE:
				// Gyroscope values get only the axis remap, with no unit scaling or negation.
				gyroX = signX * event.values[indexX];
				gyroY = signY * event.values[indexY];
				gyroZ = event.values[2];
				gyroTimestamp = event.timestamp;
				unityPlayer.queueEvent(gyroRunnable);
				return;
			case Sensor.TYPE_GRAVITY:
				gravityX = signX * -0.10197162f * event.values[indexX];
				gravityY = signY * -0.10197162f * event.values[indexY];
				gravityZ = -0.10197162f * event.values[2];
				gravityTimestamp = event.timestamp;
				unityPlayer.queueEvent(gravityRunnable);
				return;
			case Sensor.TYPE_LINEAR_ACCELERATION:
				linearAccX = signX * -0.10197162f * event.values[indexX];
				linearAccY = signY * -0.10197162f * event.values[indexY];
				linearAccZ = -0.10197162f * event.values[2];
				linearAccTimestamp = event.timestamp;
				unityPlayer.queueEvent(linearAccRunnable);
				return;
			case Sensor.TYPE_MAGNETIC_FIELD:
				magneticValues = event.values.clone();
				lastUpdateTime = System.currentTimeMillis() / 1000.0;
				// Needs both the stored accelerometer copy and this reading. When
				// getRotationMatrix returns false, the whole update is skipped and nothing is
				// queued.
				if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues))
				{
					SensorManager.getOrientation(rotationMatrix, orientationAngles);
					float angle = (float) Math.toDegrees(orientationAngles[0]);
					// Example: an azimuth of -100 degrees at rotation 1 becomes -10, and the range
					// fix below makes it 350.
					switch (orientation)
					{
						case 1:
							angle += 90.0f;
							break;
						case 2:
							angle += 180.0f;
							break;
						case 3:
							angle += 270.0f;
							break;
					}
					// The azimuth lies in [-180, 180], so after adding at most 270 the angle stays
					// below 450. One subtraction or one addition brings it into [0, 360).
					while (angle >= 360.0f)
						angle -= 360.0f;
					if (angle < 0.0f)
						angle += 360.0f;
					compassValues[0] = magneticValues[0];
					compassValues[1] = magneticValues[1];
					compassValues[2] = magneticValues[2];
					compassValues[3] = angle;

					// True heading: add declination when the last fix is recent enough
					if (lastLocation != null && System.currentTimeMillis() - lastLocation.getTime() < 1200000L)
					{
						GeomagneticField geomagneticField = new GeomagneticField((float) lastLocation.getLatitude(), (float) lastLocation.getLongitude(), (float) lastLocation.getAltitude(), lastLocation.getTime());
						angle += geomagneticField.getDeclination();
					}
					while (angle >= 360.0f)
						angle -= 360.0f;
					if (angle < 0.0f)
						angle += 360.0f;
					compassValues[4] = angle;

					unityPlayer.queueEvent(compassRunnable);
				}
				return;
			case Sensor.TYPE_ROTATION_VECTOR:
				rawQuaternion[0] = event.values[0];
				rawQuaternion[1] = event.values[1];
				rawQuaternion[2] = event.values[2];
				// A three-value rotation vector has no scalar part, so w is rebuilt to make a unit
				// quaternion. For example, (0.6, 0, 0) gives w = 0.8, and a sum of squares of 1 or
				// more gives 0.
				if (event.values.length == 4)
					rawQuaternion[3] = event.values[3];
				else
				{
					float sumOfSquares = rawQuaternion[0] * rawQuaternion[0] + rawQuaternion[1] * rawQuaternion[1] + rawQuaternion[2] * rawQuaternion[2];
					rawQuaternion[3] = (sumOfSquares < 1.0f) ? (float)Math.sqrt(1.0f - sumOfSquares) : 0.0f;
				}
				// Quaternion product with the display rotation
				attitude[0] = rawQuaternion[3] * rotationMatrices[orientation][0] + rawQuaternion[0] * rotationMatrices[orientation][3] + rawQuaternion[1] * rotationMatrices[orientation][2] - rawQuaternion[2] * rotationMatrices[orientation][1];
				attitude[1] = rawQuaternion[3] * rotationMatrices[orientation][1] + rawQuaternion[1] * rotationMatrices[orientation][3] + rawQuaternion[2] * rotationMatrices[orientation][0] - rawQuaternion[0] * rotationMatrices[orientation][2];
				attitude[2] = rawQuaternion[3] * rotationMatrices[orientation][2] + rawQuaternion[2] * rotationMatrices[orientation][3] + rawQuaternion[0] * rotationMatrices[orientation][1] - rawQuaternion[1] * rotationMatrices[orientation][0];
				attitude[3] = rawQuaternion[3] * rotationMatrices[orientation][3] - rawQuaternion[0] * rotationMatrices[orientation][0] - rawQuaternion[1] * rotationMatrices[orientation][1] - rawQuaternion[2] * rotationMatrices[orientation][2];
				unityPlayer.queueEvent(attitudeRunnable);
				return;
		}
	}

	/**
	 * Row r is a quaternion (x, y, z, w) for display rotation r, multiplied on the right of the
	 * sensor quaternion. Row 0 is the identity, so at rotation 0 the raw value passes through. The
	 * index comes straight from getOrientation and must lie in 0-3.
	 */
	private static final float rotationMatrices[][] = new float[][]
			{
					{0.0f, 0.0f, 0.0f, 1.0f},
					{0.0f, 0.0f, 0.5f * (float) Math.sqrt(2.0), -0.5f * (float) Math.sqrt(2.0)},
					{0.0f, 0.0f, 1.0f, 0.0f},
					{0.0f, 0.0f, -0.5f * (float) Math.sqrt(2.0), -0.5f * (float) Math.sqrt(2.0)}
			};

	@Override
	public final void onStatusChanged(String s, int i, Bundle bundle)
	{
	}
}
