/*
 * Runs configured actions when a loaded web page matches text rules read from an XML file. On
 * first construction the plugin picks the file path, from the "pageactionxmlfile" config value or
 * an external-storage default, and registers itself as a page-content listener. readXMLdata then
 * turns each child element of the root into a PageActionNodeData: a list of substrings, how they
 * combine, where to search and the action to run. For every page reported to onWebPageHTMLContent,
 * each stored rule is tested against the URL and/or HTML through CheckContentMatched, and each
 * match passes its action string to Utility.ExecuteAction.
 */
package com.velmelia.rhoelements.plugins;

import android.os.Environment;

import com.velmelia.rhoelements.PluginSetting;
import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.session.ConfigData;
import com.cynenix.rhodes.webview.IWebPageContentListener;
import com.cynenix.rhodes.webview.WebPageContentListener;
import com.cynenix.rhodes.webview.WebPageHTMLContent;
import com.cynenix.rhodes.webview.WebPageHTMLResourceContent;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageActionPlugin extends Plugin  implements IWebPageContentListener{
	protected static String TAG = "PageActionPlugin";
	/**
	 * Static, so it is shared by all instances; it is cleared in the first constructor so that the
	 * XML is read and the listener registered once per process.
	 */
	private static boolean mFirstTimeInit = true;
	/**
	 * Set by the first constructor and used by every later parse, match and action call.
	 */
	private static Utility mUtility = null;
	
	/**
	 * Evaluated at class load, which asks RhodesActivity for the package name. The default is
	 * <external storage>/Android/data/<package>/PageAction.xml, and the constructor may overwrite
	 * it from config.
	 */
	public static String pageActionXMLFilePath = Environment.getExternalStorageDirectory()+ "/Android/data/" + RhodesActivity.safeGetInstance().getPackageName() + "/PageAction.xml";
	private ArrayList<PageActionNodeData> mPageActionNodesArray = null;
    /**
     * One parsed rule. Its defaults, operator "No-Op" and scope "Both", stand when the XML leaves
     * those parts out.
     */
    private class PageActionNodeData
    {
    	private ArrayList<String> arrPageIdentification = null;
    	private String strAction, strPageIdScope;
    	/**
    	 * CheckContentMatched treats any value other than "OR" or "AND" as a single-substring
    	 * rule.
    	 */
    	private String strOperator = "No-Op";    //No-Op, AND, OR
    	PageActionNodeData()
    	{
    		strPageIdScope = "Both";
    		arrPageIdentification = new ArrayList<String>();
    	}
        public ArrayList<String> getArrPageIdentification() {
			return arrPageIdentification;
		}
		public void setArrPageIdentification(
				ArrayList<String> arrPageIdentification) {
			this.arrPageIdentification = arrPageIdentification;
		}
		public String getStrAction() {
			return strAction;
		}
		public void setStrAction(String strAction) {
			this.strAction = strAction;
		}
		public String getStrPageIdScope() {
			return strPageIdScope;
		}
		public void setStrPageIdScope(String strPageIdScope) {
			this.strPageIdScope = strPageIdScope;
		}
        public String getStrOperator() {
			return strOperator;
		}
		public void setStrOperator(String strOperator) {
			this.strOperator = strOperator;
		}
		
    }
    
	/**
	 * Only the first instance loads rules. On later instances mPageActionNodesArray stays null.
	 */
	public PageActionPlugin() 
	{
		// Static flag, so only the first constructed instance reads the XML and registers as
		// listener; later instances keep a null list and their onWebPageHTMLContent does nothing.
		if(mFirstTimeInit)
		{
			//check whether Application Configuration for PageAction.xml is available or not 
			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
			Logger.I(TAG, "EBZPA inside PageActionPlugin constructor+");
			
			mUtility = Utility.getInstance();
			String temppath = mConfigData.getStringConfigValue("pageactionxmlfile");
			// A missing or empty config value keeps the default path. A non-empty value is
			// converted by GetAbsoluteFilePathfromURI before use.
			if((temppath != null) && !temppath.equals(""))
			{
				Logger.T(TAG, "EBZPA inside PageActionPlugin constructor- setting PageActionXML path from config");
				pageActionXMLFilePath = mConfigData.getStringConfigValue("pageactionxmlfile");
				Logger.T(TAG, "EBZPA inside PageActionPlugin constructor- before GetAbsoluteFilePathfromURI pageActionXMLFilePath Filepath:- " +  pageActionXMLFilePath);
				pageActionXMLFilePath = Utility.GetAbsoluteFilePathfromURI(pageActionXMLFilePath);
				Logger.T(TAG, "EBZPA inside PageActionPlugin constructor- after GetAbsoluteFilePathfromURI pageActionXMLFilePath Filepath:- " +  pageActionXMLFilePath);
			}
			else
			{
				Logger.I(TAG, "EBZPA inside PageActionPlugin constructor- continue with pageActionXMLFilePath default value:- " + pageActionXMLFilePath);
			}
			Logger.I(TAG, "EBZPA inside PageActionPlugin constructor- before registerWebListener ");
			// The listener is registered before readXMLdata runs, and registration does not depend
			// on whether the file exists.
			WebPageContentListener.registerWebListener(this);

			Logger.I(TAG, "EBZPA inside PageActionPlugin constructor-after Utility object");
			
			// The flag is cleared before parsing, so a failed parse is not retried by a later
			// instance.
			mFirstTimeInit = false;
			
			readXMLdata();
			Logger.I(TAG, "EBZPA inside PageActionPlugin constructor-after readXMLdata method");
		}
	}
	
	@Override
    public void onSetting(PluginSetting setting) 
    {}
	
    @Override
	public void onShutdown() {
	}
	
	private void readXMLdata()
    {
		Logger.T(TAG, "EBZPA inside readXMLdata+ ");
		//Get Document Builder Factory instance
		DocumentBuilderFactory documentBuilderFactoryIns = DocumentBuilderFactory.newInstance();
		//Do not resolve external entities where the parser supports turning them off
		try
		{
			// Both features sit in one try, so if the first is rejected the second is not
			// attempted. Parsing still goes ahead with the factory defaults.
			documentBuilderFactoryIns.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactoryIns.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch(ParserConfigurationException pce)
		{
			Logger.T(TAG, "EBZPA inside readXMLdata, external entity features not supported");
		}
		try
		{
			File xmlFile = new File(pageActionXMLFilePath);
			// If there is no file, the rule list stays null and onWebPageHTMLContent does nothing.
			// An empty list instead means the file was found but held no kept rules, or parsing
			// failed.
			if(xmlFile.exists())
			{
				Logger.T(TAG, "EBZPA inside readXMLdata, PageActionXML file is available, file Path::" + xmlFile.getAbsolutePath() );
	    		mPageActionNodesArray = new ArrayList<PageActionNodeData>();
	    		
	    		//Using factory get an instance of document builder
	    		DocumentBuilder docBuilder = documentBuilderFactoryIns.newDocumentBuilder();
	    		Logger.T(TAG, "EBZPA inside readXMLdata, Before xml parse" );
	    		//parse using builder to get DOM representation of the XML file
	    		Document XMLdocument = docBuilder.parse(xmlFile);
	    		Logger.T(TAG, "EBZPA inside readXMLdata, After xml parse" );
	    		// normalize() merges adjacent text nodes, so each gap between elements becomes one
	    		// text node.
	    		XMLdocument.getDocumentElement().normalize();
	    		Logger.T(TAG, "EBZPA inside readXMLdata, After normalize" );
	    		
	    		Logger.T(TAG, "EBZPA inside readXMLdata, Root of XML file::" + XMLdocument.getDocumentElement().getNodeName());//<PageActions></PageActions>
	    		
	    		NodeList nodesList = XMLdocument.getDocumentElement().getChildNodes();//<Block></Block>
	    		Logger.T(TAG, "EBZPA inside readXMLdata, NodesList length:: " + nodesList.getLength());
	    		//Iterate all nodes from PageActions node; text and comments have no children and are skipped
	    		for (int nodeCount = 0; nodeCount < nodesList.getLength(); nodeCount++)
	    		{
	    	        //get Block Node from node list
	    	        Node nNode = nodesList.item(nodeCount);
	    	        Logger.T(TAG, "EBZPA inside readXMLdata, Node getNodeName::" + nNode.getNodeName() + " nodeCount::" + nodeCount);
	    	        // Any child of the root that has children counts as a rule block, whatever its
	    	        // name. A block with attributes but no child nodes is skipped.
	    	        if (nNode.hasChildNodes()) 
	    	        {
	    	           NodeList nodelist1 = nNode.getChildNodes();
	    	           PageActionNodeData nodeDataIns = new PageActionNodeData();		   
	    		       ArrayList<String> arrPageIden =  new ArrayList<String>();
	    		       // Any failed check clears this flag, but the loop carries on over the
	    		       // remaining elements. The block is dropped after the loop.
	    		       boolean hasCorrectNodeData = true;
	    	           // Inside a Block, the node-type check below drops anything that is not an
	    	           // element.
	    	           for (int nodeCount1 = 0; nodeCount1 < nodelist1.getLength(); nodeCount1++)
	    	           {
	    	        	  Node nNode1 = nodelist1.item(nodeCount1);
	    	        	  if (nNode1.getNodeType() == Node.ELEMENT_NODE) 
	    	        	  {
	    	        		 Element eElement1 = (Element) nNode1;
	    	        		 // Element names are compared without regard to case, and the rule
	    	        		 // text is read from the "value" attribute.
	    	        		 if(eElement1.getNodeName().equalsIgnoreCase("pageIdentification") == true)
	    	        		 {
	    	        			 Logger.T(TAG, "EBZPA inside readXMLdata, NodeName::" + eElement1.getNodeName() + "  value:: " + eElement1.getAttribute("value"));
	    	        			 
	    	        			 String strPIValue = eElement1.getAttribute("value");
	    	        			 // An empty value still flows through the operator checks below.
	    	        			 // It lands as an empty string in the single-entry branch, but the
	    	        			 // cleared flag keeps the block out of the list.
	    	        			 if(strPIValue.isEmpty() == true)
	    	        			 {
	    	        				 hasCorrectNodeData = false;
	    	        			 }
	    	        			 //Splitting PageIdentification element value by OR and AND operator
	    	        			 boolean hasOROperator = mUtility.hasOperator(strPIValue,"|");
	    	        			 boolean hasANDOperator = mUtility.hasOperator(strPIValue,"+");
	    	        			 // Mixing operators is rejected. For example "login|home+menu"
	    	        			 // finds both "|" and "+", so the block is not stored.
	    	        			 if(hasOROperator == true && hasANDOperator== true)
	    	        			 {
	    	        				 Logger.T(TAG,"EBZPA inside readXMLdata-the pageIdentification Element contains wrong syntex");
	    	        				 hasCorrectNodeData = false;
	    	        			 }
	    	        			 else if(hasOROperator == true)
	    	        			 {
	    	        				 Logger.T(TAG,"EBZPA inside readXMLdata-the pageIdentification Element contains OR operator");
	    	        				 nodeDataIns.setStrOperator("OR");
	    	        				 // For "login|signin" the operator becomes OR and the list
	    	        				 // should hold "login" and "signin". The backslash stops |
	    	        				 // from acting as alternation when read as a regular
	    	        				 // expression.
	    	        				 arrPageIden = mUtility.splitInputStringByRegEx(strPIValue, "\\|");
		    	        			 nodeDataIns.setArrPageIdentification(arrPageIden);
	    	        			 }
	    	        			 else if(hasANDOperator == true)
	    	        			 {
	    	        				 Logger.T(TAG,"EBZPA inside readXMLdata-the pageIdentification Element contains AND operator");
	    	        				 nodeDataIns.setStrOperator("AND");
	    	        				 // "+" is escaped the same way, since it is a quantifier in a
	    	        				 // regular expression. "cart+checkout" gives an AND rule over
	    	        				 // "cart" and "checkout".
	    	        				 arrPageIden = mUtility.splitInputStringByRegEx(strPIValue, "\\+");
		    	        			 nodeDataIns.setArrPageIdentification(arrPageIden);
	    	        			 }
	    	        			 else
	    	        			 {
	    	        				 // The whole value becomes a single entry, and the operator
	    	        				 // stays "No-Op".
	    	        				 arrPageIden.add(strPIValue);
	    	        				 Logger.T(TAG,"EBZPA inside readXMLdata-the pageIdentification Element does not contain any Operator");
	    	        				 nodeDataIns.setArrPageIdentification(arrPageIden);
	    	        			 }
	    	        			 
	    	        		 }
	    	        		 if(eElement1.getNodeName().equalsIgnoreCase("Action") == true)
	    	        		 {
	    	        			 Logger.T(TAG, "EBZPA inside readXMLdata, NodeName::" + eElement1.getNodeName() + "  value:: " + eElement1.getAttribute("value"));
	    	        			 String strActionValue = eElement1.getAttribute("value"); 
	    	        			 if(strActionValue.isEmpty() == true)
	    	        			 {
	    	        				 hasCorrectNodeData = false;
	    	        			 }
	    	        			 nodeDataIns.setStrAction(strActionValue);
	    	        		 }
	    	        		 if(eElement1.getNodeName().equalsIgnoreCase("PageIDScope") == true)
	    	        		 {
	    	        			 Logger.T(TAG, "EBZPA inside readXMLdata, NodeName::" + eElement1.getNodeName() + "  value:: " + eElement1.getAttribute("value"));
	    	        			 String pageIDScope = eElement1.getAttribute("value"); 
	    	        			 // An empty PageIDScope keeps the default "Both". Values other
	    	        			 // than Both, URL or Content are stored as-is, but
	    	        			 // onWebPageHTMLContent never matches them.
	    	        			 if(pageIDScope.isEmpty() == false)
	    	        			 {
	    	        				 nodeDataIns.setStrPageIdScope(pageIDScope);
	    	        			 }
	    	        		 }
	    	        	  }
	    	           }//for loop end for Block node elements
	    	          
	    	           // Only Blocks with a pageIdentification, no empty pageIdentification or Action
	    	           // value, and no mixed operators, are kept.
	    	           if(hasCorrectNodeData == true && !nodeDataIns.getArrPageIdentification().isEmpty())
	    	           {
	    	        	   Logger.D(TAG, "EBZPA inside readXMLdata, Adding nodeDataIns obj in Arraylist if hasCorrectNodeData is true; hasCorrectNodeData- " + hasCorrectNodeData);
	    	        	   mPageActionNodesArray.add(nodeDataIns);
	    	           }
	    			}//if end for Block node with children
	    		}//for loop end for all Block nodes
	    		Logger.T(TAG, "EBZPA inside readXMLdata-saved the XML content in a ArrayList");
			}
		}
		catch(Exception ex)
		{
			// Any parse or I/O error ends reading here. Blocks already added stay in the list and
			// are still used.
			Logger.E(TAG, "EBZPA inside readXMLdata::Exception:: " + ex.getMessage());
			ex.printStackTrace();
		}

    }
	
	/**
	 * Passes only the rule's action string on; how it is run is decided by Utility.ExecuteAction.
	 */
	private void ExecuteActionOnContentMatch(PageActionNodeData nodeData)
	{
		Logger.T(TAG, "EBZPA inside ExecuteActionOnContentMatch, before ExecuteAction method");
		mUtility.ExecuteAction(nodeData.getStrAction());
		Logger.T(TAG, "EBZPA inside ExecuteActionOnContentMatch, after ExecuteAction method");
	}
	
	/**
	 * Plain case-sensitive substring tests. OR returns true on the first entry found. AND needs
	 * every entry: for ["cart","pay"] and "cart.html", "cart" sets true, then "pay" is missing, so
	 * the result is false. The "No-Op" branch reads only entry 0, which the load-time filter
	 * guarantees exists. A null webContent throws, and the exception reaches the caller.
	 */
	public boolean CheckContentMatched(String webContent, PageActionNodeData nodeData)
	{
		boolean hasContentMatched = false;
		String mOperator = nodeData.getStrOperator();
		ArrayList<String> arrPageIdent = nodeData.getArrPageIdentification();
		if(mOperator.equalsIgnoreCase("OR") == true)
		{
			Logger.T(TAG, "EBZPA inside CheckContentMatched, Chekcing occurence of PI string in WebContent inside OR operator" );
			for(int index = 0; index < arrPageIdent.size(); index++)
			{
			   if(webContent.contains(arrPageIdent.get(index)) == true)
			   {
				   hasContentMatched  = true;
				   break;
			   }
			}
		}
		else if(mOperator.equalsIgnoreCase("AND") == true)
		{
			Logger.T(TAG, "EBZPA inside CheckContentMatched, ,Chekcing occurence of PI string in WebContent inside AND operator");
			// Starting false means an empty list would yield false. A miss resets the value and
			// stops the loop, so a later hit cannot undo it.
			boolean hasAllMatched = false;
			for(int index = 0; index < arrPageIdent.size(); index++)
			{
			   if(webContent.contains(arrPageIdent.get(index)) == true)
			   {   
				   hasAllMatched  = true;
			   }
			   else
			   {
				   hasAllMatched  = false;
				   break;
			   }
			}
			hasContentMatched  = hasAllMatched;
			
		}
		else 
		{
			// Check whether Element only has one page identifcation text or not
			Logger.T(TAG, "EBZPA inside CheckContentMatched, Checking a PI string is part of WebContent or Not." + arrPageIdent.get(0));
			if(webContent.contains(arrPageIdent.get(0)) == true)
			{	
				hasContentMatched = true;
			}
		}
		return hasContentMatched;
	}

	/**
	 * Called for each page reported to the listener. Rules are checked in file order, and each
	 * matching rule runs its action once per call.
	 */
	@Override
	public void onWebPageHTMLContent(WebPageHTMLContent webPageHTMLContent) {
		// Grab WebPageHTMLContent
		Logger.T(TAG, "EBZPA inside onWebPageHTMLContent+");
		
		try
		{
			if(mPageActionNodesArray!= null)
			{ 
				for(int count = 0; count < mPageActionNodesArray.size(); count++)
				{
					boolean hasContentMatched = false;
					// For "Both", the HTML is searched only when the URL misses, so a rule that
					// matches both still fires once.
					if(mPageActionNodesArray.get(count).getStrPageIdScope().equalsIgnoreCase("Both") == true)
					{
						hasContentMatched = CheckContentMatched(webPageHTMLContent.url, mPageActionNodesArray.get(count));
						if(hasContentMatched == false)
						{
							Logger.T(TAG, "EBZPA inside onWebPageHTMLContent, PI string has not found in URL. Hence, searching in HTML content");
							hasContentMatched = CheckContentMatched(webPageHTMLContent.urlContent, mPageActionNodesArray.get(count));
						}   
					}
					// The scope checks are separate ifs, but a scope string can equal only one of
					// them, so at most one branch sets the result.
					if(mPageActionNodesArray.get(count).getStrPageIdScope().equalsIgnoreCase("URL") == true )
					{
						Logger.T(TAG, "EBZPA inside onWebPageHTMLContent, Searching PI string only in URL ");
						hasContentMatched = CheckContentMatched(webPageHTMLContent.url, mPageActionNodesArray.get(count));
					}
					if(mPageActionNodesArray.get(count).getStrPageIdScope().equalsIgnoreCase("Content") == true )
					{
						Logger.T(TAG, "EBZPA inside onWebPageHTMLContent, Searching PI string only in HTML content ");
						hasContentMatched = CheckContentMatched(webPageHTMLContent.urlContent, mPageActionNodesArray.get(count));
					}  
					if(hasContentMatched == true)
					{
						//Calling Action method
						ExecuteActionOnContentMatch(mPageActionNodesArray.get(count));
					}
				}
			}
			Logger.T(TAG, "EBZPA inside onWebPageHTMLContent-");
		}
		catch (Exception e) 
		{
			// An exception from any rule or action stops checking the remaining rules for this
			// page, and it is only logged.
			Logger.T(TAG, "EBZPA inside onWebPageHTMLContent, Exception - " + e.getMessage());
			e.printStackTrace();
		}
		
	}

	/**
	 * Resource-content notifications are ignored; only full-page HTML triggers actions.
	 */
	@Override
	public void onWebPageHTMLResourceContent(
			WebPageHTMLResourceContent webPageHTMLResourceContent) {
	}
}
