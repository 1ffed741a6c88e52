/*
 * Static holder for the process-wide IEzNFCFactory. getInstance returns null until setInstance has
 * been called.
 */
package com.velmelia.eznfc;

@SuppressWarnings("rawtypes")
public class EzNFCFactorySingleton
{
    @SuppressWarnings("unchecked")
    private static IEzNFCFactory mFactory;
    
    /**
     * A later call replaces the factory stored by an earlier one.
     */
    @SuppressWarnings("unchecked")
    public static void setInstance(IEzNFCFactory factory)
    {
        mFactory = factory;
    }
    
    @SuppressWarnings("unchecked")
    public static IEzNFCFactory getInstance()
    {
        return mFactory;
    }
}
