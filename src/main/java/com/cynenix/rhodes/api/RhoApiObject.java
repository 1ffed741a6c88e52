package com.cynenix.rhodes.api;

public class RhoApiObject implements IRhoApiObject {

	private final String mId;

	public RhoApiObject(String id) {
		mId = id;
	}

	@Override
	public String getId() {
		return mId;
	}
}
