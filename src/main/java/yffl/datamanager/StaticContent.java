/*
 * Loads whole text files for static page content, such as article links or one year's draft page,
 * and returns an empty string when the file is absent.
 */
package yffl.datamanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class StaticContent
{
	public static String getArticlesLinksText() throws Exception
	{
		return getFileText(FileNames.getArticlesLinksFileName());
	}
	
	public static String getDraftText(int year) throws Exception
	{
		// For 2005 the path is the drafts directory followed by /draft2005.html.
		return getFileText(FileNames.getDraftsDirectoryName() + "/draft" + year + ".html");
	}
	
	public static String getFileText(String fileName) throws Exception
	{
		File file = new File(fileName);
		if (!file.exists())
		{
			return "";
		}
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		FileReader fileReader = new FileReader(file);
		try (BufferedReader bufferedReader = new BufferedReader(fileReader))
		{
			while (true)
			{
				String line = bufferedReader.readLine();
				if (line == null)
				{
					break;
				}
				// println ends every line, the last one included, with the platform line
				// separator, so the file's own line endings are not kept.
				printWriter.println(line);
			}
		}
		printWriter.flush();
		printWriter.close();
		return stringWriter.toString();		
	}
}
