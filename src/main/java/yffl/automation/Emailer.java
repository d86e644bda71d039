/*
 * Builds and sends plain-text mail through JavaMail. Every public entry point resolves one or more
 * teams and ends in the private array overload of sendMessage. That overload parses each team's
 * address string and sets the host from the configured mail server. It then sends a single message
 * with all recipients in the To field. Test and exception paths always go to team 5. Failures
 * never reach the caller: the sender prints them to standard output, and the exception notifier
 * ignores anything thrown while building its report.
 */
package yffl.automation;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import yffl.config.YFFLConfig;
import yffl.core.Team;
import yffl.datamanager.DataManager;

/**
 * Easy class to send an email.
 */
public class Emailer {

	/**
	 * Read once, when the class initialises. If YFFLConfig cannot load its properties file, the
	 * error surfaces as a class initialisation failure here.
	 */
	public static final String MAIL_SERVER = YFFLConfig.getMailServer();

	/** Use this when the recipient is unimportant since this will redirect it to team 5's email address */
	public static void sendTestMessage(Team team, String subject, String messageText) {
		sendMessage(DataManager.getTeam(5), subject, messageText);
	}

	/**
	 * Like the single-team version, it ignores the given teams and sends only to team 5.
	 */
	public static void sendTestMessage(Team[] teams, String subject, String messageText) {
		sendMessage(DataManager.getTeam(5), subject, messageText);
	}

	/**
	 * Wraps the team in a one-element array so that single and multiple recipients share the same
	 * sending code.
	 */
	public static void sendMessage(Team team, String subject, String messageText) {
		sendMessage(new Team[] { team }, subject, messageText);
	}

	public static void sendTestToAll(String subject, String messageText) {
		sendTestMessage(DataManager.getTeam(5), subject, messageText);
	}

	public static void sendToAll(String subject, String messageText) {
		Team[] teams = new Team[DataManager.getCurrentTotalTeams()];
		for (int i = 0; i < teams.length; i++) {
			// Teams are fetched by index from 0 up to the current total minus one.
			teams[i] = DataManager.getTeam(i);
		}

		sendMessage(teams, subject, messageText);
	}

	public static void sendExceptionNotification(String subject, Exception e) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			pw.println("<pre>");
			Throwable x = e;
			// Walks the cause chain, printing each throwable and its stack trace with a dashed
			// separator, so nested causes appear in full. The loop stops when getCause returns
			// null.
			while (x != null) {
				pw.println(x.toString());
				x.printStackTrace(pw);
				pw.println("----------------------------------");
				x = x.getCause();
			}
			pw.println(e.toString());
			e.printStackTrace(pw);
			pw.println("</pre>");
			pw.flush();

			sendMessage(new Team[] { DataManager.getTeam(5) }, subject, sw.toString());
		} catch (Exception e2) {
			// don't know what else we can do
		}
	}

	private static void sendMessage(Team[] teams, String subject, String messageText) {
		try {
			List recipientsList = new LinkedList();
			for (int i = 0; i < teams.length; i++) {
				// InternetAddress.parse accepts a comma-separated list, so one team's address
				// string can add several recipients. A malformed string throws, and the whole send
				// is abandoned in the catch below.
				recipientsList.addAll(Arrays.asList(InternetAddress.parse(teams[i].getEmailAddress())));
			}
			InternetAddress[] recipientsArray = (InternetAddress[])recipientsList.toArray(new InternetAddress[0]);

			// Mail server properties
			Properties mailProperties = new Properties();
			// Session.getDefaultInstance returns a shared session created on first use, so these
			// properties only take effect on the first send in the JVM.
			mailProperties.put("mail.host", MAIL_SERVER);

			// Get a mail session
			Session session = Session.getDefaultInstance(mailProperties, null);

			// Define a new mail message
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress("league-bot@mail.example", "YFFL-bot"));
			message.setRecipients(Message.RecipientType.TO, recipientsArray);
			message.setSentDate(new Date());
			message.setContent(messageText, "text/plain");
			message.setSubject(subject);

			// Send the message
			Transport.send(message);
		} catch (Exception e) {
			//report the error on standard output
			System.out.println("Could not send email because of a " + e);
		}
	}

}
