/*
 * Abstract ad record holding public display fields and an empty policy class.
 */
package com.base.ad;

public abstract class BaseAd {
	public String uuid;
	public String icon;
	public String text;
	public String title;
	public String action;
	public ShowPolicy show_policy;
	public Object details;
	
	public class ShowPolicy{
		
	}
}
