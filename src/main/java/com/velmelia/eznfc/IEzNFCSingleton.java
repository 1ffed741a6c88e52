/*
 * Contract for the extension singleton: seven void methods, each reporting its outcome through the
 * IMethodResult it is given rather than through a return value. It also defines string constants
 * in blank-line-separated groups. The two PROPERTY_ names match the isEnabled and isSupported
 * setter and getter pairs.
 */
package com.velmelia.eznfc;

import com.cynenix.rhodes.api.IMethodResult;

public interface IEzNFCSingleton {
	public static final String HK_TAG_ID_HEXA = "TagIDHexa";
	public static final String HK_TAG_TECHNOLOGIES = "TagTechnologies";
	public static final String HK_TAG_MANUFACTURER_NAME = "TagManufacturerName";

	public static final String HK_ENCODING_FORMAT = "EncodingFormat ";
	public static final String HK_TNF = "TNF";
	public static final String HK_TYPE = "Type";
	public static final String HK_ID = "ID";
	public static final String HK_PAYLOAD = "Payload";

	public static final String HK_ATQA = "ATQA";
	public static final String HK_SAK = "SAK";
	public static final String HK_ATS = "ATS";

	public static final String PROPERTY_IS_ENABLED = "isEnabled";
	public static final String PROPERTY_IS_SUPPORTED = "isSupported";
	public static final String HK_RESULT = "result";

	/**
	 * The result object is the last parameter of each method, matching how the EzNFCSingletonBase
	 * tasks call them.
	 */
	public void enableRead(IMethodResult result);
	
	public void disableRead(IMethodResult result);
	
	public void enableAdapter(IMethodResult result);
	
	public void setIsEnabled(boolean isEnabled, IMethodResult result);
	
	public void getIsEnabled(IMethodResult result);
	
	public void setIsSupported(boolean isSupported, IMethodResult result);
	
	public void getIsSupported(IMethodResult result);
	
}
