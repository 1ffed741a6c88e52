/*
 * Concrete API object whose constructor just forwards the id to EzNFCBase.
 */
package com.velmelia.eznfc;

public class EzNFC extends EzNFCBase implements IEzNFC
{
	public EzNFC(String id) {
		super(id);
	}
}
