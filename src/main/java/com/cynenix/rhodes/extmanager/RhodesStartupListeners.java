/*
 * Holds a fixed list of fully qualified class names in a single static array, filled once when the
 * class is initialized and readable by other code in this package.
 */
package com.cynenix.rhodes.extmanager;

/**
 * The class has package-private access, so only code in the same package can reach the public
 * field through it.
 */
class RhodesStartupListeners {
    // Fully qualified class names of the startup listeners
    public static final String[] ourRunnableList;
    static {
        // The static block runs once, before the field is first read, so readers always see the
        // filled array, with its entries in the order written here.
        ourRunnableList = new String[] {
        "",
       "com.symbol.rho.coreapi.RhodesListener",
        "com.velmelia.emdk3.EMDK3RhoListener",
        "com.rhoelementsext.RhoElementsProxy",
        "com.velmelia.barcode.BarcodeFactoryRhoListener",
        "com.velmelia.listener.DeviceCommonListener",
        "com.symbol.enterprisebrowser.EBLicense",
        "com.velmelia.mediaplayer.MediaplayerRhoListener",
        "com.symbol.rho.screenorientation.ScreenOrientationRhoListener",
        "com.velmelia.connectionchecking.ConnectionCheckingListener",
        "com.velmelia.mediacapture.RhoListener",
        "com.velmelia.dominjector.DOMInjectorListener",
        "com.velmelia.shortcutgenerator.ShortcutListener",
        "com.velmelia.mx.MxListener",
        "com.velmelia.sip.SipListener",
        "com.velmelia.eznfc.EzNFCListener",
       "com.velmelia.ekb.EkbRhoListner",
       "com.velmelia.signalindicators.SignalIndicatorsRhoListener",
       "com.velmelia.keycapture.KeyCaptureRhoListener"
        };
    }

}
