/*
 * Serializable adapter item pairing an int type tag with any payload; serializing succeeds only if
 * object is serializable or null.
 */
package com.base.adapter;

import java.io.Serializable;

public class Item implements Serializable{
	private static final long serialVersionUID = -627103229112261394L;
	public int type;
	public Object object;

	public Item() {
	}

	public Item(int type) {
		this.type = type;
	}

	public Item(int type, Object obj) {
		this.type = type;
		this.object = obj;
	}
}
