package com.symbol.mxmf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device management service's interface (the real one ships on the device): one
 * call, processXML, takes a provisioning document and answers with a result document. Only the
 * in-process binder of the stand-in service is served here.
 */
public interface IMxFrameworkService extends IInterface {

	String processXML(String xml) throws RemoteException;

	abstract class Stub extends Binder implements IMxFrameworkService {

		private static final String DESCRIPTOR = "com.symbol.mxmf.IMxFrameworkService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from another process gives null here, where an AIDL-generated stub wraps it in
		 * a proxy.
		 */
		public static IMxFrameworkService asInterface(IBinder binder) {
			return binder == null ? null : (IMxFrameworkService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
