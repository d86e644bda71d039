/*
 * Builds the paths of the program's data files as strings or File objects under the data
 * directory, which is read from configuration once when the class loads. Callers pass the quarter,
 * week, team, year or key that a path depends on. Every method only joins strings and never checks
 * whether the file or directory exists.
 */
package yffl.datamanager;

import java.io.File;

import yffl.config.YFFLConfig;
import yffl.core.Team;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.Week;

public class FileNames {
    
  /**
   * Static final, so the directory is fixed when the class is initialised and later configuration
   * changes are not seen.
   */
  private static final String DATA_HOME = YFFLConfig.getDataDirectory();
    
  
  /**
   * All members are static, so the class is never instantiated.
   */
  private FileNames() { }
    
  public static String getRostersXMLFileName() { 
    return DATA_HOME + "/rosters.xml";
  }
  
  public static String getFrozenRostersXMLFileName() {
    return DATA_HOME + "/rosters-frozen.xml";
  }
  
  public static String getSeasonsFileName() {
    return DATA_HOME + "/seasons.xml";
  }
  
  /**
   * Uses the quarter's toString as the file stem, so it yields the same path as getScoringFileName
   * below.
   */
  public static String getQuarterScoringFileName(Quarter quarter) {
    return DATA_HOME + "/scoring/" + quarter.toString() + ".txt";
  }
  
  /**
   * Week 3 of 2008 gives DATA_HOME/liveScoring/2008/week3.properties, and the week number is not
   * zero-padded.
   */
  public static String getLiveScoringFileName(Week week) {
    return
      DATA_HOME + "/liveScoring/" + week.getYear() + "/week" +
      week.getWeekNumber() + ".properties"; 
  }
  
  public static String getIPAddressFileName() {
    return DATA_HOME + "/ipAddress.txt";
  }
  
  public static String getLineupRemindersFileName() {
    return DATA_HOME + "/lineupReminders.properties";
  }
  
  /**
   * Per-team file in a year subdirectory: team 5 in 2008 gives DATA_HOME/cuts/2008/cuts5.txt. The
   * year-only overload below has no subdirectory.
   */
  public static String getCutsFileName(
      Team team, int year) {
    return 
      DATA_HOME + "/cuts/" + year + "/cuts" +
      team.getTeamNumber() + ".txt";
  }
  
  public static File getLineupDirectory(Quarter quarter) {
    return new File(getLineupDirectoryName(quarter));
  }
  
  /**
   * Lineups are grouped by year and then by quarter name, and getLineupFileName appends lineup
   * plus the team number plus .txt to this directory.
   */
  public static String getLineupDirectoryName(Quarter quarter) {
    return
      DATA_HOME + "/lineups/" + quarter.getYear() +
      "/" + quarter.toString();
  }
  
  public static String getLineupFileName(
      Team team,
      Quarter quarter) {
    return
      getLineupDirectoryName(quarter) + "/lineup" +
      team.getTeamNumber() + ".txt";
  }
  
  public static String getScoringFileName(Quarter quarter) {
    return DATA_HOME + "/scoring/" + quarter + ".txt";
  }
  
  public static String getScheduleFileName(Week week) {
    return
      DATA_HOME + "/schedules/" + week.getYear() + "/week" +
      week.getWeekNumber() + ".properties";
  }
  
  public static String getExpansionDraftFileName(
      int year, int draftNumber) {
    // Year 2004 and draft 2 give DATA_HOME/drafts/expansionDraft2004-2.html.
    return DATA_HOME + "/drafts/expansionDraft" + year + "-" + draftNumber + ".html";
  }
  
  public static String getDraftsDirectoryName() {
    return DATA_HOME + "/drafts";
  }
  
  public static String getDraftXMLFileName(String draftKey) {
    return getDraftsDirectoryName() + "/" + draftKey + ".xml";
  }
  
  public static String getDraftRoundsXMLFileName(
      String draftKey) {
    return getDraftsDirectoryName() + "/rounds-" + draftKey + ".xml";
  }
  
  public static String getYYDraftDirectoryName() {
    return DATA_HOME + "/yyDraft"; 
  }
  
  public static String getLotteryFileName() {
    return DATA_HOME + "/lotteries.txt";
  }

  public static String getArticlesLinksFileName() {
    return DATA_HOME + "/articlesLinks.html";
  }
  
  public static String getTransactionsFileName(
      int year) {
    String fileName = 
      DATA_HOME + "/transactions/transactions";
    
    // Takes the last two digits of the year and of the next year, so 2008 gives
    // transactions08-09.txt and 2099 gives transactions99-00.txt. The year must have four digits,
    // because substring(2, 4) throws on a shorter string.
    fileName += (new Integer(year)).toString().
      substring(2, 4);
    fileName += "-";
    fileName += (new Integer(year + 1)).toString().
      substring(2, 4);
    fileName += ".txt";
    return fileName;
  }
  
  public static String getCutsFileName(
      int year) {
    String fileName = 
      DATA_HOME + "/cuts/cuts";
    // Years before 2003 get a two-digit .txt name, so 2002 gives cuts02.txt. Later years get the
    // full year with .html, so 2005 gives cuts2005.html, the same path as getCutsHTMLFileName.
    if (year < 2003) {
      fileName += (new Integer(year)).toString().
        substring(2, 4);
      fileName += ".txt";
    } else {
      fileName +=
        year + ".html";
    }
    return fileName;
  }
  
  public static String getCutsHTMLFileName(
      int year) {
    return DATA_HOME + "/cuts/cuts" + year + ".html"; 
  }
  
  public static String getCutsXMLFileName(
      int year) {
    return DATA_HOME + "/cuts/cuts" + year + ".xml";
  }
  
  public static String getTransactionsXMLFileName(
      int year) {
    // Unlike getTransactionsFileName, this uses full years, so 2008 gives
    // transactions2008-2009.xml.
    return 
      DATA_HOME + "/transactions/transactions" + year + "-" + (year + 1) +
      ".xml";
  }
  
  public static final File getPlayerIDsFile(String dataSourceName) {
    return new File(DATA_HOME + "/playerIDs/" + dataSourceName + ".txt");
  }
  
  /**
   * Sits beside the player-ID file of the same data source, with an _NFL_Teams suffix;
   * RostersBuilder loads the nflDotCom one as properties.
   */
  public static final File getNFLTeamsFile(String dataSourceName) {
    return new File(
        DATA_HOME + "/playerIDs/" + dataSourceName + "_NFL_Teams.txt");
  }
  
  public static String getTeamDefinitionsFileName() {
    return DATA_HOME + "/team-definitions.xml";
  }
  
  public static String getSportslineOverridesFileName() {
    return DATA_HOME + "/sportsline-overrides.xml";
  }
}
