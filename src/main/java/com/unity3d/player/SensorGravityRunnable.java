/*
 * Sends the gravity fields last stored by the shared handler, with their event timestamp, to
 * nativeGravity.
 */
package com.unity3d.player;

final class SensorGravityRunnable implements Runnable
{
	private SensorLocationHandler sensors;

	SensorGravityRunnable(SensorLocationHandler sensors)
	{
		this.sensors = sensors;
	}

	@Override
	public final void run()
	{
		sensors.unityPlayer.nativeGravity(sensors.gravityX, sensors.gravityY, sensors.gravityZ, sensors.gravityTimestamp);
	}
}
