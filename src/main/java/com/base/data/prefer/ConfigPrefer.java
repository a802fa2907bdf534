/*
 * Lazily created singleton over the "Config" preferences file, built with double-checked locking
 * on first getInstance call.
 */
package com.base.data.prefer;

/**
 * 提供基础配置信息,
 */
public class ConfigPrefer extends BasePrefer {
	protected ConfigPrefer(String preferName) {
		super(preferName);
	}

	private static ConfigPrefer instance;

	/**
	 * The first call needs BaseApp.APP already set.
	 */
	public static ConfigPrefer getInstance() {
		if (instance == null) {
			synchronized (ConfigPrefer.class) {
				if (instance == null) {
					instance = new ConfigPrefer("Config");
				}
			}
		}
		return instance;
	}
}
