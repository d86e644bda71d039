package yffl.scoring;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import yffl.config.YFFLConfig;
import yffl.timeperiods.Quarter;

/**
 * Saves the live scores for the last started quarter to disk.
 */
public class SaveLiveScores {

    /**
     * Loads all quarters.
     * Gets the last quarter started and stops if it is already finished.
     * Saves the live scores.
     * Requests reset-unlocked.jsp on the app server so the web application
     * reloads its data; failures of that request are ignored.
     */
    public static void main(String args[]) {

	Scoring.loadAllQuarters();
	
	try {
	    Quarter quarter = TimePeriodSets.getLastQuarterStarted();  

	    // A finished quarter is left alone and nothing is written.
	    if( Scoring.quarterIsFinished(quarter) ) {
		return;
	    }

	    ScoringFile.saveLiveScores(quarter);
	    
	    // The response body is read to the end and thrown away. Any failure of this request is
	    // ignored, so the live scores saved just above stay on disk.
	    try (InputStream is = new URL(YFFLConfig.getAppServerURL() + "/reset-unlocked.jsp").openStream()) {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		
		String        text       = null;
		
		while ((text = br.readLine()) != null) {      
		    
		}
		
	    } catch( Exception x ) {
		
	    }
	} catch(Exception e) {
	    // Errors are only printed to standard output. The program still ends normally.
	    System.out.println("Exception while saving live scores: "+e);
	    e.printStackTrace(System.out);
	}
    }
}
