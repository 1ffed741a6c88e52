/*
 * Combines the object-factory and singleton-factory contracts for this extension and fixes their
 * type parameters.
 */
package com.velmelia.eznfc;

import com.cynenix.rhodes.api.IRhoApiFactory;
import com.cynenix.rhodes.api.IRhoApiSingletonFactory;

public interface IEzNFCFactory extends IRhoApiFactory<IEzNFC>, IRhoApiSingletonFactory<IEzNFCSingleton> {
    IEzNFCSingleton getApiSingleton();
    IEzNFC getApiObject(String id);
}
