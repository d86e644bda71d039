/*
 * Command-line launcher that takes exactly one action name. It requests auto-admin.jsp on the
 * configured application server with that name as the yfflAction parameter, then reads the
 * response to the end and discards it. Any failure, including a wrong argument count, is mailed as
 * an exception notification.
 */
package yffl.automation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import yffl.config.YFFLConfig;

/**
 * Runs an action on YFFL administration web site and sends an exception notification on failure.
 */
public class RunActionRemotely {

	public static void main(String[] args) {
		// Used in the mail subject when the argument check fails before an action is read.
		String action = "n/a";

		try {
			if (args.length != 1) throw new IllegalArgumentException("Expected 1 arg but got " + args.length);
			action = args[0];
			InputStream inputStream = (new URL(YFFLConfig.getAppServerURL() + "/auto-admin.jsp?yfflAction=" + action)).openStream();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
				String line;
				do {
					line = br.readLine();
				} while (line != null);
			}

		} catch (Exception x) {
			Emailer.sendExceptionNotification("Failed to run " + action + " remotely", x);
		}
	}

}
