/*
 * Loads the preseason-draft XML files for each year from the first configured draft year through
 * the current year into an unmodifiable map keyed by draft key. getDraftKeys names a year's
 * drafts, loadPreseasonDraft parses one file and passes its root element to TransactionsParser,
 * and loadAllPreseasonDrafts collects the results and decides which failures stop the load.
 */
package yffl.datamanager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import yffl.config.YFFLConfig;
import yffl.transactions.PreseasonDraft;
import yffl.transactions.TransactionsParser;
import yffl.util.XPathHelper;

class PreseasonDraftsLoader {
  
  static String[] getDraftKeys(int year) {
    String[] draftKeys;
    // A normal year has the single key "draft" plus the year, such as draft2007. Only 2004 is
    // given three keys: its regular draft and two expansion drafts.
    draftKeys = new String[] { "draft" + year };
    if (year == 2004) {
      draftKeys = new String[] { 
          "2004-Expansion-Draft-2",
          "draft2004",
          "2004-Expansion-Draft-1"
      };
    }
    return draftKeys;
  }
  
  static SortedMap<String, PreseasonDraft> loadAllPreseasonDrafts() {
    SortedMap<String, PreseasonDraft> draftsMap = new TreeMap<String, PreseasonDraft>();
    for (int year = YFFLConfig.FIRST_DRAFT_XML; year <= YFFLConfig.CURRENT_YEAR; year++) {
      for (String draftKey : getDraftKeys(year)) {
        try {
          PreseasonDraft draft =
            loadPreseasonDraft(year, draftKey);
          draftsMap.put(draftKey, draft);
        } catch(Exception e) {
          // A missing file is skipped only for the current year. Any other exception, or a missing
          // file for an earlier year, aborts the whole load with a RuntimeException naming the
          // key.
          if (!(e instanceof FileNotFoundException) ||
              year != YFFLConfig.CURRENT_YEAR) {
            throw new RuntimeException("Failed  to load " + draftKey, e);
          }
        }
      }
    }
    return Collections.unmodifiableSortedMap(draftsMap);
  }
  
  
  /**
   * The year is passed separately from the key because the three 2004 keys share one year, and the
   * parser receives it directly.
   */
  private static PreseasonDraft loadPreseasonDraft(int draftYear, String draftKey) throws Exception {
    String fileName = FileNames.getDraftXMLFileName(draftKey);
    File file = new File(fileName);
    FileReader fileReader =
      new FileReader(file);
    InputSource inputSource =
      new InputSource(fileReader);
    DocumentBuilder documentBuilder = 
      DocumentBuilderFactory.newInstance().newDocumentBuilder();
    Document document = 
      documentBuilder.parse(inputSource);
    Node draftNode = XPathHelper.getNode(document, "/preseason-draft");
    return TransactionsParser.parsePreseasonDraft(draftYear, draftNode); 
  }
}
