/*
 * Provides static helpers and shared static state for per-widget work. It builds per-widget
 * folders under external storage for snapshot images and for an HTML and text content cache, and
 * it creates those folders as needed. It also reads and writes the text cache, deletes folder
 * trees, checks network and Wi-Fi state, and returns two JavaScript programs as Java string
 * literals. All widget paths start from the same temp-folder prefix keyed by appWidgetId, so
 * passing getTempDir's result to deleteRecursive removes a widget's images and caches together.
 * Both scripts call a global myJSInterface object, which must exist in the page before they run.
 */
package com.prirevo.wg01.prefs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.prirevo.browser.comp.UrlUtils;
import com.prirevo.framework.CacheStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Holds only static members, so callers use it through the class name and never need an instance.
 */
public final class AppUtils 
{
	/**
	 * Created once when the class loads and shared by reference with every caller in the process.
	 */
	static public CacheStore memoryCache = new CacheStore();
	/**
	 * A second, separate CacheStore from memoryCache, also created once at class load.
	 */
	static public CacheStore diskCache = new CacheStore();
	/**
	 * Plain static flag with no synchronization here, so any thread that reads or sets it sees
	 * whatever value was last written.
	 */
	static public boolean isBusy = false;
	/**
	 * Starts as an empty string rather than null, so callers can compare or concatenate it without
	 * a null check.
	 */
	static public String lastUrl = "";
	/**
	 * Starts empty for the same reason as lastUrl.
	 */
	static public String lastTitle = "";	
	/**
	 * Evaluated once at class initialization, so it keeps the storage root seen at that moment.
	 * Its trailing slash lets a file name be appended directly. It sits directly under the storage
	 * root, not under the per-widget data tree built by getTempDir.
	 */
	static public final String snapDir = Environment.getExternalStorageDirectory() + "/websnap/";
	/**
	 * Starts null, so every reader must handle the case where no activity has been stored yet.
	 */
	static public Activity currentActivity = null;
	public static boolean isRunning = false;
	/**
	 * The API level of the running device, read once from Build.VERSION.SDK_INT.
	 */
	public static final int sdkVersion = Build.VERSION.SDK_INT;
	/**
	 * Stays null until initDisplayMetrics runs.
	 */
	private static DisplayMetrics displayMetrics = null;
	
	// temp directory = <external storage>/data/<package name>/.temp/<appWidgetId>/
	public static String getTempDir(int appWidgetId){
		// For widget id 7 and a storage root of /sdcard this gives
		// "/sdcard/data/com.prirevo.wg01/.temp/7/". getHtmlCacheDir repeats this prefix, so a
		// change here must be made there too.
		return Environment.getExternalStorageDirectory() + File.separator + "data" + File.separator + "com.prirevo.wg01" + File.separator + ".temp" + File.separator + appWidgetId + File.separator;
	}
	
	/**
	 * Extends the getTempDir prefix with an HTMLCache folder. For widget 7 this gives
	 * "<storage>/data/com.prirevo.wg01/.temp/7/HTMLCache/". Because the cache folder sits inside
	 * the widget's temp folder, deleting the temp folder also removes the caches. Only the string
	 * is built here; getHtmlCachePath and getContentCachePath create the folder.
	 */
	private static String getHtmlCacheDir(int appWidgetId){
		return Environment.getExternalStorageDirectory() + File.separator + "data" + File.separator + "com.prirevo.wg01" + File.separator + ".temp" + File.separator + appWidgetId + File.separator + "HTMLCache" + File.separator;
	}
	
	// returns <tempDir>/<fileName>_<number>.png, or the temp directory itself when number is negative
	public static String getImagePath(int appWidgetId, int number, String fileName){
		// Folder creation happens before the number is checked, so even the negative-number call
		// returns a folder that has already been created.
		String tempDir = getTempDir(appWidgetId);
		File tempDirFile = new File(tempDir);
		if (!tempDirFile.exists()) {
			// mkdirs also creates any missing parent folders. Its boolean result is ignored, so
			// the path is returned even when creation fails, and any failure shows up later as a
			// write error.
			tempDirFile.mkdirs();			
		}				
		if (number >= 0){
			// The format indexes swap the arguments. %2$s is fileName and %1$s is number, so
			// number 3 with fileName "snap" for widget 7 gives ".../.temp/7/snap_3.png".
			return String.format(tempDir + "%2$s_%1$s.png",number,fileName);
		} else {
			// Zero counts as an image index. Only negative numbers reach this branch and get the
			// folder path, which ends with a separator.
			return tempDir;
		}
	}
	
	/**
	 * Returns one fixed file path per widget, HTMLCache/HtmlCache.mht, and first creates the
	 * folder so the caller can open the file for writing at once.
	 */
	public static String getHtmlCachePath(int appWidgetId)
	{
		String dirName = getHtmlCacheDir(appWidgetId);
		File tempDirFile = new File(dirName);
		// mkdirs runs whenever the folder is missing, including on the first call after
		// deleteRecursive has removed the widget tree.
		if (!tempDirFile.exists()) {
			tempDirFile.mkdirs();
		}
		// With no format arguments, String.format only returns the joined folder and file name.
		return String.format(dirName + "HtmlCache.mht");
	}
	
