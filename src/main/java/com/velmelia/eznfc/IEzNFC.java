/*
 * Marker interface that types EzNFC objects as Rhodes API objects. It declares no members.
 */
package com.velmelia.eznfc;

import com.cynenix.rhodes.api.IRhoApiObject;

public interface IEzNFC extends IRhoApiObject {
    
}
