package com.lanvebex.catweb.databackend.resourcemanager;

/**
 * Stand-in for a portal data driver; its state follows the setting driver.state.
 */
public class CDriver
{
	public static final int NON_RUNNING = 0;
	public static final int RUNNING = 1;

	public int getState()
	{
		return "non_running".equals(DataSettingManager.setting("driver.state")) ? NON_RUNNING : RUNNING;
	}
}