	/**
	 * Shares the HTMLCache folder with HtmlCache.mht. Because it is private, saveContent and
	 * loadContent are the only ways to reach the text cache from outside.
	 */
	private static String getContentCachePath(int appWidgetId)
	{
		// Uses the same folder as getHtmlCachePath, so both cache files for a widget live side by
		// side.
		String dirName = getHtmlCacheDir(appWidgetId);
		File tempDirFile = new File(dirName);
		if (!tempDirFile.exists()) {
			tempDirFile.mkdirs();
		}
		return String.format(dirName + "ContentCache.txt");
	}
	
	public static void saveContent(int appWidgetId, String content){
		// getContentCachePath is evaluated first as an argument, so the cache folder exists before
		// UrlUtils.startDownload receives the content and target path.
		UrlUtils.startDownload(content, getContentCachePath(appWidgetId));
	}
	
	/**
	 * Reads the whole text cache back as one string. readLine strips each line ending and the loop
	 * appends '\n' after every line, including the last. So a file holding "a\r\nb" returns
	 * "a\nb\n". Reading still creates the cache folder through getContentCachePath.
	 */
	public static String loadContent(int appWidgetId){
		File srcFile = new File(AppUtils.getContentCachePath(appWidgetId));
        StringBuilder text = new StringBuilder();
        String line="";
        // try-with-resources closes the reader on both normal exit and exception. A missing file
        // raises FileNotFoundException, an IOException, so it takes the same path as a read error.
        try (BufferedReader br = new BufferedReader(new FileReader(srcFile))) {
            
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            // Any text read before the error is thrown away, so callers see either the full file
            // or an empty string, never part of it.
            return "";
        }
        // Reuses the loop variable to hold the finished text. After the loop it is null, so
        // nothing else depends on its value here.
        line = text.toString();
        return line;
	}
	
	/**
	 * Deletes depth first, removing each child before its parent, because File.delete returns
	 * false for a folder that still has entries. A path that does not exist is not a folder, so it
	 * falls through to delete, which returns false without throwing. No delete result is checked,
	 * so partial failures stay silent.
	 */
	public static void deleteRecursive(String fileOrDirectory) {
	    File f = new File(fileOrDirectory);
	    if (f.isDirectory()) {
	        // Each child is passed back as an absolute path string, so the recursion handles
	        // nested folders and files with the same code.
	        for (String child : f.list())
	        	deleteRecursive(new File(f, child).getAbsolutePath());
	        // Reached only after every child call has returned, when the folder should be empty.
	        f.delete();
	    }
	    else 
	        f.delete();
	}
	
	/**
	 * Returns true when the system reports any active network, whatever its type. It does not
	 * check whether that network is connected or can reach the internet.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when no default network exists, and that null is the
	    // only case reported as false.
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	
	/**
	 * Reports only whether the Wi-Fi radio is switched on. It does not say whether the device is
	 * connected to an access point, and mobile data plays no part.
	 */
	public static boolean isWifiOn(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return  wifiManager.isWifiEnabled();
	}
	
	/**
	 * Stores the metrics of the given context's resources in the private static field. Call this
	 * before any code that reads displayMetrics, which is null until then.
	 */
	public static void initDisplayMetrics(Context context){
		displayMetrics = context.getResources().getDisplayMetrics();
	}
	
	/**
	 * Escapes double quotes and forward slashes so the text can sit inside a double-quoted
	 * JavaScript literal. For example, a"b/c becomes a\"b\/c. No other character changes, so
	 * backslashes and line breaks pass through as they are. A null argument throws
	 * NullPointerException.
	 */
	public static String escapeJs(String strData) {
		return strData.replace("\"","\\\"").replace("/","\\/");
	}
	
