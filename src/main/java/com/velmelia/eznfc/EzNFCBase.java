/*
 * Base for EzNFC that adds nothing beyond passing the id up to RhoApiObject.
 */
package com.velmelia.eznfc;

import com.cynenix.rhodes.api.RhoApiObject;

public class EzNFCBase extends RhoApiObject
{
	public EzNFCBase(String id) {
		super(id);
	}
}
