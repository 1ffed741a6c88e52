/*
 * Reads a text configuration from external storage that ties input elements on trained web pages
 * to JSON feature settings, and turns those settings into JavaScript injected into the current web
 * view. The constructor calls initialise, which reads the file through getConfigInString, splits
 * it into entries and groups them into PageInfo records, each holding FieldInfo records.
 * handleProdOnpageFinished stores the loaded URL and injects a script that hands the page HTML to
 * di.sendWebPageSource. handleGetPageSource takes a page source string, matches every stored page
 * by cleaned HTML or by URL, and for each matched field calls convertJsonToScript. That method
 * merges the TTS, ASR, scanner, keyboard, printer and input-formatting fragments into one
 * onfocus/onblur pair. mCurrentURL and KeyboardDI.keyboardArray are shared state, so
 * handleProdOnpageFinished has to run before handleGetPageSource for the same page.
 */
package com.velmelia.rhoelements.appconfiguration;

import android.content.Context;
import android.os.Environment;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.IRhoWebView;
import com.cynenix.rhodes.util.ContextFactory;
import com.cynenix.rhodes.util.PerformOnUiThread;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class InputProfileHandler
{
   /**
    * Builds the path as external storage root + "/Android/data/" + package name +
    * "/appconfiguration.txt". It is computed once, when the class is initialised, so the activity
    * that safeGetInstance returns must exist before this class is first touched.
    */
   public static String mProfileDefFilePath = Environment.getExternalStorageDirectory()+"/Android/data/"+RhodesActivity.safeGetInstance().getPackageName()+"/"+"appconfiguration"+".txt";
    /**
     * Static, so every instance shares it, and each new handler overwrites it with the context
     * from ContextFactory.
     */
    static Context mContext = null;
   String mCurrentWebPageSource = "";
    /**
     * Written by handleProdOnpageFinished and compared with PageInfo.pageURL in
     * handleGetPageSource for URL-trained pages.
     */
    String mCurrentURL= "";
    /**
     * Rewritten for every config entry in initialise, so afterwards it holds the type of the last
     * entry parsed; handleGetPageSource only logs it and chooses the match mode from
     * PageInfo.webPageSRC instead.
     */
    String mTrainingType = "URL";
    /**
     * Kept as a field so the UI-thread runnable in handleGetPageSource can read the script after
     * it has been assembled.
     */
    private String keyboardScript = "";
    /**
     * Overwritten on every convertJsonToScript call, so it holds the printer fragment of the most
     * recently converted field.
     */
    private String printerScript = "";
    
    /**
     * The list has to be created before initialise runs, because initialise calls clear() on it
     * straight away.
     */
    public InputProfileHandler()
    {
        Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler constructor-before getting Context");
        mContext= ContextFactory.getContext();
        Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler constructor-after getting Context");
        Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler constructor-before creating  ArrayList");
        mArrPageInfo = new ArrayList<PageInfo>();
        Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler constructor-after creating  ArrayList");
        initialise();
    }
    
    /**
     * One entry per distinct trained page key (URL or page source). initialise fills it and
     * handleGetPageSource reads it.
     */
    ArrayList<PageInfo> mArrPageInfo;
    
    /**
     * One trained page. Only one of pageURL and webPageSRC is ever set, and handleGetPageSource
     * treats a null webPageSRC as meaning the page was trained by URL.
     */
    public class PageInfo
    {
        String pageURL;
        String webPageSRC;
        /**
         * Fields configured for this page, at most one per fieldID (compared case-insensitively),
         * as addFieldInfoinArray guarantees.
         */
        public ArrayList<FieldInfo> arrFieldInfo;
        
        void set_pageURL(String _pageURL)
        {
            this.pageURL = _pageURL;
        }
        
        void set_webPageSRC(String _webPageSRC)
        {
            this.webPageSRC = _webPageSRC;
        }
        
        void setarrFieldInfo(ArrayList<FieldInfo> _arrFieldInfo)
        {
            arrFieldInfo = _arrFieldInfo;
        }
        
    }
    
    /**
     * fieldID is used as an index into document.getElementsByTagName('input') in the injected
     * scripts (articles[fieldID]). scriptToInject holds the raw JSON feature configuration, not
     * JavaScript.
     */
    public class FieldInfo
    {
        String fieldID;
        String scriptToInject;
        
        void set_scriptToInject(String _scriptToInject)
        {
            scriptToInject = _scriptToInject;
        }
        
        void set_fieldID(String _fieldID)
        {
            fieldID= _fieldID;
        }

        
    }
    
    /**
     * Entries are separated by "EB_ELEMENTS_SEPERATOR", and each entry has three parts separated
     * by "EB_SEPERATOR": field index, page key, JSON. For example
     * "3EB_SEPERATOREBURL-/login.htmlEB_SEPERATOR{...}" yields field "3" on URL "/login.html",
     * while a page key without the "EBURL-" prefix is stored as page source. An exception in any
     * entry ends the loop, and the entries parsed before it stay in the list.
     */
    public void initialise()
    {
        try
        {
            String strFieldConfig = "";
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler initialise");
            // The file lines are joined without separators, so an entry may span several lines.
            String configData = getConfigInString();
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler initialise-configData:- "+ configData);
            Logger.T("EBZDIT","EBZDIT Inside initialise-before split");
            // An empty file gives a single empty element here. Indexing its second part then
            // throws, the exception is caught, and the list stays empty.
            String sarrPluginData[] = configData.split("EB_ELEMENTS_SEPERATOR");// in case multiple fields exists in the same page.
            Logger.T("EBZDIT","EBZDIT Inside initialise-after split-array length:- "+ sarrPluginData.length );
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler initialise-before clear arraylist");
            // Clearing first lets a repeated call rebuild the list rather than append duplicates.
            mArrPageInfo.clear();
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler initialise-before clear arraylist");
            for(int count = 0; count < sarrPluginData.length; count ++)
            {
                strFieldConfig =sarrPluginData[count] ;
                Logger.T("EBZDIT","EBZDIT Inside initialise-for loop-count:- "+ count);
                Logger.T("EBZDIT","EBZDIT Inside initialise-for loop-strFieldConfig :- "+ strFieldConfig );
                
                String fieldID = "";
                String currentURL = "";
                String curWebPageSrc = "";
                String strScripToBeInjected ="";
                
                String sarrFieldConfig[] = strFieldConfig.split("EB_SEPERATOR");
                // "EBURL-" is six characters long, so substring(6) removes exactly the prefix, for
                // example "EBURL-/a" becomes "/a".
                if(sarrFieldConfig[1].startsWith("EBURL-"))
                {
                    currentURL= sarrFieldConfig[1].substring(6);
                    mTrainingType = "URL";
                }
                else
                {
                    mTrainingType = "PAGESRC";
                    curWebPageSrc = sarrFieldConfig[1];
                }
                fieldID = sarrFieldConfig[0];
                // The third part is the JSON string, which is stored unparsed. It is parsed later,
                // once per page match, in convertJsonToScript.
                strScripToBeInjected = sarrFieldConfig[2];
                Logger.T("EBZDIT","EBZDIT Inside initialise-for loop-fieldID:- "+ fieldID);
                Logger.T("EBZDIT","EBZDIT Inside initialise-for loop-currentURL:- "+ currentURL);
                Logger.T("EBZDIT","EBZDIT Inside initialise-for loop-curWebPageSrc:- "+ curWebPageSrc);
                Logger.T("EBZDIT","EBZDIT Inside initialise-for loop-strScripToBeInjected:- "+ strScripToBeInjected);
                
                // Tracks the index of the page the iterator has just returned, so a matched page
                // can be written back with set at the same position.
                int arrListCount = 0;
                boolean bPageFound = false;
                
                Iterator<PageInfo> iteratorPageInfo =  mArrPageInfo.iterator();//loop over the array of pageinfo
                // When no page exists yet, the entry becomes the first page with a one-element
                // field list and no comparison is done.
                if (!iteratorPageInfo.hasNext())
                {
                    Logger.T("EBZDIT","EBZDIT Inside initialise-first page data being added");
                    FieldInfo myFieldInfo = new FieldInfo();
                    myFieldInfo.set_fieldID(fieldID);
                    myFieldInfo.set_scriptToInject(strScripToBeInjected);
                    ArrayList<FieldInfo> arrFieldInfo = new ArrayList<FieldInfo>();
                    arrFieldInfo.add(myFieldInfo);
                    
                    PageInfo myPageInfo = new PageInfo();
                    if(mTrainingType.equalsIgnoreCase("PAGESRC"))
                    {
                        Logger.T("EBZDIT","EBZDIT Inside initialise-Training type PageSRC" );
                        myPageInfo.set_webPageSRC(curWebPageSrc);
                    }
                    else
                    {
                        Logger.T("EBZDIT","EBZDIT Inside initialise-Training type URL" );
                        myPageInfo.set_pageURL(currentURL);
                    }
                    myPageInfo.setarrFieldInfo(arrFieldInfo);
                    mArrPageInfo.add(myPageInfo);
                    ++arrListCount;
                }
                else
                {
                    Logger.T("EBZDIT","EBZDIT Inside initialise-not first page");
                    // Every stored page is compared with the entry's key, case-insensitively. A
                    // match merges the field into that page through addFieldInfoinArray, which
                    // replaces any field with the same ID.
                    while(iteratorPageInfo.hasNext())
                    {
                        PageInfo myPageInfo = iteratorPageInfo.next();
                        
                        if(mTrainingType == "PAGESRC")
                        {
                            Logger.T("EBZDIT","EBZDIT Inside initialise-Training type PAGESRC" );
                            // A URL-trained page has a null webPageSRC, and equalsIgnoreCase(null)
                            // returns false, so URL pages never match a page-source entry.
                            if(curWebPageSrc.equalsIgnoreCase(myPageInfo.webPageSRC)) // current web page exists in arraylist of pageinfo
                            {
                                Logger.T("EBZDIT","EBZDIT Inside initialise-Training type PAGESRC-current webpage found-add field data there" );
                                
                                bPageFound = true;
                                ArrayList<FieldInfo> arrFieldInfo = myPageInfo.arrFieldInfo;
                                ArrayList<FieldInfo> arrUpdatedFieldInfo = addFieldInfoinArray(arrFieldInfo,fieldID, strScripToBeInjected);// call method addFieldInfoinArray to add FieldInfo instance in FieldInfo Arraylist    
                                myPageInfo.arrFieldInfo = arrUpdatedFieldInfo;// replace the field list of the PageInfo instance
                                
                                Logger.T("EBZDIT","EBZDIT Inside initialise-Training type PAGESRC-current webpage found-add field data there-before setting current pageinfo at " + arrListCount);
                                // Writes back the same object at the same index. ArrayList.set is
                                // not a structural change, so the running iterator stays valid.
                                mArrPageInfo.set(arrListCount, myPageInfo);
                                Logger.T("EBZDIT","EBZDIT Inside initialise-Training type PAGESRCcurrent webpage found-add field data there-after setting current pageinfo at " + arrListCount);
                            }
                            else
                            {
                                Logger.T("EBZDIT","EBZDIT Inside initialise-Training type PAGESRC-current webpage does not match the web page src data" );
                            }
                        }
                        else
                        {
                            Logger.T("EBZDIT","EBZDIT Inside initialise-Training type URL" );
                            // A page-source-trained page has a null pageURL, so it never matches a
                            // URL entry here.
                            if(currentURL.equalsIgnoreCase(myPageInfo.pageURL))// current web page exists in arraylist of pageinfo for URL
                            {
                                Logger.T("EBZDIT","EBZDIT Inside initialise-Training type URL-current webpage found-add field data there" );

                                bPageFound= true;
                                ArrayList<FieldInfo> arrFieldInfo = myPageInfo.arrFieldInfo;
                                ArrayList<FieldInfo> arrUpdatedFieldInfo = addFieldInfoinArray(arrFieldInfo,fieldID, strScripToBeInjected);// call method addFieldInfoinArray to add FieldInfo instance in FieldInfo Arraylist
                                myPageInfo.arrFieldInfo = arrUpdatedFieldInfo;// replace the field list of the PageInfo instance
                                
                                Logger.T("EBZDIT","EBZDIT Inside initialise-Training type URL-current webpage found-add field data there-before setting current pageinfo at " + arrListCount);
                                mArrPageInfo.set(arrListCount, myPageInfo);// update the PageInfo instance
                                Logger.T("EBZDIT","EBZDIT Inside initialise-Training type URL-current webpage found-add field data there-after setting current pageinfo at " + arrListCount);
                            }
                            else
                            {
                                Logger.T("EBZDIT","EBZDIT Inside initialise-Training type URL-current webpage url does not match the web page url data" );

                            }
                        }
                        // Incremented after every page, matched or not, so it always equals the
                        // index of the next element the iterator returns.
                        ++arrListCount;
                    }
                    // The new page is appended only after iteration has finished, because adding
                    // to the list while its iterator is active would make the next call to next()
                    // throw.
                    if(!bPageFound)// if page is not found in arraylist of page info then create new instance of page info and add it to arraylist
                    {
                        Logger.T("EBZDIT","EBZDIT Inside initialise-current webpage not found in arrayist add-page data" );

                        //Add FieldInfo element to arraylist of FieldInfo
                        FieldInfo myFieldInfo = new FieldInfo();
                        myFieldInfo.set_fieldID(fieldID);
                        myFieldInfo.set_scriptToInject(strScripToBeInjected);
                        ArrayList<FieldInfo> arrFieldInfo = new ArrayList<FieldInfo>();
                        arrFieldInfo.add(myFieldInfo);
                        
                        PageInfo myPageInfo = new PageInfo();
                        if(mTrainingType.equalsIgnoreCase("PAGESRC"))
                        {
                            Logger.T("EBZDIT","EBZDIT Inside initialise-Training type PageSRC-1" );
                            myPageInfo.set_webPageSRC(curWebPageSrc);
                        }
                        else
                        {
                            Logger.T("EBZDIT","EBZDIT Inside initialise-Training type URL-1" );
                            myPageInfo.set_pageURL(currentURL);
                        }
                        myPageInfo.setarrFieldInfo(arrFieldInfo);
                        mArrPageInfo.add(myPageInfo);
                    }
                }
                Logger.T("EBZDIT","EBZDIT Inside initialise-Arraylist Created-Intialisation finished" );
                
            }
        }
        catch(Exception ex)
        {
            Logger.E("EBZDIT","EBZDIT-Exception inside InputProfileHandler initialise:- " + ex.getMessage());
            ex.printStackTrace();
        }
    }
    
    /**
     * Puts a new FieldInfo into the given list. An existing entry whose ID matches
     * case-insensitively is replaced; otherwise the new one is appended, so the last config entry
     * for a field on a page wins. The list is changed in place and the same reference is returned.
     * For example, with fields ["1","2"] and new ID "2", the list keeps two entries and the second
     * holds the new script.
     */
    public ArrayList<FieldInfo> addFieldInfoinArray(ArrayList<FieldInfo> arrFieldInfoToBeUpdated, String fieldID, String strScripToBeInjected)
    {
        try
        {
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler addFieldInfoinArray-fieldID:-"+ fieldID);
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler addFieldInfoinArray-strScripToBeInjected:-"+ strScripToBeInjected);
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler addFieldInfoinArray-create FieldInfo Object");
            FieldInfo myFieldInfo = new FieldInfo();
            myFieldInfo.set_fieldID(fieldID);
            myFieldInfo.set_scriptToInject(strScripToBeInjected);
            Iterator<FieldInfo> iteratorFieldInfo =  arrFieldInfoToBeUpdated.iterator();
            int arrListCount = 0;
            // An empty list simply takes the new field as its first element.
            if (!iteratorFieldInfo.hasNext())
            {
                Logger.T("EBZDIT","EBZDIT Inside addFieldInfoinArray-No element in FiledInfo array.add first element");
                arrFieldInfoToBeUpdated.add(myFieldInfo);
            }
            else
            {
                boolean bFieldFound = false;
                while(iteratorFieldInfo.hasNext())
                {
                    Logger.T("EBZDIT","EBZDIT Inside addFieldInfoinArray  inside iteration-count" + arrListCount);
                    FieldInfo currentFieldInfo = iteratorFieldInfo.next();
                    if(currentFieldInfo.fieldID.equalsIgnoreCase(fieldID))
                    {
                        Logger.T("EBZDIT","EBZDIT Inside addFieldInfoinArray-Current field is found in Arraylist. update this FieldInfo Object with new value" + "-before setting :=arrListCount=" + arrListCount );
                        // set does not disturb the iterator. The loop keeps going, so every
                        // duplicate ID found is replaced by the same new instance.
                        arrFieldInfoToBeUpdated.set(arrListCount, myFieldInfo);
                        bFieldFound = true;
                        Logger.T("EBZDIT","EBZDIT Inside addFieldInfoinArray-Current field is found in Arraylist. after update this FieldInfo Object with new value" + "after setting" );
                    }
                    ++arrListCount;
                }
                // Appended only after the loop, when no existing ID matched, keeping one entry per
                // field.
                if(!bFieldFound)
                {
                    Logger.T("EBZDIT","EBZDIT Inside addFieldInfoinArray-current Field not found in arrayist add new field info" );
                    arrFieldInfoToBeUpdated.add(myFieldInfo);
                }
            }
        }
        catch(Exception ex)
        {
            Logger.E("EBZDIT","EBZDIT-Exception inside InputProfileHandler addFieldInfoinArray:- " + ex.getMessage());
            ex.printStackTrace();
        }
        return arrFieldInfoToBeUpdated;
    }
    
    /**
     * Returns the whole file as one string with line breaks removed. A missing or unreadable file
     * is logged and yields whatever was read so far, which is "" when opening fails.
     */
    public String getConfigInString()
    {
        String ret = "";
        BufferedReader myBufferedReader = null;
        
        try
        {
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler getConfigInString=filepath "+ mProfileDefFilePath);
            FileReader myFileReader = new FileReader(mProfileDefFilePath);
            BufferedReader reader = new BufferedReader(myFileReader);
            myBufferedReader = reader;
            String strLine="";
            
            strLine = reader.readLine();
            
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler getConfigInString-outside while loop :first sstrLine:- "+ strLine);
            while(strLine!=null)
            {
                Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler getConfigInString-while loop :strLine:- "+ strLine);
                // No newline is added between lines, so a separator broken across two lines still
                // matches when initialise splits the text.
                ret+=strLine;
                strLine = reader.readLine();
            }
            
            Logger.T("EBZDIT","EBZDIT-inside InputProfileHandler getConfigInString-file read successful-ret :- "+ ret);
        }
        catch(Exception ex)
        {
            Logger.E("EBZDIT","EBZDIT-Exception inside InputProfileHandler getConfigInString:- " + ex.getMessage());
        }
        finally
        {
            // Closing in finally releases the file on both the success and the failure path. A
            // failure while closing is only logged.
            if(myBufferedReader!=null)
            {
                try
                {
                    Logger.T("EBZDIT","EBZDIT  inside getConfigInString-inside finally-myBufferedReader not Null before close" );
                    myBufferedReader.close();
                    Logger.T("EBZDIT","EBZDIT  inside getConfigInString-inside finally-myBufferedReader not Null after close" );
                }
                catch(Exception e2)
                    {
                        Logger.E("EBZDIT","EBZDIT Exception while closing  myBufferedReader in getConfigInString:- "+ e2.getMessage());
                    }
            }
        }
        return ret;
    }
    /**
     * Runs when a page finishes loading. It stores the URL for later URL matching, empties
     * KeyboardDI.keyboardArray before the new page's field scripts are built, and asks the page
     * for its HTML through the current session's web view. Any failure, such as a missing session
     * entry, is logged and nothing is injected.
     */
    public void handleProdOnpageFinished(String myurl)
    {
        try
        {
            Logger.T("EBZDIT","EBZDIT Inside handleProdOnpageFinished-before getting webview instance-currentULmyurl:- " + myurl);
            mCurrentURL= myurl;
            KeyboardDI.keyboardArray="";
        IRhoWebView curIRhoWebview = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getWebviewInstanceObj().getIRhoWebViewObj();
            Logger.T("EBZDIT","EBZDIT Inside handleProdOnpageFinished-after getting webviewinstance" );
            
            Logger.T("EBZDIT","EBZDIT Inside handleProdOnpageFinished-before injecting  code to get the webviewsource" );
            // innerHTML of the html element excludes the html tag itself, so trained page sources
            // must have the same form to match after cleaning.
            String needsTobeinjected = "var webPageSrc = document.getElementsByTagName('html')[0].innerHTML; di.sendWebPageSource(webPageSrc);";
            // The "javascript:" scheme makes loadUrl run the snippet in the page currently loaded
            // rather than navigate.
            curIRhoWebview.loadUrl("javascript:"+needsTobeinjected);// get the page source from java to javascript.self notify javasript back to java
            Logger.T("EBZDIT","EBZDIT Inside handleProdOnpageFinished-after injecting  code to get the webviewsource" );

        }
        catch(Exception ex)
        {
            Logger.E("EBZDIT","EBZDIT Exception Inside handleProdOnpageFinished-" + ex.getMessage());
        }
    }
    
    private static String cleanTextContent(String text)
    {
        Logger.E("EBZDIT","EBZDIT Inside cleanTextContent" );

        // strips of all non-ASCII characters
        String ret="";
        try{
        ret = text.replaceAll("[^\\x00-\\x7F]", "");
            
            // erases all the ASCII control characters
        ret = ret.replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "");
            
            // removes non-printable characters from Unicode
        ret = ret.replaceAll("\\p{C}", "");
        ret = ret.trim();
        }
        catch(Exception ex)
        {
            Logger.E("EBZDIT","EBZDIT Exception Inside cleanTextContent-" + ex.getMessage());
            ex.printStackTrace();
        }
        return ret;
   }
    
    /**
     * For each trained page that matches the reported source or mCurrentURL, builds and injects
     * one focus/blur script per configured field. Afterwards it always injects the keyboard
     * script, whether or not any page matched. Each injection is posted to the UI thread, so the
     * scripts run after this method returns.
     */
    public void handleGetPageSource(String curWebPageSrc)
    {
        try
        {
            Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource- mTrainingType: " + mTrainingType );
            Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource- mCurrentURL: " + mCurrentURL );
            
            Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource"+ "curWebPageSrc: " + curWebPageSrc);
            
            Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource"+ "curWebPageSrc  length: " + curWebPageSrc.length() );

            Iterator<PageInfo> iteratorPageInfo =  mArrPageInfo.iterator();
            Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-Number of webpages: " + mArrPageInfo.size());
            int countOfPage = 0;
            while(iteratorPageInfo.hasNext())
            {
                Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-iteratorPageInfo.hasNext() true" );
                PageInfo myPageInfo = iteratorPageInfo.next();
                
                // Newlines are removed and the source is cleaned again on every page pass.
                // Cleaning an already-cleaned string changes nothing, so each pass compares
                // against the same value.
                curWebPageSrc = cleanTextContent(curWebPageSrc.replace("\n", ""));

                Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-pageSRClength 1 =" + curWebPageSrc.length());
                Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-pageSRC1= " + curWebPageSrc);
                Logger.T("EBZDIT","EBZDIT handleGetPageSource-pageSRC1 length -> "+curWebPageSrc.length());
                // Splits the long source into 1000-character log lines. For a length of 2500 the
                // loop runs i = 0..2 and logs 0-1000, 1000-2000 and 2000-2500; for a length of
                // 2000 the third chunk is empty.
                int maxLogSize = 1000;
                for(int i = 0; i <= curWebPageSrc.length() / maxLogSize; i++) {
                    int start = i * maxLogSize;
                    int end = (i+1) * maxLogSize;
                    end = end > curWebPageSrc.length() ? curWebPageSrc.length() : end;
                    Logger.T("EBZDIT","EBZDIT handleGetPageSource-pageSRC1-> " + curWebPageSrc.substring(start, end));
                }
                boolean bCurrentPagematched = false;
                // A non-null webPageSRC marks a page trained by source; otherwise the page is
                // compared by URL.
                if(myPageInfo.webPageSRC != null)
                {
                    Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource- training type PAGESRC :match webpage src" );
                    
                    String mystr = myPageInfo.webPageSRC;
                    Logger.T("EBZDIT","WebpageSrcVal -> mypage info from traininig length= " + myPageInfo.webPageSRC.length());
                    Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-pageSRClength 2 before trim=" + myPageInfo.webPageSRC.length());
                    Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-pageSRC2 before trim= " + myPageInfo.webPageSRC);
                    Logger.T("EBZDIT","EBZDIT handleGetPageSource-pageSRC2 length -> "+myPageInfo.webPageSRC.length());
                    for(int i = 0; i <= myPageInfo.webPageSRC.length() / maxLogSize; i++) {
                        int start = i * maxLogSize;
                        int end = (i+1) * maxLogSize;
                        end = end > myPageInfo.webPageSRC.length() ? myPageInfo.webPageSRC.length() : end;
                        Logger.T("EBZDIT","EBZDIT handleGetPageSource-pageSRC2-> " + myPageInfo.webPageSRC.substring(start, end));
                    }

                    if(mystr!=null)
                    {
                        // Both sides go through the same newline removal and cleaning, so the
                        // comparison ignores line breaks, non-ASCII and control characters,
                        // surrounding whitespace and, through equalsIgnoreCase, letter case.
                        mystr = cleanTextContent(mystr.replace("\n", ""));
                        Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-pageSRClength 2 after trim=" + mystr.length());
                        Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-pageSRC2 after trim= " + mystr);
                    }
                    
                    if(mystr.equalsIgnoreCase(curWebPageSrc))
                    {
                        Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource- training type PAGESRC :webpage src matched" );
                        bCurrentPagematched = true;
                    }
                    
                }
                else
                {
                    Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource- training type URL :match URL" );
                    
                    // Only letter case is ignored, so the query string and path must otherwise be
                    // identical to the stored URL.
                    if(myPageInfo.pageURL.equalsIgnoreCase(mCurrentURL))
                    {
                        Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource- training type PAGESRC :webpage URL matched" );
                        bCurrentPagematched = true;
                    }
                }
                
                Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource- bCurrentPagematched:- " + bCurrentPagematched);
                if(bCurrentPagematched)
                {
                    Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-webpage matches" );
                    // Each field of a matched page gets its own script and its own UI-thread
                    // injection.
                    Iterator<FieldInfo> iteratorFieldInfo =  myPageInfo.arrFieldInfo.iterator();
                    
                    Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-webpage matches:-Number of fields: "  +myPageInfo.arrFieldInfo.size() +" in webpage number=" + countOfPage);
                    
                    while(iteratorFieldInfo.hasNext())
                    {
                        FieldInfo currentFieldInfo = iteratorFieldInfo.next();
                        
                        String strFieldID = currentFieldInfo.fieldID;
                        String JSONForParticularInputField = currentFieldInfo.scriptToInject;
                        Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-JSONForParticularInputField: " +JSONForParticularInputField);
                        
                        //getting the OnFocus and OnBlur JS in two different variables
                        String scriptOnFocusBlurDefForParticularInputField = convertJsonToScript(JSONForParticularInputField,strFieldID);//JSONForParticularInputField is the config info for a particular input field
                        String scriptOnFocusDefForParticularInputField = "";
                        String scriptOnBlurDefForParticularInputField = "";
                        
                        try{
                            // split drops trailing empty strings, so "x-EBMAINONBLUR-" or ""
                            // yields one element. The [1] access then throws, the focus part keeps
                            // the whole string and the blur part stays "".
                            String Splitstring[] = scriptOnFocusBlurDefForParticularInputField.split("-EBMAINONBLUR-");
                            scriptOnFocusDefForParticularInputField = Splitstring[0];
                            scriptOnBlurDefForParticularInputField = Splitstring[1];
                        }
                        catch(Exception e)
                        {
                            Logger.T("EBZDIT","EBZDIT Exception Inside prod handleGetPageSource while split " + e.getMessage());
                            e.printStackTrace();
                        }
                        
                        Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-scriptOnFocusDefForParticularInputField: " + scriptOnFocusDefForParticularInputField);
                        Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-scriptOnBlurDefForParticularInputField: " + scriptOnBlurDefForParticularInputField);
                        
                        // Redeclared with var on every injection, so each field injection resets
                        // the shared recognizer, speech, scanner and printer state. submitText
                        // writes a transcript only into the input at the given index, and only
                        // while that input has focus.
                        String scriptGlobalVariables = "var myASRobj;var myTTSobj; var isTTSOn= false;var parameters = function (intentType, permission, action, categories, appName, targetClass, uri, mimeType, data) { var result = {}; if (permission != \"\") result.permission = permission; if (intentType != \"\") result.intentType = intentType; if (action != \"\") result.action = action; if (categories != \"\") result.categories = categories; if (appName != \"\") result.appName = appName; if (targetClass != \"\") result.targetClass = targetClass; if (uri != \"\") result.uri = uri; if (mimeType != \"\") result.mimeType = mimeType; if (data != \"\") result.data = data; return result; }; var utterThis; var mySCANNERobj;var articles = document.getElementsByTagName('input');var btMac=null; var wifiIP=null; var printerBT=null; var printerWifi=null; var printerUSB=null; var enabledPrinter=null; var isPrintedBT=false;var isPrintedWifi=false; var isPrintedUSB=false;function submitText(inputString, fieldid) {if(document.activeElement==articles[fieldid]){ articles[fieldid].value=inputString;}};";
                        String scriptScannerCallback = "";
                        // The function name carries the field index, for example myonfocus3, so
                        // handlers for several fields on the same page do not overwrite each
                        // other.
                        String scriptOnfocusDef = "function myonfocus"+strFieldID + "(){"+ "console.log('JSconsole inside onfocus"+strFieldID + "' );"+scriptOnFocusDefForParticularInputField +"}";
                        // Buttons and submit inputs get the handler on click, because for them the
                        // focus behaviour is meant to fire on a press; other inputs use onfocus.
                        String scriptInjectOnfocusevent = "if(articles["+strFieldID + "].getAttribute('type')=='button' || articles["+strFieldID + "].getAttribute('type')=='submit' ){articles["+strFieldID + "].onclick = myonfocus"+strFieldID+";} else{articles["+strFieldID + "].onfocus = myonfocus"+strFieldID+"; }";
                        // If the field already has focus when the script arrives, its onfocus
                        // event will not fire again, so the focus script is run once immediately.
                        String scriptInjectforAutoFocus = "if (articles["+strFieldID + "] == document.activeElement){"+scriptOnFocusDefForParticularInputField +"}" ;
                        
                        String scriptOnBlurDef = "function myonblur"+strFieldID + "(){"+"console.log('JSconsole inside onblur"+strFieldID + "' );"+scriptOnBlurDefForParticularInputField+"}";
                        String scriptInjectOnBlurevent = "articles["+strFieldID + "].onblur = myonblur" + strFieldID+";";
                        
                        String finalScriptTobeInjected = "";
                        
                        // A focus part of "NONE" leaves out the global variables and focus
                        // handlers altogether; only a blur handler can then be added.
                        if(!scriptOnFocusDefForParticularInputField.equalsIgnoreCase("NONE"))
                        {
                            finalScriptTobeInjected = "javascript:" + scriptGlobalVariables +scriptScannerCallback+ scriptOnfocusDef + scriptInjectOnfocusevent + scriptInjectforAutoFocus;
                        }
                        
                        // The blur handler is appended only when the blur part is not "NONE". An
                        // empty blur part still produces an empty myonblur handler.
                        if(!scriptOnBlurDefForParticularInputField.equalsIgnoreCase("NONE"))
                        {
                            finalScriptTobeInjected+= scriptOnBlurDef + scriptInjectOnBlurevent;
                        }
                        
                        Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-finalScriptTobeInjected====: " + finalScriptTobeInjected);
                        
                        Logger.T("EBZDIT","EBZDIT Inside prod handleGetPageSource-before getting webviewinstance" );
                        
                        IRhoWebView curIRhoWebview = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getWebviewInstanceObj().getIRhoWebViewObj();
                        Logger.T("EBZDIT","EBZDIT Inside prod handleGetPageSource-after getting webviewinstance" );
                        
                        // Copied into a final local so the anonymous Runnable can capture it.
                        final String urlvalue = finalScriptTobeInjected;
                        // loadUrl is posted through PerformOnUiThread because WebView calls have
                        // to be made on the UI thread.
                        PerformOnUiThread.exec( new Runnable() {
                        public void run() {
                    
                        Logger.T("EBZDIT","EBZDIT Inside prod handleGetPageSource-before inject from UI Thread" );
                        com.velmelia.rhoelements.Common.elementsCore.getWebViewInstance().loadUrl(urlvalue);
                        Logger.T("EBZDIT","EBZDIT Inside prod handleGetPageSource-after inject from UI Thread" );
                        }
                        });
                    }
                }
                else
                {
                    Logger.T("EBZDIT","EBZDIT  Inside prod handleGetPageSource-webpage does not match" );
                }
                
                countOfPage++;
            }
            
            // For keyBoard
            String tempKeyboardArray="";
            try{
             if(KeyboardDI.keyboardArray != ""){
              // Drops the final character. For a value such as "2/5/" this gives "2/5", which the
              // script below splits on '/' into indices 2 and 5.
              tempKeyboardArray = KeyboardDI.keyboardArray.substring(0, KeyboardDI.keyboardArray.length()-1);
                        
               }
            }catch(Exception e){
              e.printStackTrace();
            }
            
            // For every input whose index is not in the list, text, password, email and number
            // inputs get a focusout listener that disables the IME, plus click and focusin
            // listeners for focusinfunc. h==res[k] uses loose equality, so the number 2 matches
            // the string "2". focusinfunc relies on the parameters helper defined by the per-field
            // global script, and it sends two broadcast intents through EB.Intent after a 200 ms
            // delay.
            keyboardScript = ""
            + "var str= '"+tempKeyboardArray+"' ; "
            + "try{ var res = str.split('/');}catch(err){console.log(err)}"
            + "var article = document.getElementsByTagName('input');"
            + "for(var h=0;h<article.length;h++){ "
            + "var iselementfound= false; "
            + "for(var k=0;k<res.length;k++){ "
            + "console.log('comparion- '+(h==res[k])); "
            + "if(h==res[k]){ iselementfound= true; }};"
            + " if(!iselementfound){ "
            + "if(article[h].type=='text' || article[h].type=='password' || article[h].type=='email' || article[h].type=='number'){ "
            + "article[h].addEventListener('focusout',function(){ EB.Sip.disableAllIME();});"
            + "article[h].addEventListener('click',focusinfunc);article[h].addEventListener('focusin',focusinfunc)  "  
            
            + " } "
            + "} "
            + "}; "
            
            + " function focusinfunc() {"
              + "console.log('inside focusin event- '+ document.activeElement.value); "
              + "EB.Sip.resetToDefault(); "
              + "setTimeout(function() {var bool = new Boolean(true);var data= {'RESET_LAYOUT':bool};var params = new parameters(EB.Intent.BROADCAST, '', 'com.symbol.ekb.api.ACTION_DO', '', '', '', '','', data);EB.Intent.send(params, null);var bool = new Boolean(true); var data= {'SHOW':bool};var params = new parameters(EB.Intent.BROADCAST, '', 'com.symbol.ekb.api.ACTION_UPDATE', '', '', '', '', '', data);EB.Intent.send(params, null); },200)  "
            + " }"
            ;
            
            // The runnable reads the keyboardScript field when it runs on the UI thread rather
            // than capturing a copy.
            PerformOnUiThread.exec( new Runnable() {
            public void run() {
                            
            Logger.T("EBZDIT","EBZDIT Inside prod handleGetPageSource-before inject from UI Thread" );
            com.velmelia.rhoelements.Common.elementsCore.getWebViewInstance().loadUrl("javascript:"+keyboardScript);
            Logger.T("EBZDIT","EBZDIT Inside prod handleGetPageSource-after inject from UI Thread" );
            }
            });
            
        }
        catch(Exception ex)
            {
                Logger.E("EBZDIT","EBZDIT  Exception Inside prod handleGetPageSource-" + ex.getMessage() );
            }
    }
    
    /**
     * Merges one feature fragment "focus-EBONBLUR-blur" into the accumulator
     * "focus-EBMAINONBLUR-blur"; "NONE" in either part means nothing to add. For example "" plus
     * "A-EBONBLUR-B" gives "A-EBMAINONBLUR-B", and then "NONE-EBONBLUR-C" gives
     * "A-EBMAINONBLUR-BC". A fragment without the marker, such as "" from a disabled feature,
     * throws at [1], and the accumulator is returned unchanged.
     */
    public String getOnFocusBlurScipts(String strForCurScript, String strForallscript)
    {
        //strForallscript holds the onfocus script so far + "-EBMAINONBLUR-" + the onblur script so far; otherwise it is empty
        Logger.T("EBZDIT","EBZDIT   inside getOnFocusBlurScipts-strForCurScript= "+strForCurScript);
        Logger.T("EBZDIT","EBZDIT   inside getOnFocusBlurScipts-strForallscript= "+strForallscript);
        
        try
        {
            String SplitString[] = strForCurScript.split("-EBONBLUR-");
            String curOnfocusScr = SplitString[0];
            String curOnBlurScr = SplitString[1];
            
            // The first usable fragment becomes the accumulator as is, even when one of its parts
            // is "NONE".
            if(strForallscript.equalsIgnoreCase(""))
            {
                strForallscript += curOnfocusScr + "-EBMAINONBLUR-" + curOnBlurScr;
            }
            else
            {
                // An accumulator made of only "x-EBMAINONBLUR-" would lose its empty blur part in
                // split, so [1] throws and the accumulator is returned as it was.
                String SplitString1[] = strForallscript.split("-EBMAINONBLUR-");
                String mainOnfocus = SplitString1[0];
                String mainOnblur = SplitString1[1];
                // A non-"NONE" fragment part is appended after the existing part, or replaces it
                // when the existing part is "NONE", so "NONE" is kept only when no feature
                // supplies that part.
                if(!curOnfocusScr.equalsIgnoreCase("NONE"))
                {
                    if(!mainOnfocus.equalsIgnoreCase("NONE"))
                    {
                        mainOnfocus = mainOnfocus +curOnfocusScr;
                    }
                    else
                    {
                        mainOnfocus = curOnfocusScr;
                    }
                }
  
                if(!curOnBlurScr.equalsIgnoreCase("NONE"))
                {
                    if(!mainOnblur.equalsIgnoreCase("NONE"))
                    {
                        mainOnblur = mainOnblur + curOnBlurScr;
                    }
                    else
                    {
                        mainOnblur = curOnBlurScr;
                    }
                    
                }
                strForallscript = mainOnfocus + "-EBMAINONBLUR-" + mainOnblur;
                
                Logger.T("EBZDIT","EBZDIT  inside getOnFocusBlurScipts-strForallscript after modification= "+strForallscript);
            }
            
        }
        catch(Exception e)
        {
            Logger.T("EBZDIT","EBZDIT  Exception inside getOnFocusBlurScipts-strJSonData"+ e.getMessage() );
            e.printStackTrace();
        }
        
        return strForallscript;
    }
    
    /**
     * Builds the field's focus/blur script from its JSON in a fixed order: TTS, ASR, scanner,
     * keyboard, printer, input formatting. The order matters for the generated script. TTS sets
     * utterThis and isTTSOn before the ASR start logic reads them, and ASR resets
     * autotab/autoenter before the formatting fragment assigns their configured values. Invalid
     * JSON is logged and "" is returned.
     */
    public String convertJsonToScript(String strJSonData, String strFieldID)
    {
        String ret = "";
        
        try
            {
            Logger.T("EBZDIT","EBZDIT   inside convertJsonToScript-strJSonData"+ strJSonData);
                JSONObject mainJSONObject = new JSONObject(strJSonData);

                if(mainJSONObject!=null)
                {
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-before getting ttsDIScript  for TTS" );
                    String ttsDIScript = getTTSDomInjectionScript(mainJSONObject);
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-after getting ttsDIScript  for TTS-ttsDIScript"+ttsDIScript );
                    // Each merge passes in the accumulator so far. Features that return a fragment
                    // without the "-EBONBLUR-" marker add nothing.
                    ret = getOnFocusBlurScipts(ttsDIScript, ret);
                    
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-before getting asrDIScript  for ASR" );
                    String asrDIScript = getASRDomInjectionScript(mainJSONObject, strFieldID);
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-after getting asrDIScript  for ASR-asrDIScript" +asrDIScript);
                    ret = getOnFocusBlurScipts(asrDIScript, ret);
                    
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-before getting scannerDIScript" );
                    String scannerDIScript = ScannerDI.getScannerDomInjectionScript(mainJSONObject, strFieldID);
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-after getting scannerDIScript:- " +scannerDIScript);
                    ret = getOnFocusBlurScipts(scannerDIScript, ret);
                    
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-before getting keyboardDIScript" );
                    String keyboardDIScript = KeyboardDI.getKeyboardDIDomInjectionScript(mainJSONObject, strFieldID);
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-after getting keyboardDIScript:- " +keyboardDIScript);
                    ret = getOnFocusBlurScipts(keyboardDIScript, ret);
                    
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-before getting printerScript" );
                    printerScript = getPrinterDomInjectionScript(mainJSONObject, strFieldID);
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-after getting printerScript:- " +printerScript);
                    ret = getOnFocusBlurScipts(printerScript, ret);
                    
                    System.out.println("EBZDIT INPUTPRofile: inside asr tts script building , final script is ="+ ret);
                    
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-before getting inputFormattingScript " );
                    String inputFormattingScript = getInputFormattingScript(mainJSONObject, strFieldID);
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-after getting inputFormattingScript "+inputFormattingScript );
                    ret = getOnFocusBlurScipts(inputFormattingScript, ret);
                    
                    Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-before after inputFormattingScript final = "+ ret );
                }
                
                Logger.T("EBZDIT","EBZDIT Inside convertJsonToScript-final OnFocus and Blur Script=  "+ ret );
                
            }
            catch(Exception ex)
            {
                Logger.E("EBZDIT","EBZDIT  Exception inside convertJsonToScript-"+ ex.getMessage());
            }
        
        return ret;
    }
    
    /**
     * Returns -1 when parsing fails, for example for "abc" or null, so a failure cannot be told
     * apart from a parsed "-1"; "12" returns 12.
     */
    public int ConvertStringtoInt(String str)
    {
        int ret = -1;
        
        try
        {
            Logger.T("EBZDIT","EBZDIT   inside ConvertStringtoInt-String value"+ str);
            ret = Integer.parseInt(str);
            Logger.T("EBZDIT","EBZDIT   inside ConvertStringtoInt-integer value"+ ret);
        } catch(Exception ex)
            {
                Logger.E("EBZDIT","EBZDIT  Exception inside ConvertStringtoInt-"+ ex.getMessage());
            }
        
        return ret;
    }
    
    /**
     * ****************************** InputFormatting********************************
     */
    public String getInputFormattingScript(JSONObject mainJSONObject, String strFieldID)
    {
        // Reads the "InputFormatting" object. autotab and autoenter values become assignments to
        // per-field variables in the focus part, and the blur part resets both to false. With
        // field "4" and {"enabled":true,"autotab":true} the result is "autotab4=true;
        // -EBONBLUR-autoenter4= false; autotab4= false;". When the feature is not enabled, or the
        // key is absent and getJSONObject throws, the result has no marker and is skipped by the
        // merge.
        String ret = "";
        boolean isInputFormattingEnabled = false;
        
        Logger.T("EBZDIT","EBZDIT Inside getInputFormattingScript" );
        try
            {
                JSONObject ttsJsonObject = mainJSONObject.getJSONObject("InputFormatting");
                Iterator<String> iter = ttsJsonObject.keys();
                while (iter.hasNext())
                {
                    String key = iter.next();
                    Object value = ttsJsonObject.get(key);
                    
                    Logger.T("EBZDIT","EBZDIT Inside getInputFormattingScript-key:- "+ key );
                    Logger.T("EBZDIT","EBZDIT Inside getInputFormattingScript-value:- "+ value );
                    
                    //check if input formatting is enabled for this InputElement.
                    if(key.equalsIgnoreCase("enabled"))
                    {
                        if(value.toString().equalsIgnoreCase("true"))
                        {
                            isInputFormattingEnabled = true;
                        }
                    }
                    else //in this case the key-Value pair might be autotab, autoenter- return it in formed script
                        if(key.equalsIgnoreCase("autotab"))
                        {
                            // The value is inserted as raw JavaScript, so true/false arrive as
                            // boolean literals that the ASR onresult handler tests.
                            ret =ret+"autotab"+strFieldID+"="+value.toString()+"; ";
                        }
                        else
                            if(key.equalsIgnoreCase("autoenter"))
                            {
                                ret =ret+"autoenter"+strFieldID+"= "+value.toString()+"; ";
                            }
                }
                
                if(isInputFormattingEnabled)
                {
                    Logger.T("EBZDIT","EBZDIT Inside getInputFormattingScript-isInputFormattingEnabled true-after all add start recognition script" );
                    
                    ret+="-EBONBLUR-";
                    
                    ret+= "autoenter" +strFieldID + "= false; autotab"+ strFieldID+"= false;";
                    
                    Logger.T("EBZDIT","EBZDIT INPUTPRofile: inside isInputFormattingEnabled , script is ="+ ret);
                }
            }
            catch(Exception ex)
            {
                Logger.T("EBZDIT","EBZDIT Exception Inside isInputFormattingEnabled-:- "+ ex.getMessage() );
            }
        return ret;
    }
    
    
    
    /**
     * ****************************** TTS********************************
     */
    public String getTTSDomInjectionScript(JSONObject mainJSONObject)
    {
        // Reads the "TTS" object. "enabled":"true" creates a speechSynthesis reference and an
        // utterance, while text, volume, pitch, rate and language become quoted property
        // assignments on utterThis. The focus part ends by speaking and setting isTTSOn, and the
        // blur part cancels speech and clears the objects. Without "enabled" true, the result has
        // no marker and adds nothing.
        String ret = "";
        boolean isTTSEnabled = false;
        
        Logger.T("EBZDIT","EBZDIT Inside getTTSDomInjectionScript" );
        
        try {
  
            JSONObject ttsJsonObject = mainJSONObject.getJSONObject("TTS");
            Iterator<String> iter = ttsJsonObject.keys();
            while (iter.hasNext())
            {
                String key = iter.next();
                Object value = ttsJsonObject.get(key);
                
                Logger.T("EBZDIT","EBZDIT Inside getTTSDomInjectionScript-key:- "+ key );
                Logger.T("EBZDIT","EBZDIT Inside getTTSDomInjectionScript-value:- "+ value );
                
                //check if the TTS is enabled for this InputElement.
                if(key.equalsIgnoreCase("enabled"))
                {
                    if(value.toString().equalsIgnoreCase("true"))
                    {
                        isTTSEnabled = true;
                        ret+= "myTTSobj  = window.speechSynthesis; utterThis = new SpeechSynthesisUtterance(); ";
                    }
                }
                else //in this case the key-Value pair might be utterThis, volume,pitch,rate, language - return it in formed script
            if(key.equalsIgnoreCase("text"))
            {
                ret +="utterThis.text='"+value.toString()+"';";
            }
            else if(key.equalsIgnoreCase("volume"))
            {
                ret +="utterThis.volume='"+value.toString()+"';";
            }
            else if(key.equalsIgnoreCase("pitch"))
            {
                ret +="utterThis.pitch='"+value.toString()+"';";
            }
            else if(key.equalsIgnoreCase("rate"))
            {
                ret +="utterThis.rate='"+value.toString()+"';";
            }
            else if(key.equalsIgnoreCase("language"))
            {
                ret +="utterThis.language='"+value.toString()+"';";
            }
            }
            
            if(isTTSEnabled)
            {
                Logger.T("EBZDIT","EBZDIT Inside getTTSDomInjectionScript-isTTSEnabled true-after all add start recognition script" );
                
                // isTTSOn tells the ASR start script, which is merged after this fragment, to wait
                // for the utterance to end before listening.
                ret+= "isTTSOn= true; myTTSobj.speak(utterThis);";
                
                System.out.println("AKP INPUTPRofile: inside isTTSEnabled , script is ="+ ret);
                
                Logger.T("EBZDIT","EBZDIT Inside getTTSDomInjectionScript-isTTSEnabled true-before adding onblur script" );
                
                ret+="-EBONBLUR-";
                
                ret+= "myTTSobj.cancel();myTTSobj=null;utterThis=null;isTTSOn=false;";
                
                
            }
        }
        catch(Exception ex)
        {
            Logger.T("EBZDIT","EBZDIT Exception Inside getTTSDomInjectionScript-:- "+ ex.getMessage() );
        }
        
        return ret;
    }
    
    /**
     * ****************************** ASR********************************
     */
    public String getASRDomInjectionScript(JSONObject mainJSONObject, String strFieldID)
    {
        // Reads the "ASR" object. When enabled, the focus part creates a SpeechRecognition object
        // whose first result is written into the field through submitText, then simulates a key
        // event if that field's autoenter or autotab flag is set and clears the flag.
        // continuousmode sets the continuous flag; language is only logged. The blur part aborts
        // recognition.
        String ret = "";
        
        Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript" );
        
        try {
            Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-before getting ASR JSON object" );
            
            JSONObject asrJsonObject = mainJSONObject.getJSONObject("ASR");
            Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-after getting ASR JSON object" );
            
            Iterator<String> iter = asrJsonObject.keys();
            boolean isASREnabled = false;
            while (iter.hasNext())
            {
                String key = iter.next();
                Object value = asrJsonObject.get(key);
                
                Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-key:- "+ key );
                Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-value:- "+ value );
                
                //check if the ASR is enabled for this InputElement.
                if(key.equalsIgnoreCase("enabled"))
                {
                    if(value.toString().equalsIgnoreCase("true"))
                    {
                        Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-inside ASR enabled-add ASR enable script" );

                        isASREnabled = true;
                        // Initialises the field's autotab and autoenter flags to false; the
                        // input-formatting fragment, merged later into the same focus script, can
                        // then set them.
                        ret += "autotab"+strFieldID+"=false;autoenter"+strFieldID+"=false;myASRobj  = new SpeechRecognition();myASRobj.onresult = function(event){submitText(event.results[0][0].transcript, "+strFieldID+");if(autoenter"+strFieldID+"){EB.Instrumentation.simulate_key_event_code(66);  autoenter"+strFieldID+"= false;};if(autotab"+strFieldID+"){EB.Instrumentation.simulate_key_event_code(61); autotab"+strFieldID+"= false;};};";
                    }
                }
                else //in this case the key-Value pair might be language,an dcontinuous mode- return it in formed script
               if(key.equalsIgnoreCase("language"))
                {
                    Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-inside ASR language-:-"+value.toString());
                }
                else if(key.equalsIgnoreCase("continuousmode"))
                {
                    Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-inside continuousmode-:-"+value.toString());

                    if(value.toString().equalsIgnoreCase("true"))
                    {
                        Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-add continuousmode script" );
                        // Appended after the recognizer is created only when "enabled" has already
                        // been handled in the key order; otherwise myASRobj is not yet assigned by
                        // this script when this line runs.
                        ret+="myASRobj.continuous=true;";
                    }
                    else if(value.toString().equalsIgnoreCase("false"))
                    {
                        ret+="myASRobj.continuous=false;";
                    }
                }
            }
            
            if(isASREnabled)
            {
                Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-isASREnabled true-after all add start recognition script" );
                // When speech is on and has text, listening starts 200 ms after the utterance
                // ends, so the recognizer does not pick up the spoken prompt; otherwise it starts
                // 200 ms after focus.
                ret += "if(isTTSOn && utterThis.text!=''){console.log('JSconsole isTTSOn true' );utterThis.onend = function (event) {setTimeout(function(){ myASRobj.start(); }, 200);}; isTTSOn= false; } else{console.log('JSconsole isTTSOn false' );setTimeout(function(){ myASRobj.start(); }, 200); };";
                
                Logger.T("EBZDIT","EBZDIT Inside getASRDomInjectionScript-isASREnabled true-before adding onblur script" );

                ret+="-EBONBLUR-";
                
                ret+= "myASRobj.abort();myASRobj=null;";
            
            }
        }
        catch(Exception ex)
        {
            Logger.T("EBZDIT","EBZDIT Exception Inside getASRDomInjectionScript-:- "+ ex.getMessage() );
            }
        return ret;
    }
    
    
    /**
     * ****************************** Printer********************************
     */
    public String getPrinterDomInjectionScript(JSONObject mainJSONObject, String strFieldID)
    {
        // Reads the "PRINTER" object: printScript, printerMacOrIp and printerType (bluetooth, wifi
        // or usb). When enabled and complete, the focus part searches for, connects to and prints
        // on the printer through the EB printer API, showing and hiding an hourglass. The blur
        // part only logs. Any other outcome yields a fragment without a marker, which the merge
        // ignores.
        String ret = "";
        
        Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript" );
        
        try {
            Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-before getting ASR JSON object" );
            
            JSONObject printerJsonObject = mainJSONObject.getJSONObject("PRINTER");
            Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-after getting ASR JSON object" );
            
            Iterator<String> iter = printerJsonObject.keys();
            boolean isPrinterEnabled = false;
            String printerTypeScript = "";
            String printerType = "";
            String printerMacOrIp = "";
            String printerText = "";
            while (iter.hasNext())
            {
                String key = iter.next();
                Object value = printerJsonObject.get(key);
                
                Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-key:- "+ key );
                Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-value:- "+ value );
                
                //check if the Printer is enabled for this InputElement.
                if(key.equalsIgnoreCase("enabled"))
                {
                    if(value.toString().equalsIgnoreCase("true"))
                    {
                        isPrinterEnabled = true;
                    }
                }
                else //in this case the key-Value pair might be printerMacOrIp, printerType, printScript - return it in formed script
               if(key.equalsIgnoreCase("printScript"))
                {
                    Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-inside printerText-:-"+value.toString());
                    // printScript is inserted unquoted into printRawString(...), so it has to be a
                    // valid JavaScript expression, for example a quoted string literal.
                    printerText = value.toString();
                }
               else if(key.equalsIgnoreCase("printerMacOrIp"))
               {
                   Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-inside printerMacOrIp-:-"+value.toString());
                   printerMacOrIp = value.toString();
               }
               else if(key.equalsIgnoreCase("printerType"))
               {
                   Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-inside printerType-:-"+value.toString());
                   printerType = value.toString();
               }
            }
            
            if(isPrinterEnabled)
            {
                Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-isPrinterEnabled true-after all " );
               
                if(printerType.equalsIgnoreCase("bluetooth"))
                {
                    // The connection descriptor carries the address from the config.
                    printerTypeScript = "{'deviceAddress':'"+printerMacOrIp+"','connectionType':EB.Printer.CONNECTION_TYPE_BLUETOOTH}";
                    Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-inside printerMacOrIp 2nd -> "+ printerMacOrIp + " , " + printerTypeScript);
                    ret +="enabledPrinter='bluetooth'; ";
                }
                else if(printerType.equalsIgnoreCase("wifi"))
                {
                    // The wifi descriptor adds a fixed devicePort of 6101 alongside the configured
                    // address.
                    printerTypeScript = "{'deviceAddress':'"+printerMacOrIp+"','devicePort':6101,'connectionType':EB.Printer.CONNECTION_TYPE_TCP}";
                    ret +="enabledPrinter='wifi'; ";
                }
                else if(printerType.equalsIgnoreCase("usb"))
                {
                    // USB ignores any configured address and always uses "LPT1", which also
                    // satisfies the non-empty address check below.
                    printerMacOrIp = "LPT1";
                    printerTypeScript = "{'deviceAddress':'"+printerMacOrIp+"','connectionType':EB.Printer.CONNECTION_TYPE_USB}";
                    ret +="enabledPrinter='usb'; ";
                }
                                
                // All three values must be present. An unknown printerType leaves
                // printerTypeScript empty, so nothing with a marker is produced and the merge
                // drops the fragment.
                if(!printerMacOrIp.isEmpty() && !printerTypeScript.isEmpty() && !printerText.isEmpty() )
                {
                    // A cached wifi printer is reused only while its address equals the configured
                    // one; otherwise the script searches and connects again, and isPrintedWifi
                    // limits the connect callback to a single print.
                    ret+= "if(enabledPrinter=='wifi'){if(printerWifi==null || (printerWifi!=null && wifiIP!='"+printerMacOrIp+"')){hourglass.visibility = 'visible';EB.PrinterZebra.searchPrinters ("+printerTypeScript+", function(cb) { isPrintedWifi=false;          try { printerWifi = EB.PrinterZebra.getPrinterByID(cb.printerID); }catch(err) { }          printerWifi.connect(function(cb){ wifiIP= '"+printerMacOrIp+"';            if(!isPrintedWifi){printerWifi.printRawString("+printerText+",{},function(cb) {              hourglass.visibility = 'hidden';            }); isPrintedWifi=true; }         })    });}else{ printerWifi.printRawString("+printerText+",{},function(cb) {hourglass.visibility = 'hidden'; }) }; }; ";
                    
                    // The USB printer is reused whenever one is cached. A new one is looked up
                    // 3000 ms after the search callback, and isPrintedUSB limits that connection
                    // to one print.
                    ret+= "if(enabledPrinter=='usb'){ if(printerUSB==null){ hourglass.visibility = 'visible';EB.PrinterZebra.searchPrinters ("+printerTypeScript+", function(cb) { isPrintedUSB=false;          setTimeout(function(){  try { printerUSB = EB.PrinterZebra.getPrinterByID(cb.printerID); }catch(err) { }          printerUSB.connect(function(cb){            if(!isPrintedUSB){printerUSB.printRawString("+printerText+",{},function(cb) {              hourglass.visibility = 'hidden';            }); isPrintedUSB= true; }         }) }, 3000);    });}else{ printerUSB.printRawString("+printerText+",{},function(cb) {hourglass.visibility = 'hidden'; }) }; };  ";
                    
                    // Works like the wifi block: btMac records the connected address so a
                    // different configured address forces a fresh search and connect.
                    ret+= "if(enabledPrinter=='bluetooth'){ if(printerBT==null || (printerBT!=null && btMac!='"+printerMacOrIp+"')){hourglass.visibility = 'visible';EB.PrinterZebra.searchPrinters ("+printerTypeScript+", function(cb) {isPrintedBT=false;          try { printerBT = EB.PrinterZebra.getPrinterByID(cb.printerID); }catch(err) { }          printerBT.connect(function(cb){ btMac= '"+printerMacOrIp+"';            if(!isPrintedBT){printerBT.printRawString("+printerText+",{},function(cb) {              hourglass.visibility = 'hidden';            }); isPrintedBT= true;}         })    });}else{  printerBT.printRawString("+printerText+",{},function(cb) {hourglass.visibility = 'hidden'; }) }; }; ";
                    
                    Logger.T("EBZDIT","EBZDIT Inside getPrinterDomInjectionScript-isPrinterEnabled true-before adding onblur script" );
                    
                    // The blur part only logs, so the cached printer connections persist after the
                    // field loses focus.
                    ret+="-EBONBLUR-";
                    
                    ret+= "console.log('printer onblur');";
                }
            }
        }
        catch(Exception ex)
        {
            Logger.T("EBZDIT","EBZDIT Exception Inside getPrinterDomInjectionScript-:- "+ ex.getMessage() );
        }
        return ret;
    }
    
    // END Printer ****************************
}
