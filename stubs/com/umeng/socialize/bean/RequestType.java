package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK (not served): the kind of service asked for. */
public enum RequestType {
	SOCIAL
}
