/*
 * Fetches a page's text line by line through one shared instance, optionally stopping once a time
 * limit in milliseconds passes. The last good copy of each URL is kept in a map keyed by its
 * external form, so a failed fetch can return it. The static fetch methods use the cache and no
 * time limit.
 */
package yffl.playerIDs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebFetcher {
	
    /**
     * A negative limit means no limit, since the checks test timeOut < 0.
     */
    final static long DEFAULT_TIMEOUT = -1;
    
	public static WebFetcher _instance;
	
	public static WebFetcher getInstance() {
		if (_instance == null) initInstance();
		return(_instance);
	}
	
	public static StringBuffer fetch(String url) throws MalformedURLException {
		return(fetch(new URL(url)));
	}
	
	public static StringBuffer fetch(URL url) {
		return(getInstance().fetch(url, true, DEFAULT_TIMEOUT));
	}
	
	/**
	 * Synchronized and rechecks null, so only the first caller under the lock creates the
	 * instance.
	 */
	static synchronized WebFetcher initInstance() {
		if (_instance == null) _instance = new WebFetcher();
		return(_instance);
	}
	
	Map pageCache = new HashMap();

	WebFetcher() { }
		
	public StringBuffer fetch(URL url, boolean useCache, long timeOut) {
		StringBuffer html = new StringBuffer();
		boolean failed = true;
		long startTime = System.currentTimeMillis();
		// An IOException is printed and leaves failed true, so with useCache the cached copy is
		// returned.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
			String line = br.readLine();
			while ((line != null) && 
				((timeOut < 0) || (System.currentTimeMillis() - startTime < timeOut))) {
				html.append(line);
				html.append("\n");
				line = br.readLine();
			}
			long endTime = System.currentTimeMillis();
			// only an empty page fetched without running out of time counts as a failure
			failed = ((timeOut < 0) || (endTime - startTime < timeOut)) && (html.length() == 0);
			// A page cut short by the time limit is not failed, so its partial text is cached and
			// returned.
			if (useCache && !failed)
				cache(url, html);
		}
		catch (IOException e) { e.printStackTrace(); }
		
		// Returns null when the fetch failed and no copy of this URL was cached.
		if (useCache && failed)
			html = getCached(url);
				
		return(html);
	}

	void cache(URL url, StringBuffer html) {
		pageCache.put(url.toExternalForm(), html);	
	}
	
	StringBuffer getCached(URL url) {
		return((StringBuffer) pageCache.get(url.toExternalForm()));	
	}
}
