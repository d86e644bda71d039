/*
 * Looks up a quarter's start time in the seasons XML file, reading and parsing the whole file on
 * each call, and converts the start-time attribute with a fixed date pattern; main prints one
 * sample lookup.
 */
package yffl.datamanager;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import yffl.timeperiods.Quarter;
import yffl.util.PropertyParser;
import yffl.util.XPathHelper;

class SeasonsData {
  
  public static Date getQuarterStartTime(Quarter quarter) throws Exception {
    FileInputStream fileInputStream =
      new FileInputStream(FileNames.getSeasonsFileName());
    DocumentBuilderFactory dbFactory =
      DocumentBuilderFactory.newInstance();
    DocumentBuilder db =
      dbFactory.newDocumentBuilder();
    Document document =
      db.parse(fileInputStream);
    fileInputStream.close();
    PropertyParser pp =
      XPathHelper.getPropertyParser(document);
    // The XPath picks the start-time attribute of the quarter element whose name matches, inside
    // the season element whose year matches.
    String dateString =
      pp.getRequiredProperty("/seasons/season[@year=" + quarter.getYear() + "]/quarter[@name=\"" +
          quarter.getQuarterString() + "\"]/@start-time");
    // The pattern takes an unpadded month and day, a four-digit year, a 12-hour time with an AM/PM
    // marker, and a time-zone name, parsed in the default locale.
    return (new SimpleDateFormat("M/d/yyyy h:mm a z")).parse(dateString);
  }
  
  public static void main(String[] args) throws Exception {
    System.out.println(getQuarterStartTime(Quarter.get("q3-2008")));
  }
  
}
