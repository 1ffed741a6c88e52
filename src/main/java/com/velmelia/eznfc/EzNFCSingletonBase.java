/*
 * Collects seven Runnable wrappers, one for each IEzNFCSingleton method, so each call can be
 * handed to anything that runs Runnables. At construction, each task stores the singleton, the
 * IMethodResult and, for the two setters, the boolean argument. When run, it calls the matching
 * method with those stored values. Any Throwable from that call is passed to result.set instead of
 * propagating, so the caller learns of the failure through the same result object it supplied.
 */
package com.velmelia.eznfc;

import com.cynenix.rhodes.api.IMethodResult;

public abstract class EzNFCSingletonBase
{

	/**
	 * Task for disableRead. Its arguments are fixed when the task is built, not when it runs.
	 */
	public static class disableReadTask implements Runnable
	{
		private IEzNFCSingleton mApiSingleton;
		private IMethodResult mResult;
		
		public disableReadTask(IEzNFCSingleton obj, IMethodResult result) {
    		mApiSingleton = obj;
    		mResult = result;
		}

	    public void run()
	    {
	    	try {
	    		mApiSingleton.disableRead(mResult);
			} catch (Throwable ex) {
				// Catching Throwable rather than only Exception means Errors also reach the result
				// instead of escaping run on the executing thread.
				mResult.set(ex);
			}
	    }
	}

	public static class enableReadTask implements Runnable
	{
		private IEzNFCSingleton mApiSingleton;
		private IMethodResult mResult;
		
		public enableReadTask(IEzNFCSingleton obj, IMethodResult result) {
    		mApiSingleton = obj;
    		mResult = result;
		}

	    public void run()
	    {
	    	try {
	    		mApiSingleton.enableRead(mResult);
			} catch (Throwable ex) {
				mResult.set(ex);
			}
	    }
	}

	public static class enableAdapterTask implements Runnable
	{
		private IEzNFCSingleton mApiSingleton;
		private IMethodResult mResult;
		
		public enableAdapterTask(IEzNFCSingleton obj, IMethodResult result) {
    		mApiSingleton = obj;
    		mResult = result;
		}

	    public void run()
	    {
	    	try {
	    		mApiSingleton.enableAdapter(mResult);
			} catch (Throwable ex) {
				mResult.set(ex);
			}
	    }
	}

	/**
	 * The flag is copied into a primitive field at construction, so later changes by the caller do
	 * not affect the value passed in run.
	 */
	public static class setIsEnabledTask implements Runnable
	{
		private IEzNFCSingleton mApiSingleton;
		private boolean isEnabled;
		private IMethodResult mResult;
		
		public setIsEnabledTask(IEzNFCSingleton obj, boolean isEnabled, IMethodResult result) {
    		mApiSingleton = obj;
			this.isEnabled = isEnabled;
    		mResult = result;
		}

	    public void run()
	    {
	    	try {
	    		mApiSingleton.setIsEnabled(isEnabled, mResult);
			} catch (Throwable ex) {
				mResult.set(ex);
			}
	    }
	}

	/**
	 * Getter tasks carry no argument besides the result object.
	 */
	public static class getIsEnabledTask implements Runnable
	{
		private IEzNFCSingleton mApiSingleton;
		private IMethodResult mResult;
		
		public getIsEnabledTask(IEzNFCSingleton obj, IMethodResult result) {
    		mApiSingleton = obj;
    		mResult = result;
		}

	    public void run()
	    {
	    	try {
	    		mApiSingleton.getIsEnabled(mResult);
			} catch (Throwable ex) {
				mResult.set(ex);
			}
	    }
	}

	/**
	 * Same shape as setIsEnabledTask, but forwards the stored isSupported flag.
	 */
	public static class setIsSupportedTask implements Runnable
	{
		private IEzNFCSingleton mApiSingleton;
		private boolean isSupported;
		private IMethodResult mResult;
		
		public setIsSupportedTask(IEzNFCSingleton obj, boolean isSupported, IMethodResult result) {
    		mApiSingleton = obj;
			this.isSupported = isSupported;
    		mResult = result;
		}

	    public void run()
	    {
	    	try {
	    		mApiSingleton.setIsSupported(isSupported, mResult);
			} catch (Throwable ex) {
				mResult.set(ex);
			}
	    }
	}

	public static class getIsSupportedTask implements Runnable
	{
		private IEzNFCSingleton mApiSingleton;
		private IMethodResult mResult;
		
		public getIsSupportedTask(IEzNFCSingleton obj, IMethodResult result) {
    		mApiSingleton = obj;
    		mResult = result;
		}

	    public void run()
	    {
	    	try {
	    		mApiSingleton.getIsSupported(mResult);
			} catch (Throwable ex) {
				mResult.set(ex);
			}
	    }
	}

}
