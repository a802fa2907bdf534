package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK (not served): the service a share result belongs to. */
public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
