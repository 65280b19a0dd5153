/*
 * Plain holder of four ints copied from broadcast extras. Level counts against scale, so the
 * percentage is level * 100 / scale; for example, 45 of 100 is 45%.
 */
package com.priderex.caesar.sdksync.battery;

/**
 * The battery state from the last ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryInfoModel {
	private int level;
	private int scale;
	private int status;
	private int plugged;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPlugged() {
		return plugged;
	}

	public void setPlugged(int plugged) {
		this.plugged = plugged;
	}
}
