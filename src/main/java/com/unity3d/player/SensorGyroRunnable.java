/*
 * Sends the gyroscope fields last stored by the shared handler, with their timestamp, to
 * nativeGyro.
 */
package com.unity3d.player;

final class SensorGyroRunnable implements Runnable
{
	private SensorLocationHandler sensors;

	SensorGyroRunnable(SensorLocationHandler sensors)
	{
		this.sensors = sensors;
	}

	@Override
	public final void run()
	{
		sensors.unityPlayer.nativeGyro(sensors.gyroX, sensors.gyroY, sensors.gyroZ, sensors.gyroTimestamp);
	}
}
