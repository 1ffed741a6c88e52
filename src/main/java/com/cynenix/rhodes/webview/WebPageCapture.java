/*
 * Captures web pages for diagnostics. For each navigation it saves the page's HTML, fetched
 * sub-resources and images under a per-page folder, can save a JPEG screenshot of a view, and
 * hands the collected text to registered content listeners. Resource URLs arrive through
 * setLoadResourceURLsList into a shared list. doCaptureWebPageSource later drains that list on a
 * worker thread, calls setURLsList to pick the target folder and detect revisits, then sends each
 * URL to the image or text writer. Folder paths, the visited-URL list and the index counter are
 * static and shared by all instances, while the timestamp and content holders belong to one
 * instance; files are written only while the current session's capture setting is on.
 */
package com.cynenix.rhodes.webview;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.session.ConfigData;
import com.cynenix.rhodes.util.PerformOnUiThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebPageCapture {
	
	private static final String TAG = "WebPageCapture";

	public static boolean isFolderCreationRequired = false;
	public static String mWebPageSourceRootFolderName = Environment.getExternalStorageDirectory() + "/Android/data/com.symbol.enterprisebrowser/Diagnostic";
	
	public static String mWebPageSourceRootRenamedFolderName = Environment.getExternalStorageDirectory() + "/Android/data/com.symbol.enterprisebrowser/OldDiagnostic";
	
	/**
	 * Folder for page sources; each page gets a subfolder named by setURLsList.
	 */
	public static String mWebPageSourceParentFolderName = mWebPageSourceRootFolderName + File.separator + "WebPageSource";
	
	/**
	 * Destination of the JPEG files written by doScreenCapture.
	 */
	public static String mScreenCaptureParentFolderName = mWebPageSourceRootFolderName + File.separator + "WebPageScreen";
	
	/**
	 * Folder for the page currently being captured. setURLsList overwrites it on every call and
	 * all three writers put their files here, so its value is shared by every instance and thread.
	 */
	public static String mWebPageSourceActualFolderName = "";
	
	/**
	 * Resource URLs reported since the last drain; setLoadResourceURLsList fills it and
	 * doCaptureWebPageSource empties it in one locked step.
	 */
	public static List<String> onLoadResourceURLsList = Collections.synchronizedList(new ArrayList<String>());
	
	/**
	 * Page URLs already seen in this process; a URL found here marks a revisit, whose files are
	 * not written again. Nothing in this class removes entries.
	 */
	public static List<String> mURLsList = new ArrayList<String>();
	
	/**
	 * Counter for names of resources whose URL ends in '/', giving index0, index1 and so on across
	 * all instances.
	 */
	public static int indexConst = 0;
	/**
	 * Suffix appended to every folder and file name this instance builds, which keeps captures
	 * from different instances apart.
	 */
	private String timeStamp = "";
	
	/**
	 * True once the first non-image URL of the current batch has been handled as the main page; it
	 * is reset after each batch.
	 */
	private boolean isFirstTimeMainURLCaptured = false;
	
	/**
	 * Main page URL and text passed to onWebPageHTMLContent.
	 */
	private WebPageHTMLContent webPageHTMLContent = null;
	/**
	 * Page URL, its text and the text of each fetched sub-resource, passed to
	 * onWebPageHTMLResourceContent. The resource list grows across batches of this instance and is
	 * emptied only by the constructor.
	 */
	private WebPageHTMLResourceContent webPageHTMLResourceContent = null;
	
	public WebPageCapture(String webPageCapturetimeStamp) {
		
		timeStamp = webPageCapturetimeStamp;
		
		webPageHTMLContent = new WebPageHTMLContent();
		webPageHTMLContent.url = "";
		webPageHTMLContent.urlContent = "";
		
		webPageHTMLResourceContent = new WebPageHTMLResourceContent();
		webPageHTMLResourceContent.url = "";
		webPageHTMLResourceContent.urlContent = "";
		webPageHTMLResourceContent.urlResourcesContent.clear();
		
		// Creates the root, source and screen folders up front only when the current session's
		// capture setting is on. setURLsList later creates per-page folders with mkdirs, which
		// also makes any missing parents.
		ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
		if(mConfigData.getWebPageCaptureSettingVal()) {
			createFolder(mWebPageSourceRootFolderName);
			createFolder(mWebPageSourceParentFolderName);
			createFolder(mScreenCaptureParentFolderName);
		}
		
	}
	
	/**
	 * True when at least one listener is registered; doCaptureWebPageSource uses it to decide
	 * whether a revisited page is still fetched.
	 */
	public static boolean isAnyOneRegistered() {
		
		return WebPageContentListener.getListeners().size() > 0;
	}
	
	/**
	 * Deletes a file tree depth first, because File.delete cannot remove a non-empty directory. If
	 * listing returns null it returns early before deleting the directory itself, and errors are
	 * only logged.
	 */
	public static void deleteFolder(File mFileOrDirectory) {
        try {
            
            if (mFileOrDirectory.exists()){
                File[] files = mFileOrDirectory.listFiles();
                if (null == files){
                    return;
                }
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isDirectory())
                    {
                    	deleteFolder(files[i]);
                    }
                    else
                    {
                        files[i].delete();    
                    }
                }
            }
            mFileOrDirectory.delete();
        } catch (Exception e) {
        	e.printStackTrace();
        	Logger.T(TAG, "deleteFolder::Something went wrong!!");
		}
    }
	
	/**
	 * Creates folderName and any missing parents. A null or empty name, an existing folder and a
	 * failed mkdirs are all only logged, so callers cannot tell whether the folder exists
	 * afterwards.
	 */
	public void createFolder(String folderName) {
    	
    	try {
    		
        	if(!(null!=folderName && !folderName.isEmpty())) {
        		Logger.T(TAG, "createFolder::Not valid foldername.");
        	} else {
        		File file = new File(folderName);
	    		if(!file.exists()) {
	            	if(file.mkdirs()) {
	            		Logger.T(TAG, "createFolder::Folder created.");
	            	} else {
	            		Logger.T(TAG, "createFolder::Folder not created.");
	            	}
	            } else {
	            	Logger.T(TAG, "createFolder::Folder:" + folderName + " already present.");
	            }
        	}
		} catch (Exception e) {
        	e.printStackTrace();
        	Logger.T(TAG, "createFolder::Something went wrong!!");
		}
    }
	
	/**
	 * Called for each loaded resource; the list is a synchronized wrapper, so this single add
	 * needs no further lock.
	 */
	public static void setLoadResourceURLsList(final String url) {
		
		try {
			onLoadResourceURLsList.add(url);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.T(TAG, "setLoadResourceURLsList::Something went wrong!!");
		}
	}

	public String checkUrlAndGetName(String url) {
		
		try {
			
			String loadString = url.substring(url.lastIndexOf('/')+1);
			if(loadString.isEmpty()) {
				// URL ends with '/': use the last non-empty path part instead
				String localPart = url.substring(url.indexOf("//") + 2);
				while(!localPart.isEmpty()) {
					String tempLocalPart = localPart.substring(localPart.indexOf('/') + 1);
					if(tempLocalPart.isEmpty()) {
						loadString = localPart.replaceAll("[\"*/:<>?\\\\|]","");
						return loadString.concat("_" + timeStamp);
					} else {
						localPart = tempLocalPart;
					}
				}
			}
			loadString = url.substring(url.lastIndexOf('/')+1);
			loadString = loadString.replaceAll("[\"*/:<>?\\\\|]","");
			loadString = loadString.concat("_" + timeStamp);
			return loadString;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.T(TAG, "checkUrlAndGetName::Something went wrong!!");
		}
		return "";
		
	}
	
	/**
	 * Returns at once. A worker thread builds the name segment_timestamp.jpg, waits 500 ms, then
	 * posts the drawing to the UI thread, where View drawing-cache calls must run. The bitmap is
	 * made before the cache is disabled and is written as JPEG at quality 100 into the screen
	 * folder. Failures are only printed or logged.
	 */
	public void doScreenCapture(View v, final String url) {
		
		try {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
								
						final String actualFileName = checkUrlAndGetName(url).concat(".jpg");
								
						if((null!=actualFileName && !actualFileName.isEmpty())) {
												
							Thread.sleep(500);
							
							PerformOnUiThread.exec(new Runnable() {
								
								@Override
								public void run() {
									try {	
										
										String imagePath = mScreenCaptureParentFolderName + File.separator + actualFileName;
										File imageFile = new File(imagePath);
				    					
				    					FileOutputStream mFileOutputStream = new FileOutputStream(imageFile);
				    					
				    					v.setDrawingCacheEnabled(true);
				    					Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
				    					v.setDrawingCacheEnabled(false); // clear drawing cache
				    				
				    					b.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);
				    			        
				    					mFileOutputStream.flush(); 
				    					mFileOutputStream.close();
				    			        
				    				} catch (Exception e) {
				    					e.printStackTrace();
									}				
								}
							});		
						} else {
							Logger.T(TAG, "doScreenCapture::Not valid filename.");
						}
					} catch (Throwable e) {
						e.printStackTrace();
						Logger.T(TAG, "doScreenCapture::run::Something went wrong!!");
					}
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.T(TAG, "doScreenCapture::Something went wrong!!");
		}
	}
	
	/**
	 * Downloads urlInfo as text; readLine drops line breaks, so the stored text has all its lines
	 * joined. With isHtmlResource false the text becomes the main content of both holders;
	 * otherwise it is appended to the resource list. The text is kept for listeners even on a
	 * revisit or with capture off, and only the file write into the current page folder depends on
	 * those two conditions.
	 */
	public void resourceWebPageCaptureExceptImage(final String urlInfo, final String actualFileName, final boolean isHtmlResource,  
			final boolean isNavigatedToSameURL) {
		
		try {
			URL mHTMLResourceURL = new URL(urlInfo);
			
			StringBuilder response = new StringBuilder();
			BufferedReader in = new BufferedReader(
					new InputStreamReader(mHTMLResourceURL.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
			{
				
				response.append(inputLine);
			}
			
			if(!isHtmlResource) {
				webPageHTMLContent.urlContent = response.toString();
				webPageHTMLResourceContent.urlContent = response.toString();
			} else {
				webPageHTMLResourceContent.urlResourcesContent.add(response.toString());
			}
			
			in.close();
			
			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
			if(mConfigData.getWebPageCaptureSettingVal() && !isNavigatedToSameURL) {
			
				String filePath = mWebPageSourceActualFolderName + File.separator + actualFileName;
				File mHTMLFile = new File(filePath);
				mHTMLFile.createNewFile();
				FileOutputStream fOutStream = new FileOutputStream(mHTMLFile);
				OutputStreamWriter  myOutWriter =new OutputStreamWriter(fOutStream);
				myOutWriter.append(response.toString());			
				myOutWriter.close();				
				fOutStream.close();
			
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			Logger.T(TAG, "resourceWebPageCaptureExceptImage::Something went wrong!!");
		}
	}
	
	/**
	 * Saves the caller's page text wrapped in html tags under actualFileName, with no download. It
	 * stores the same wrapped text in both holders whatever the setting or revisit state.
	 */
	public void mainWebPageCaptureExceptImage(final WebView view, final String actualFileName, final boolean isNavigatedToSameURL, final String mainPageContent) {
		
		try {				
			
			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
			if(mConfigData.getWebPageCaptureSettingVal() && !isNavigatedToSameURL) {
				
				String filePath = mWebPageSourceActualFolderName + File.separator + actualFileName;
				File mHTMLFile = new File(filePath);
				mHTMLFile.createNewFile();
				FileOutputStream fOutStream = new FileOutputStream(mHTMLFile);
				OutputStreamWriter  myOutWriter =new OutputStreamWriter(fOutStream);					
				myOutWriter.append("<html>" + mainPageContent + "</html>");					
				myOutWriter.close();
				
				fOutStream.close();
							
			}
			
			webPageHTMLContent.urlContent = "<html>" + mainPageContent + "</html>";
			webPageHTMLResourceContent.urlContent = "<html>" + mainPageContent + "</html>";
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.T(TAG, "mainWebPageCaptureExceptImage::Something went wrong!!");
		}
	}
		
	/**
	 * Copies the image at urlInfo byte for byte, in 1 KB chunks, into the current page folder.
	 * Unlike the text writers, it neither fetches nor stores anything when capture is off or the
	 * page is a revisit.
	 */
	public void resourceWebPageImageCapture(final String urlInfo, final String actualFileName, final boolean isNavigatedToSameURL) {
		
		try {	
			
			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
			if(mConfigData.getWebPageCaptureSettingVal() && !isNavigatedToSameURL){
				
				File destFile = new File(mWebPageSourceActualFolderName, actualFileName);
		
        		URL url = new URL(urlInfo);
        	    InputStream is = url.openStream();        	    
        	    OutputStream os = new FileOutputStream(destFile);

        	    byte[] b = new byte[1024];
        	    int length;

        	    while ((length = is.read(b)) != -1) {
        	        os.write(b, 0, length);
        	    }

        	    is.close();
        	    os.close();
        	    
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.T(TAG, "resourceWebPageImageCapture::Something went wrong!!");
		}
	}
	
	/**
	 * Points the shared page folder at the source folder plus name_timestamp for url, then returns
	 * true if url was already captured in this process (exact string match). For a new url it
	 * creates the folder when capture is on and records the url. Any exception also returns true,
	 * which turns off every file write for this page.
	 */
	public boolean setURLsList(final String url) {
		
		boolean retVal = false;
		try {
			
			String actualFolderName = checkUrlAndGetName(url);
			mWebPageSourceActualFolderName = mWebPageSourceParentFolderName + File.separator + actualFolderName;
			
			int size = mURLsList.size();
			if(size != 0) {
				List<String> listOfNavigatedURLs = new ArrayList<String>();
				for(int i = 0; i < size; i++) {
					listOfNavigatedURLs.add(mURLsList.get(i));
				}
				
				size = listOfNavigatedURLs.size();
				for(int i = 0; i < size; i++) {
					if(url.equals(listOfNavigatedURLs.get(i))) {
						retVal = true;
						break;
					}
				}
				listOfNavigatedURLs.clear();
			}
			
			if(!retVal) {
				ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
				if(mConfigData.getWebPageCaptureSettingVal()) {
					createFolder(mWebPageSourceActualFolderName);
				}
				mURLsList.add(url);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			retVal = true;
			Logger.T(TAG, "setURLsList::Something went wrong!!");
		}
		
		return retVal;
		
	}
		
	/**
	 * Returns at once and does the work on a new thread. A revisited page with no listeners only
	 * discards the collected resource URLs. Otherwise the URLs are drained and handled one by one,
	 * with file writes skipped on revisits so that listeners still receive the fetched text.
	 */
	public void doCaptureWebPageSource(final WebView view, final String url, final String mainPageContent) {
		
		try {	
				
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {						

					boolean isNavigatedToSameURL = setURLsList(url);
					
					if((isNavigatedToSameURL) && !(WebPageCapture.isAnyOneRegistered())) {
						onLoadResourceURLsList.clear();
					} else {
						
						int size;
						List<String> listOfResourceURLs = new ArrayList<String>();
						// The browser thread adds URLs meanwhile, so the copy and the clear are one step.
						synchronized(onLoadResourceURLsList) {
							size = onLoadResourceURLsList.size();
							for(int i = 0; i < size; i++) {
								listOfResourceURLs.add(onLoadResourceURLsList.get(i));
							}
							onLoadResourceURLsList.clear();
						}
						
						String urlInfo = "";
						String actualFileName = "";
						
						size = listOfResourceURLs.size();
						boolean checkIfImage;
						boolean isHTMLResource = false;					
						
						for(int i = 0; i < size; i++) {
							urlInfo = listOfResourceURLs.get(i);
							
							// The name is the last path segment; a URL ending in '/' gets index0,
							// index1 and so on from the shared counter.
							actualFileName = urlInfo.substring(urlInfo.lastIndexOf('/')+1);
							if(actualFileName.isEmpty()) {
								actualFileName = "index" + indexConst; 
								indexConst++;
							}	
							
							ImageChecker checkImageUrl = new ImageChecker();						 
							checkIfImage = checkImageUrl.accept(new File(urlInfo));
							
							Logger.T(TAG, "*********************************************");
							Logger.T(TAG, "doCaptureWebPageSource::URL:" + urlInfo);
							Logger.T(TAG, "*********************************************");		
							
							// Unlike checkUrlAndGetName, the forbidden characters are replaced by
							// '_' rather than removed, and no timestamp is added.
							actualFileName = actualFileName.replaceAll("[\"*/:<>?\\\\|]","_");

							if(checkIfImage) {
								resourceWebPageImageCapture(urlInfo, actualFileName, isNavigatedToSameURL);
							} else {
								
								// The first non-image URL of the batch is treated as the main
								// page. For an http or https page the caller's mainPageContent is
								// saved under that URL's name instead of being downloaded; any
								// other page is downloaded with isHTMLResource still false, so it
								// fills the main content.
								if(!isFirstTimeMainURLCaptured) {	
									
									if((url.toLowerCase().contains("http://")) || (url.toLowerCase().contains("https://"))) {	
										
										mainWebPageCaptureExceptImage(view, actualFileName, isNavigatedToSameURL, mainPageContent);										
										
									} else {
										resourceWebPageCaptureExceptImage(urlInfo, actualFileName, 
												isHTMLResource, isNavigatedToSameURL);	
									}	
									
									isFirstTimeMainURLCaptured = true;
									
									webPageHTMLContent.url = url;
									webPageHTMLResourceContent.url = url;									
									
									// Listeners get the main page content once per batch, right
									// after the first non-image URL.
									for(IWebPageContentListener listener : WebPageContentListener.getListeners()) {
										listener.onWebPageHTMLContent(webPageHTMLContent);									
									}													
								} else {
									if(!url.toLowerCase().contains(urlInfo.toLowerCase())) {
											
										isHTMLResource = true;
										
										resourceWebPageCaptureExceptImage(urlInfo, actualFileName, 
												isHTMLResource, isNavigatedToSameURL);	
									}
								}
							}
							
							Logger.T(TAG, "*********************END*********************");
						}
						
						// Reset so the next batch again treats its first non-image URL as the main
						// page.
						isFirstTimeMainURLCaptured = false;
						listOfResourceURLs.clear();
					
					}
					
					// Reached from both branches; in the discard branch no listener is registered,
					// so nothing is sent.
					for(IWebPageContentListener listener : WebPageContentListener.getListeners()) {
						listener.onWebPageHTMLResourceContent(webPageHTMLResourceContent);
					}
				}
			});
			thread.start();
				
		} catch (Exception e) {
			e.printStackTrace();
			Logger.T(TAG, "doCaptureWebPageSource::Something went wrong!!");
		}
		
	}

}