	// the script is a JavaScript string expression made of quoted pieces joined with "+"
	public static String getExtractScript(){
		return "\"var dbg=function(s){if(typeof console=='undefined')\\n\" +\n                        \"" +
					"console.log(\\\"extract: \\\"+s);};var isColumnSelecting=false;var firstRecordAbsolutePath=\\\"\\\";var columnAbsolutePath=\\\"\\\";var columnRelativePath=\\\"\\\";function getOffset(el){var _x=0;var _y=0;while(el&&!isNaN(el.offsetLeft)&&!isNaN(el.offsetTop)){_x+=el.offsetLeft;_y+=el.offsetTop;el=el.offsetParent;}\\n\" +\n                        \"" +
					"return{top:_y,left:_x};}\\n\" +\n                        \""+
					"var removeSibling=function(element,width,height)\\n\" +\n                        \"" +
					"{if(element!=EasyExtract.curFirstRecordElement)\\n\" +\n                        \"" +
						"{element.style.width=width+\\\"px\\\";element.style.height=height+\\\"px\\\";element.style.padding=\\\"0px\\\";}\\n\" +\n                        \"" +						
					"if(element.parentNode==null||element.tagName==\\\"BODY\\\")return;var siblingNodes=element.parentNode.childNodes;for(var i=0,il=siblingNodes.length;i<il;i++)\\n\" +\n                        \"" +
					"{var siblingNode=siblingNodes[i];if(siblingNode!=element&&siblingNode!=null)\\n\" +\n                        \"" +
						"{siblingNode.parentNode.removeChild(siblingNode);i--;}}\\n\" +\n                        \"" +
						"removeSibling(element.parentNode,width,height);};var EasyExtract={version:'1.0',ERROR_ELEMENT_NOT_FOUND:0,ERROR_NO_SELECTED_REGION:1,ERROR_UNKNOWN:-1,curFirstRecordElement:null,highlightElementArray:[],curColumnElement:null,nodeMatchCollection:[],SPLITER:\\\"/\\\",backupHTML:null,tagNameIDRegex:new RegExp(/\\\\[\\\\d+\\\\]/),tagNamePosRegex:new RegExp(/\\\\[|\\\\]/),isEnableSelecting:false,isInitFunctionCalled:false,highlightElement:function(e){dbg(\\\"e.target=\\\"+e.target);if(!EasyExtract.isEnableSelecting)return;if(e.target!=null&&e.target.id==\\\"toolbar\\\")\\n\" +\n                        \"" +
						"{return;}\\n\" +\n                        \"" +
						"var event=e||window.event;var target=e.target||e.srcElement;if(typeof(target)!=\\\"object\\\")\\n\" +\n                        \"" +
						"target=e.srcElement;if(typeof(e.preventDefault)!=\\\"undefined\\\")\\n\" +\n                        \"" +
						"e.preventDefault();if(typeof(e.stopPropagation)!=\\\"undefined\\\")\\n\" +\n                        \"" +
						"e.stopPropagation();if(typeof(target)==\\\"undefined\\\")\\n\" +\n                        \"" +
						"target=e;dbg(\\\"target=\\\"+target+\\\" e=\\\"+e);if(!isColumnSelecting)\\n\" +\n                        \"" +
						"{if(EasyExtract.curFirstRecordElement!=null)\\n\" +\n                        \"" +
							"{EasyExtract.clearHighLightFirstElement();}\\n\" +\n                        \"" +							
						"while((target.tagName==\\\"A\\\"||typeof(target.style)==\\\"undefined\\\")&&target.parentNode!=null)\\n\" +\n                        \"" +
							"{target=target.parentNode;}\\n\" +\n                        \"" +
							"var bkOutline=typeof(target.style)!=\\\"undefined\\\"?target.style.outline:null;var bkBackground=typeof(target.style)!=\\\"undefined\\\"?target.style.background:null;target.backupStyle={\\\"outline\\\":bkOutline,\\\"background\\\":bkBackground,\\\"opacity\\\":target.style.opacity};target.style.outline=\\\"solid blue 1px\\\";if(target.tagName==\\\"IMG\\\")\\n\" +\n                        \"" +
								"target.style.opacity=0.5;else\\n\" +\n                        \"" +
								"target.style.background=\\\"yellow\\\";EasyExtract.curFirstRecordElement=target;EasyExtract.highlightElementArray.push(target);var elements=target.getElementsByTagName(\\\"*\\\");for(var i=0;i<elements.length;i++)\\n\" +\n                        \"" +
								"{if(elements[i].style!=null&&elements[i].style.background!=null)\\n\" +\n                        \"" +
							"{elements[i].backupStyle={\\\"outline\\\":elements[i].style.outline,\\\"background\\\":elements[i].style.background,\\\"opacity\\\":elements[i].style.opacity};if(elements[i].tagName==\\\"IMG\\\")\\n\" +\n                        \"" +
									"elements[i].style.opacity=0.5;else\\n\" +\n                        \"" +
									"elements[i].style.background=\\\"yellow\\\";EasyExtract.highlightElementArray.push(elements[i]);}}\\n\" +\n                        \"" +
									"var width=EasyExtract.curFirstRecordElement.clientWidth;var height=EasyExtract.curFirstRecordElement.clientHeight;var domPath=EasyExtract.getXPath(EasyExtract.curFirstRecordElement);var pos=getOffset(EasyExtract.curFirstRecordElement);var x=pos.left;var y=pos.top;var screenWidth=document.body.clientWidth;myJSInterface.onSelectRegionResponse(domPath,width,height,x,y,screenWidth);return;}\\n\" +\n                        \"" +
									"myJSInterface.onSelectRegionResponse(\\\"\\\",0,0,0,0,0);},clearHighLightFirstElement:function()\\n\" +\n                        \"" +
									"{if(EasyExtract.curFirstRecordElement==null)\\n\" +\n                        \"" +
										"{myJSInterface.onError(EasyExtract.ERROR_NO_SELECTED_REGION,\\\"clearHighLightFirstElement\\\");return;}\\n\" +\n                        \"" +
										"for(var i=0;i<EasyExtract.highlightElementArray.length;i++)\\n\" +\n                        \"" +
										"{EasyExtract.highlightElementArray[i].style.outline=EasyExtract.highlightElementArray[i].backupStyle.outline;if(EasyExtract.highlightElementArray[i].tagName==\\\"IMG\\\")\\n\" +\n                        \"" +
											"{EasyExtract.highlightElementArray[i].style.opacity=EasyExtract.highlightElementArray[i].backupStyle.opacity;}\\n\" +\n                        \"" +
											"else\\n\" +\n                        \"" +
											"EasyExtract.highlightElementArray[i].style.background=EasyExtract.highlightElementArray[i].backupStyle.background;}\\n\" +\n                        \"" +
											"EasyExtract.highlightElementArray=[];},extractByPath:function(domPath)\\n\" +\n                        \"" +
											"{if(EasyExtract.curFirstRecordElement==null)\\n\" +\n                        \"" +
												"{EasyExtract.curFirstRecordElement=EasyExtract.getChildElementByAbsolutePath(domPath);}\\n\" +\n                        \"" +
												"if(EasyExtract.curFirstRecordElement==null)\\n\" +\n                        \"" +
												"{dbg(\\\"Cant' find element by path \\\"+domPath);myJSInterface.onError(EasyExtract.ERROR_ELEMENT_NOT_FOUND,\\\"extractByPath\\\");myJSInterface.finishExtract(domPath,\\\"\\\",0,0,0,0,0);return;}\\n\" +\n                        \"" +
												"var width=EasyExtract.curFirstRecordElement.clientWidth;var height=EasyExtract.curFirstRecordElement.clientHeight;var domPath=EasyExtract.getXPath(EasyExtract.curFirstRecordElement);var pos=getOffset(EasyExtract.curFirstRecordElement);var x=pos.left;var y=pos.top;var screenWidth=document.body.clientWidth;var htmlSource=document.getElementsByTagName('html')[0].innerHTML;var selectedContent=EasyExtract.curFirstRecordElement.innerText;if(myJSInterface.isEnableCookies())\\n\" +\n                        \"" +
												"{myJSInterface.saveHTMLSource(htmlSource);}\\n\" +\n                        \"" +
												"myJSInterface.finishExtract(domPath,selectedContent,width,height,x,y,screenWidth);},extract:function()\\n\" +\n                        \"" +
												"{if(EasyExtract.curFirstRecordElement==null)\\n\" +\n                        \"" +
													"{EasyExtract.curFirstRecordElement=document.body;if(EasyExtract.curFirstRecordElement==null)\\n\" +\n                        \"" +
														"{myJSInterface.onError(EasyExtract.ERROR_NO_SELECTED_REGION,\\\"extract\\\");return;}}\\n\" +\n                        \"" +
														"EasyExtract.clearHighLightFirstElement();var width=EasyExtract.curFirstRecordElement.clientWidth;var height=EasyExtract.curFirstRecordElement.clientHeight;var domPath=EasyExtract.getXPath(EasyExtract.curFirstRecordElement);dbg(\\\"domePath=\\\"+domPath);var pos=getOffset(EasyExtract.curFirstRecordElement);var x=pos.left;var y=pos.top;dbg(\\\"found element x=\\\"+x+\\\" y=\\\"+y);var selectedContent=EasyExtract.curFirstRecordElement.innerText;var screenWidth=document.body.clientWidth;if(myJSInterface.isEnableCookies())\\n\" +\n                        \"" +
															"{var htmlSource=document.getElementsByTagName('html')[0].innerHTML;myJSInterface.saveHTMLSource(htmlSource);}\\n\" +\n                        \"" +
															"myJSInterface.finishExtract(domPath,selectedContent,width,height,x,y,screenWidth);},showInnerImages:function(domPath)\\n\" +\n                        \"" +
															"{if(domPath!=\\\"\\\")\\n\" +\n                        \"" +
																"{EasyExtract.curFirstRecordElement=EasyExtract.getChildElementByAbsolutePath(domPath);}\\n\" +\n                        \"" +
																"if(EasyExtract.curFirstRecordElement==null)\\n\" +\n                        \"" +
																"{dbg(\\\"Cant' find element by path \\\"+domPath);myJSInterface.showInnerImagesCallBack(\\\"error: Cant' find element by path \\\"+domPath);myJSInterface.onError(EasyExtract.ERROR_ELEMENT_NOT_FOUND,\\\"showInnerImages\\\");return;}\\n\" +\n                        \"" +
																"var imageTags=[];if(EasyExtract.curFirstRecordElement.tagName==\\\"IMG\\\")\\n\" +\n                        \"" +
																"{imageTags.push(EasyExtract.curFirstRecordElement);}\\n\" +\n                        \"" +
																"else\\n\" +\n                        \"" +
																"{imageTags=EasyExtract.curFirstRecordElement.getElementsByTagName('img');}\\n\" +\n                        \"" +
																"for(var i=0;i<imageTags.length;i++)\\n\" +\n                        \"" +
																"{if(imageTags[i].hasAttribute(\\\"bk\\\"))\\n\" +\n                        \"" +
																	"{imageTags[i].src=imageTags[i].getAttribute(\\\"bk\\\");imageTags[i].removeAttribute(\\\"bk\\\");dbg(\\\"imageTags[i].src=\\\"+imageTags[i].src);}}\\n\" +\n                        \"" +
																	"myJSInterface.showInnerImagesCallBack(\\\"\\\");},selectFirstElementByPath:function(domPath)\\n\" +\n                        \"" +
																	"{var foundElement=null;if(domPath!=\\\"\\\")\\n\" +\n                        \"" +
																		"{foundElement=EasyExtract.getChildElementByAbsolutePath(domPath);}\\n\" +\n                        \"" +
																		"if(foundElement==null)\\n\" +\n                        \"" +
																		"{dbg(\\\"Cant' find element by path \\\"+domPath);myJSInterface.showInnerImagesCallBack(\\\"error: Cant' find element by path \\\"+domPath);myJSInterface.onError(EasyExtract.ERROR_ELEMENT_NOT_FOUND,\\\"showInnerImages\\\");return;}\\n\" +\n                        \"" +
																		"EasyExtract.highlightElement(foundElement);},getExtractSize:function()\\n\" +\n                        \"" +
																		"{if(EasyExtract.curFirstRecordElement!=null)\\n\" +\n                        \"" +
																			"{var width=EasyExtract.curFirstRecordElement.clientWidth;var height=EasyExtract.curFirstRecordElement.clientHeight;myJSInterface.getExtractSizeCallBack(width,height);}},expand:function()\\n\" +\n                        \"" +
																			"{if(EasyExtract.curFirstRecordElement==null||EasyExtract.curFirstRecordElement.parentNode==null)return;EasyExtract.highlightElement(EasyExtract.curFirstRecordElement.parentNode);},restore:function()\\n\" +\n                        \"" +
																			"{document.body.innerHTML=EasyExtract.backupHTML;},init:function()\\n\" +\n                        \"" +
																			"{if(document.addEventListener){document.addEventListener('click',EasyExtract.highlightElement,true);document.addEventListener('onmousedown',EasyExtract.highlightElement,true);}else if(document.attachEvent){document.attachEvent('onclick',EasyExtract.highlightElement);document.attachEvent('onmousedown',EasyExtract.highlightElement);}\\n\" +\n                        \"" +
																			"if((typeof isShowToolBar!=\\\"undefined\\\")&&isShowToolBar)\\n\" +\n                        \"" +
																			"{EasyExtract.addToolBar();}\\n\" +\n                        \"" +
																			"dbg(\\\"bodyWidth=\\\"+window.bodyWidth);if(typeof bodyWidth!=\\\"undefined\\\")\\n\" +\n                        \"" +
																			"{if(document.body!=null&&bodyWidth>0)\\n\" +\n                        \"" +
																				"document.body.style.width=bodyWidth+\\\"px\\\";}},enableSelecting:function(isEnable)\\n\" +\n                        \"" +
																				"{EasyExtract.isEnableSelecting=isEnable;if(!isEnable)EasyExtract.clearHighLightFirstElement();myJSInterface.onEnableSelectingChanged(isEnable);},clearSelectedRegion:function()\\n\" +\n                        \"" +
																				"{EasyExtract.clearHighLightFirstElement();EasyExtract.curFirstRecordElement=null;},getChildElementByAbsolutePath:function(vAbsoluteDOMPath)\\n\" +\n                        \"" +
																				"{if(vAbsoluteDOMPath.indexOf(\\\"BODY[0]\\\")!=-1)\\n\" +\n                        \"" +
																					"return EasyExtract.getChildElementByRelativePath(document.body,vAbsoluteDOMPath);return document.evaluate(vAbsoluteDOMPath,document,null,XPathResult.FIRST_ORDERED_NODE_TYPE,null).singleNodeValue;},getChildElementByRelativePath:function(vParentNode,vRelativeDOMPath)\\n\" +\n                        \"" +
																					"{var _sPaths=vRelativeDOMPath.split(EasyExtract.SPLITER);var _foundElement=vParentNode;for(var i=0;i<_sPaths.length;i++)\\n\" +\n                        \"" +
																						"{var findTagName=_sPaths[i].toLowerCase();if(findTagName==\\\"html\\\"||findTagName.indexOf(\\\"body\\\")==0)continue;var tg=EasyExtract.getChildElement(_foundElement,_sPaths[i]);if(tg==null)return null;_foundElement=tg;}\\n\" +\n                        \"" +
																						"return _foundElement;},getChildElement:function(vParentNode,vTagName)\\n\" +\n                        \"" +
																						"{var _children=vParentNode.childNodes;var m=EasyExtract.tagNameIDRegex.exec(vTagName);if(m==null)\\n\" +\n                        \"" +
																							"{dbg(\\\"getChildElement:: m==null - vTagName=\\\"+vTagName);return null;}\\n\" +\n                        \"" +
																							"var _sTagNameID=m[0];var _originalTagNameWithoutNumber=vTagName.replace(EasyExtract.tagNameIDRegex,\\\"\\\");var _iDigit=1;if(_sTagNameID.length>2)\\n\" +\n                        \"" +
																								"{_iDigit=parseInt(_sTagNameID.replace(EasyExtract.tagNamePosRegex,\\\"\\\"));}\\n\" +\n                        \"" +
																								"for(var i=0;i<_children.length;i++)\\n\" +\n                        \"" +
																								"{var element=_children[i];if(!element.tagName)continue;if(_originalTagNameWithoutNumber==element.tagName)\\n\" +\n                        \"" +
																									"{if(_iDigit==0)\\n\" +\n                        \"" +
																										"{return element;}\\n\" +\n                        \"" +
																										"_iDigit--;}}\\n\" +\n                        \"" +
																										"return null;},getPosInList:function(e)\\n\" +\n                        \"" +
																										"{if(!e.parentNode)return'';var j=1;for(var i=0;i<e.parentNode.childNodes.length;i++)\\n\" +\n                        \"" +
																											"{if(e.parentNode.childNodes[i]==e)\\n\" +\n                        \"" +
																												"return j;else\\n\" +\n                        \"" +
																												"if(e.parentNode.childNodes[i].tagName==e.tagName)\\n\" +\n                        \"" +
																												"j++;}\\n\" +\n                        \"" +
																												"return-1;},getFullPath:function(e){var path=[];var el=e;while(el){if(el.nodeName.toLowerCase()=='html')\\n\" +\n                        \"" +
																													"{path.unshift(el.nodeName);break;}\\n\" +\n                        \"" +
																													"path.unshift(el.nodeName+\\\"[\\\"+EasyExtract.getPosInList(el)+\\\"]\\\");el=el.parentNode;}\\n\" +\n                        \"" +
																													"var s=path.join(EasyExtract.SPLITER);path=null;return s;},getXPath:function(e){var path=[];var el=e;while(el){if(el.nodeName.toLowerCase()=='html')\\n\" +\n                        \"" +
																														"{path.unshift(el.nodeName);break;}else\\n\" +\n                        \"" +
																														"if(el.id){var temp='//*[@id=\\\"'+el.id+'\\\"]';if(typeof(el.className)!=\\\"undefined\\\"&&el.className!=\\\"\\\")\\n\" +\n                        \"" +
																															"temp+=' [@class=\\\"'+el.className+'\\\"]';if(typeof(el.name)!=\\\"undefined\\\"&&el.name!=\\\"\\\")\\n\" +\n                        \"" +
																															"temp+=' [@name=\\\"'+el.name+'\\\"]';path.unshift(temp)\\n\" +\n                        \"" +
																															"break;}\\n\" +\n                        \"" +
																															"else\\n\" +\n                        \"" +
																															"{path.unshift(el.nodeName+\\\"[\\\"+EasyExtract.getPosInList(el)+\\\"]\\\");}\\n\" +\n                        \"" +
																															"el=el.parentNode;}\\n\" +\n                        \"" +
																															"var s=path.join(EasyExtract.SPLITER);path=null;return s;}}\\n\" +\n                        \"" +
																															"var p_dComparePrecise=0.7;EasyExtract.init();EasyExtract.isEnableSelecting=true;if(typeof extractDomPath!=\\\"undefined\\\")\\n\" +\n                        \"" +
																															"{EasyExtract.extractByPath(extractDomPath);}else\\n\" +\n                        \"" +
																															"{myJSInterface.onEnableSelectingChanged(true);}\""
																															;
	}
	// the script is a JavaScript string expression made of quoted pieces joined with "+"
	public static String getLoginScript(){
		// Built with the same string-expression layering as the extract script. Clicks and
		// keydowns on text inputs are recorded once each and highlighted. buildOutputJson emits
		// {"Elements":[{xPath,value}]} for text, password and submit inputs. autoLogin fills
		// values by path, clicks submit only when a global autoLogin exists, and then reports
		// onLoginDone(true). If any path is missing, it clears the highlights and reports false.
		// Without that global, leaving the page calls onPageLeaving with the JSON. getXPath falls
		// back to the full positional path when the id-based path resolves to a different element.
		// The script ends by running autoLogin on a global loginJsonString if one is defined.
		return "\"var dbg=function(s){if(typeof console=='undefined')\\n\" +\n                        \"" +
				"console.log(\\\"extract: \\\"+s);};var DEV=false;var EasyExtract={version:'1.0',ERROR_LOGIN_FAIL:0,inputElementArray:[],curInputElement:null,SPLITER:\\\"/\\\",backupHTML:null,tagNameIDRegex:new RegExp(/\\\\[\\\\d+\\\\]/),tagNamePosRegex:new RegExp(/\\\\[|\\\\]/),isInitFunctionCalled:false,highlightElement:function(target){var bkBackground=typeof(target.style)!=\\\"undefined\\\"?target.style.background:null;target.bkBackground=bkBackground;target.style.background=\\\"yellow\\\";},clearHighlightElement:function(target){target.style.background=target.bkBackground;},captureElement:function(e){if(e.target!=null&&e.target.id==\\\"toolbar\\\"){return;}\\n\" +\n                        \"" +
				"var event=e||window.event;var target=e.target||e.srcElement;if(typeof(target)!=\\\"object\\\")\\n\" +\n                        \"" +
				"target=e.srcElement;if(typeof(target)==\\\"undefined\\\")\\n\" +\n                        \"" +
				"target=e;if(EasyExtract.curInputElement==target)\\n\" +\n                        \"" +
				"return;if(target instanceof HTMLInputElement){var foundIdx=EasyExtract.inputElementArray.indexOf(target);if(foundIdx==-1){dbg(\\\"target=\\\"+target+\\\" e=\\\"+e);dbg(\\\"type=\\\"+target.type);dbg(\\\"add new object to list\\\");EasyExtract.highlightElement(target);EasyExtract.inputElementArray.push(target);}\\n\" +\n                        \"" +
				"EasyExtract.curInputElement=target;}},buildOutputJson:function(){var jsonObj={};jsonObj.Elements=[];dbg(\\\"buildOutputJson started - length=\\\"+EasyExtract.inputElementArray.length);for(var i=0;i<EasyExtract.inputElementArray.length;i++){var inputElm=EasyExtract.inputElementArray[i];if(inputElm.type.toLowerCase()==\\\"text\\\"||inputElm.type.toLowerCase()==\\\"password\\\"||inputElm.type.toLowerCase()==\\\"submit\\\"){var domPath=EasyExtract.getXPath(inputElm);dbg(inputElm.name+\\\"=\\\"+inputElm.value);dbg(\\\"domPath=\\\"+domPath);var elm={};elm.xPath=domPath;elm.value=inputElm.value;jsonObj.Elements.push(elm);}}\\n\" +\n                        \"" +
				"var jsonString=JSON.stringify(jsonObj);dbg(jsonString);return jsonString;},autoLogin:function(jsonString){try{dbg(\\\"autoLogin started\\\");var jsonObj=JSON.parse(jsonString);var elements=jsonObj.Elements;for(var i=0;i<elements.length;i++){dbg(\\\"xPath=\\\"+elements[i].xPath);var inputElm=EasyExtract.findElementByPath(elements[i].xPath);if(inputElm!=null)\\n\" +\n                        \"" +
				"{var foundIdx=EasyExtract.inputElementArray.indexOf(inputElm);if(foundIdx==-1){EasyExtract.inputElementArray.push(inputElm);dbg(\\\"autoLogin - add new object to list\\\");EasyExtract.highlightElement(inputElm);}\\n\" +\n                        \"" +
				"if(inputElm.type.toLowerCase()!=\\\"submit\\\")\\n\" +\n                        \"" +
				"{dbg(\\\"Setting value\\\");inputElm.value=elements[i].value;}\\n\" +\n                        \"" +
				"else\\n\" +\n                        \"" +
				"if(typeof autoLogin!=\\\"undefined\\\")\\n\" +\n                        \"" +
				"{dbg(\\\"Click submit button\\\");inputElm.click();if(!DEV)\\n\" +\n                        \"" +
						"myJSInterface.onLoginDone(true);return;}}else\\n\" +\n                        \"" +
						"{dbg(\\\"Not found element - \\\"+elements[i].xPath);for(var i=0;i<EasyExtract.inputElementArray.length;i++)\\n\" +\n                        \"" +
							"EasyExtract.clearHighlightElement(EasyExtract.inputElementArray[i]);EasyExtract.inputElementArray=[];if(!DEV)\\n\" +\n                        \"" +
							"myJSInterface.onLoginDone(false);return;}}\\n\" +\n                        \"" +
							"if(!DEV)\\n\" +\n                        \"" +
							"myJSInterface.onLoginDone(true);}catch(err){dbg(err);if(!DEV)\\n\" +\n                        \"" +
								"myJSInterface.onLoginDone(false);}},clearAddedElements:function(){for(var i=0;i<EasyExtract.inputElementArray.length;i++)\\n\" +\n                        \"" +
									"EasyExtract.clearHighlightElement(EasyExtract.inputElementArray[i]);EasyExtract.inputElementArray=[];},findElementByPath:function(domPath){var foundElement=null;if(domPath!=\\\"\\\"){foundElement=EasyExtract.getChildElementByAbsolutePath(domPath);}\\n\" +\n                        \"" +
									"if(foundElement==null){dbg(\\\"Cant' find element by path \\\"+domPath);return;}\\n\" +\n                        \"" +
									"return foundElement;},confirmExit:function(){if(!DEV)\\n\" +\n                        \"" +
										"return myJSInterface.onPageLeaving(EasyExtract.buildOutputJson());return\\\"You have attempted to leave this page. Are you sure you want to exit this page?\\\";},init:function(){if(EasyExtract.isInitFunctionCalled)\\n\" +\n                        \"" +
											"return;EasyExtract.isInitFunctionCalled=true;if(typeof autoLogin==\\\"undefined\\\")\\n\" +\n                        \"" +
											"window.onbeforeunload=EasyExtract.confirmExit;if(document.addEventListener){document.addEventListener('click',EasyExtract.captureElement,true);document.addEventListener('onmousedown',EasyExtract.captureElement,true);document.addEventListener(\\\"keydown\\\",EasyExtract.captureElement,false);}else if(document.attachEvent){document.attachEvent('onclick',EasyExtract.captureElement);document.attachEvent('onmousedown',EasyExtract.captureElement);document.addEventListener(\\\"keydown\\\",EasyExtract.captureElement);}\\n\" +\n                        \"" +
											"var iframes=document.getElementsByTagName('IFRAME');for(var i=0;i<iframes.length;i++){try{var innerDoc=iframes[i].contentWindow.document;if(innerDoc.addEventListener){innerDoc.addEventListener('click',EasyExtract.captureElement,true);innerDoc.addEventListener('onmousedown',EasyExtract.captureElement,true);innerDoc.addEventListener(\\\"keydown\\\",EasyExtract.captureElement,true);}else if(innerDoc.attachEvent){innerDoc.attachEvent('click',EasyExtract.captureElement);innerDoc.attachEvent('onmousedown',EasyExtract.captureElement);innerDoc.addEventListener(\\\"keydown\\\",EasyExtract.captureElement);}}catch(err){dbg(\\\"Error during setting event handler for Frames\\\");}}},getChildElementByAbsolutePath:function(vAbsoluteDOMPath){return document.evaluate(vAbsoluteDOMPath,document,null,XPathResult.FIRST_ORDERED_NODE_TYPE,null).singleNodeValue;},getPosInList:function(e){if(!e.parentNode)\\n\" +\n                        \"" +
											"return'';var j=1;for(var i=0;i<e.parentNode.childNodes.length;i++){if(e.parentNode.childNodes[i]==e)\\n\" +\n                        \"" +
											"return j;else\\n\" +\n                        \"" +
											"if(e.parentNode.childNodes[i].tagName==e.tagName)\\n\" +\n                        \"" +
											"j++;}\\n\" +\n                        \"" +
											"return-1;},getFullPath:function(e){var path=[];var el=e;while(el){if(el.nodeName.toLowerCase()=='html'){path.unshift(el.nodeName);break;}\\n\" +\n                        \"" +
											"path.unshift(el.nodeName+\\\"[\\\"+EasyExtract.getPosInList(el)+\\\"]\\\");el=el.parentNode;}\\n\" +\n                        \"" +
											"var s=path.join(EasyExtract.SPLITER);path=null;return s;},getXPath:function(e){var path=[];var el=e;var absolutePath=EasyExtract.getFullPath(e);dbg(\\\"getXPath - Absolute path=\\\"+absolutePath);while(el){if(el.nodeName.toLowerCase()=='html'){path.unshift(el.nodeName);break;}\\n\" +\n                        \"" +
											"if(el.id){var temp='//*[@id=\\\"'+el.id+'\\\"]';if(typeof(el.className)!=\\\"undefined\\\"&&el.className!=\\\"\\\")\\n\" +\n                        \"" +
												"temp+=' [@class=\\\"'+el.className+'\\\"]';if(typeof(el.name)!=\\\"undefined\\\"&&el.name!=\\\"\\\")\\n\" +\n                        \"" +
												"temp+=' [@name=\\\"'+el.name+'\\\"]';path.unshift(temp)\\n\" +\n                        \"" +
												"break;}else{path.unshift(el.nodeName+\\\"[\\\"+EasyExtract.getPosInList(el)+\\\"]\\\");}\\n\" +\n                        \"" +
												"el=el.parentNode;}\\n\" +\n                        \"" +
												"var s=path.join(EasyExtract.SPLITER);path=null;var recallElement=EasyExtract.findElementByPath(s);var recallFullPath=EasyExtract.getFullPath(recallElement);dbg(\\\"getXPath - Absolute path of recallElement=\\\"+recallFullPath);if(absolutePath!=recallFullPath)\\n\" +\n                        \"" +
												"{dbg(\\\"Error: xPath return different element. Choose full path instead\\\");return EasyExtract.getFullPath(e);}\\n\" +\n                        \"" +
												"return s;}}\\n\" +\n                        \"" +
												"EasyExtract.init();if(typeof loginJsonString!=\\\"undefined\\\"){EasyExtract.autoLogin(loginJsonString);}else{}\"\n"
												;
	}
}
