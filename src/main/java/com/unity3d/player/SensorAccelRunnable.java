/*
 * Sends the accelerometer fields last stored by the shared handler, with their event timestamp, to
 * nativeSensor.
 */
package com.unity3d.player;

final class SensorAccelRunnable implements Runnable
{
	private SensorLocationHandler sensors;

	SensorAccelRunnable(SensorLocationHandler sensors)
	{
		this.sensors = sensors;
	}

	@Override
	public final void run()
	{
		sensors.unityPlayer.nativeSensor(sensors.accelX, sensors.accelY, sensors.accelZ, sensors.accelTimestamp);
	}
}
