/*
 * Runs a turn-based draft whose state lives in one directory per draft. That directory holds a
 * properties file with the end time, the team order and the pause and deadline fields, a picks
 * file with one line per pick slot, and a pre-selections file with one line per team. Pick slot i
 * belongs to draft position i % TOTAL_TEAMS, so the length of the pick list alone says whose turn
 * it is. makeSelection records a pick or PASS, saves it, emails and calls startNextPick, which may
 * call makeSelection again for a pre-selection or a repeated pass, chaining through several teams
 * in one call. Instances come from getYYDraft, which loads state before any other method reads
 * order.
 */
package yffl.yyDraft;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import yffl.automation.Emailer;
import yffl.config.YFFLConfig;
import yffl.core.Player;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.transactions.DraftEvent;
import yffl.transactions.NoPick;
import yffl.transactions.Pass;
import yffl.transactions.YYDraftPick;

public class YYDraft
	{	
		
		private static String PAUSED_PROPERTY_NAME = "Paused";
		public static String DRAFT_END_TIME_PROPERTY_NAME = "DraftEndTime";
		private static String NEXT_PICK_EXPIRATION_TIME_PROPERTY_NAME = "NextPickExpirationTime";
		public static String DRAFT_ORDER_PROPERTY_NAME = "DraftOrder";
		/**
		 * Times are stored to the minute: seconds are dropped on format and come back as zero on
		 * parse.
		 */
		public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyyMMdd_HHmm" );
		
		/** A copy of DATE_FORMAT for one parse or format: SimpleDateFormat is not safe to share between threads */
		private static SimpleDateFormat dateFormat()
			{
				return (SimpleDateFormat) DATE_FORMAT.clone();
			}
		
		/**
		 * Number of draft positions; picks wrap into rounds of this size, and loadCurrentStatus
		 * reads exactly this many digits from the order string.
		 */
		public static int TOTAL_TEAMS = 9;
		
		public final String yyDraftName;
		
		/**
		 * Team numbers by draft position, filled by loadCurrentStatus; it stays null until then.
		 */
		private int[] order;
		
		/**
		 * Loaded from the properties file; pause and deadline changes are written back through
		 * saveProperties.
		 */
		Properties properties = new Properties();
		
		/**
		 * One pre-selected player per team number, null when none; loadCurrentStatus replaces this
		 * array with one sized TOTAL_TEAMS.
		 */
		private String[] preSelections = new String[ DataManager.getCurrentTotalTeams() ];
		/**
		 * Player strings or "PASS" in pick order; index / TOTAL_TEAMS is the zero-based round and
		 * index % TOTAL_TEAMS the draft position.
		 */
		private List<String> picksSoFar = new ArrayList<String>();
		
		/**
		 * Until setLogger is called, log lines go to an in-memory buffer that nothing reads.
		 */
		private PrintWriter logger = new PrintWriter( new StringWriter() );
		public void setLogger( PrintWriter logger )
			{
				this.logger = logger;
			}
		
		/**
		 * Creates the draft directory and its properties file, then names this draft in
		 * currentYYDraft.txt so getCurrentYYDraft finds it; an existing directory makes it throw
		 * before anything is written.
		 */
		public static void createNewCurrentYYDraft( String yyDraftName , List<Team> draftOrder ) throws Exception
			{		
				String dirName = FileNames.getYYDraftDirectoryName() + "/" + yyDraftName;
				File dir = new File( dirName );
				if ( dir.exists() )
					{
						throw new RuntimeException(dir + " already exists" );
					}
				
				dir.mkdir();
				
				String propName = dirName +"/yyDraft.properties";
				FileOutputStream fos = new FileOutputStream( propName );
				Properties properties = new Properties();
				
				Calendar cal = new GregorianCalendar();
				// The draft ends three days from now, and pick deadlines are later derived from
				// this end time.
				cal.add( Calendar.DATE, 3);
				Date endTime = cal.getTime();
				
				String draftOrderString = "";
				for ( Team team : draftOrder )
					{
						// Team numbers are joined with no separator, so teams 3, 1, 7 give "317";
						// loadCurrentStatus reads one character per position.
						draftOrderString += team.getTeamNumber();
					}
				
				properties.put( DRAFT_END_TIME_PROPERTY_NAME, dateFormat().format(endTime) );
				properties.put( DRAFT_ORDER_PROPERTY_NAME , draftOrderString );
				
				properties.store( fos , "Saved by YYDraft.java while creating a new draft" );
				
				fos.close();
				
				// Overwrites the pointer file, so the new draft replaces any earlier one as
				// current.
				FileWriter fw = new FileWriter( FileNames.getYYDraftDirectoryName() + "/currentYYDraft.txt" );
				PrintWriter pw = new PrintWriter( fw );
				pw.println( yyDraftName );
				pw.flush();
				fw.close();
			}
			
		public static YYDraft getCurrentYYDraft() throws Exception
			{
				String yyDraftDirectory = FileNames.getYYDraftDirectoryName();
				String currentYYDraftFile = yyDraftDirectory + "/currentYYDraft.txt";
				
				File file = new File( currentYYDraftFile );
				if ( ! file.exists() )
					{
						throw new Exception( "The file " + currentYYDraftFile + " does not exist" );
					}
			
				FileInputStream inputStream = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader( inputStream );
				BufferedReader br = new BufferedReader( isr );
				
				// Only the first line names the draft; an empty or blank first line means no
				// current draft, and null is returned.
				String yyDraftName = br.readLine();
				
				if ( yyDraftName == null || yyDraftName.trim().length() == 0 )
					{
						inputStream.close();
						return null;
					}
				
				inputStream.close();
				
				return getYYDraft( yyDraftName );
			}
	
		/**
		 * Loading here is required: order stays null until loadCurrentStatus runs, and most
		 * methods index it.
		 */
		public static YYDraft getYYDraft( String yyDraftName ) throws Exception
			{
				YYDraft yyDraft = new YYDraft( yyDraftName );
				yyDraft.loadCurrentStatus();
				return yyDraft;
			}
		
		public String getPropertiesFileName()
			{
				return FileNames.getYYDraftDirectoryName() + "/" + yyDraftName + "/yyDraft.properties";
			}
		public String getPicksFileName()
			{
				return FileNames.getYYDraftDirectoryName() + "/" + yyDraftName + "/draftPicks.txt";
			}
		public String getPreSelectionsFileName()
			{
				return FileNames.getYYDraftDirectoryName() + "/" + yyDraftName + "/preSelections.txt";
			}
		
		private YYDraft( String yyDraftName )
			{
				this.yyDraftName = yyDraftName;
			}
		
		/**
		 * Linear search of order; a team number missing from the order throws instead of returning
		 * a position.
		 */
		private int getDraftPosition( int teamNumber )
			{
				for ( int i=0; i< order.length; i++ )
					{
						if ( order[i] == teamNumber )
							{
								return i;
							}
					}
				throw new RuntimeException( "Could not find pos for " + teamNumber );
			}
		
		public boolean isItsTurn( Team team )
			{
				return isItsTurn( team.getTeamNumber() );
			}
		
		public boolean isItsTurn( int teamNumber )
			{
				int teamPosition = getDraftPosition( teamNumber );
				// With 9 teams and 12 picks made, 12 % 9 = 3, so the team at position 3 is on the
				// clock.
				return picksSoFar.size() % TOTAL_TEAMS == teamPosition;
			}
		
		public boolean passedOnItsLastTurn( Team team )
			{
				return passedOnItsLastTurn( team.getTeamNumber() );
			}
	
		/**
		 * Finds the team's latest recorded slot and reports whether it holds "PASS"; a team with
		 * no slot yet gives false.
		 */
		public boolean passedOnItsLastTurn( int teamNumber )
			{				
				int teamPosition = getDraftPosition( teamNumber );
				// Scans from round 28 down, so the first slot that exists is the latest; position
				// 2 with 13 picks skips round 3 (index 20) and decides on round 2 (index 11).
				for ( int round = 28; round >= 1; round-- )
					{
						int index = ((round-1) * TOTAL_TEAMS) + teamPosition;
						if ( index >= picksSoFar.size() )
							{
								continue;
							}
						if ( picksSoFar.get( index ).equals( "PASS" ) )
							{
								return true;
							}
						else
							{
								return false;
							}
					}
				return false;
			}
		
		public boolean draftIsOver()
			{
				// True only when every position from 0 to TOTAL_TEAMS - 1 passes the last-turn
				// check.
				for ( int team=0 ; team < TOTAL_TEAMS; team++ )
					{
						if ( ! passedOnItsLastTurn( team ) )
							{
								return false;
							}
					}
				return true;
			}
		
		/**
		 * Returns the live list, not a copy, so callers see later picks.
		 */
		public List getPreviousMoves()
			{
				return picksSoFar;
			}
		
		public synchronized void makeSelection( Team team , String selection ) throws Exception
			{
				makeSelection( team.getTeamNumber() , selection );
			}
		
		public synchronized void makeSelection( int teamNumber , String selection ) throws Exception
			{
				boolean sendEmail = true;
				
				logger.println( "makeSelection( " + teamNumber + ", " + selection + " )" );
				// A team not in the order throws here, before anything is checked or written.
				int teamPosition = getDraftPosition( teamNumber );
				boolean selectingInTurn = isItsTurn( teamNumber );
				
				// A team may act on its turn, or at any time after passing on its latest slot; in
				// the second case the selection fills its earliest PASS instead of taking a new
				// slot.
				if ( ! selectingInTurn && ! passedOnItsLastTurn( teamNumber ) )
					{
						throw new IllegalStateException( "teamNumber" + teamNumber + ", selection=" + selection );
					}
				
				// A team that passed last time and passes again, such as an automatic repeat pass,
				// sends no email.
				if ( passedOnItsLastTurn( teamNumber ) && selection.equals( "PASS" ) )
					{
						sendEmail = false;
					}
				
				// Once more picks than draft positions are recorded, passes send no email.
				if ( picksSoFar.size() > order.length && selection.equals( "PASS" ) )
					{
						sendEmail = false;
					}
				
				// A picked player is removed from every team's pre-selection, so startNextPick
				// cannot auto-pick that player again; the file is rewritten for each cleared slot.
				for ( int t=0; t < TOTAL_TEAMS ; t++ )
					{
						if ( ! selection.equals("PASS") && preSelections[t] != null && preSelections[t].equals( selection ) )
							{
								preSelections[t] = null;
								savePreSelections();
							}
					}
				
				String convertedSelection;
				if ( selection.equals( "PASS" ) )
					{
						convertedSelection = "PASS";
					}
				else
					{
						// Non-PASS selections are numeric ids turned into the stored player
						// string; a non-numeric value throws NumberFormatException before anything
						// is recorded.
						convertedSelection = DataManager.getPlayerStringFromSportslineID( Integer.valueOf( selection ) );
					}
			
				if ( selectingInTurn )
					{
						picksSoFar.add( convertedSelection );
					}
				else if ( passedOnItsLastTurn( teamNumber ) )
					{
						// Walks the team's slots from round 1 and overwrites the first PASS:
						// position 4 with PASS in rounds 2 and 3 fills round 2 (index 13).
						for ( int round = 1 ; round <= (picksSoFar.size() / TOTAL_TEAMS) + 1 ; round++ )
							{
								int index = ((round-1) * TOTAL_TEAMS) + teamPosition;
								if ( picksSoFar.get( index ).equals( "PASS" ) )
									{
										picksSoFar.set( index , convertedSelection );
										break;
									}
							}
					}
				else
					{
						throw new RuntimeException();
					}
				logger.println( "Team " + teamNumber + " made selection: " + selection );
				
				if ( sendEmail )
					{
						Emailer.sendToAll( 
									"YFFL YY Draft - " + DataManager.getTeam( teamNumber ) + " - " + convertedSelection,
									"Draft so far: " + getDraftSoFarString() 
							);
					}
				
				logger.println( "Updating transactions XML" );
				// The transaction record is rewritten after every selection, so it mirrors
				// picksSoFar as it stands.
				DataManager.saveYYDraftToTransactionsXML( toTransaction() );
				
				logger.println( "Saving " + getPicksFileName() );
				// Rewrites the whole picks file, one entry per line, in the order
				// loadCurrentStatus reads back.
				FileWriter fileWriter = new FileWriter( getPicksFileName() );
				PrintWriter printWriter = new PrintWriter( fileWriter );
				for ( Iterator iterator = picksSoFar.iterator(); iterator.hasNext();  )
					{
						printWriter.println( iterator.next() );
					}
				printWriter.flush();
				fileWriter.close();
				
				if ( ! draftIsOver() )
					{						
						// a late selection leaves the team on the clock as it was
						if ( selectingInTurn )
							{
								startNextPick();
							}
					}
				else
					{
						DataManager.saveYYDraftToTransactionsXML( toTransaction() );
						
						Emailer.sendToAll(
											"YFFL YY Draft Has Finished" ,
											"Draft so far: " + getDraftSoFarString() 
								);
						// Pausing marks the finished draft in the properties file.
						pause();
					}
			}
		
		
		public synchronized void preSelect( Team team , String selection ) throws Exception
			{
				preSelect( team.getTeamNumber() , selection );
			}
		
		/**
		 * Pre-selections are accepted only while the team is waiting for its turn and did not pass
		 * last time; startNextPick later hands the stored value to makeSelection, so it is given
		 * in the same form as a selection.
		 */
		public synchronized void preSelect( int teamNumber , String selection ) throws Exception
			{
				logger.println( "preSelect( " + teamNumber + ", " + selection + " )" );
				if ( isItsTurn( teamNumber ) )
					{
						throw new IllegalStateException();
					}
				
				if ( passedOnItsLastTurn( teamNumber ) )
					{
						throw new IllegalStateException();
					}
				// Indexed by team number, matching the lookup in startNextPick.
				preSelections[ teamNumber ] = selection;
				savePreSelections();
			}
		
		public synchronized void undoPreSelection( Team team ) throws Exception
			{
				undoPreSelection( team.getTeamNumber() );
			}
		
		public synchronized void undoPreSelection( int teamNumber ) throws Exception
			{
				logger.println( "undoPreSelection(" + teamNumber + ")" );
				preSelections[ teamNumber ] = null;
				
				savePreSelections();
			}
		
		/**
		 * Writes one line per slot, blank for none, so line i maps back to slot i when
		 * loadCurrentStatus reads it.
		 */
		private void savePreSelections() throws Exception
			{
				FileWriter fileWriter = new FileWriter( getPreSelectionsFileName() );
				PrintWriter printWriter = new PrintWriter( fileWriter );
				for ( int i=0; i < TOTAL_TEAMS ; i++ )
				 	{
						if ( preSelections[i] == null )
							{
								printWriter.println();
							}
						else
							{
								printWriter.println( preSelections[i] );
							}
				 	}
				printWriter.flush();
				fileWriter.close();
			}
		
		public String getPreSelection( Team team ) throws Exception
			{
				return getPreSelection( team.getTeamNumber() );
			}
	
		public String getPreSelection( int teamNumber ) throws Exception
			{
				return preSelections[ teamNumber ];
			}
	
		public boolean hasPreSelected( Team team ) throws Exception
			{
				// Blank or whitespace-only values count as no pre-selection.
				return getPreSelection( team ) != null && getPreSelection( team ).trim().length() > 0;
			}
		
		/**
		 * Returns the internal array itself.
		 */
		public int[] getOrder()
			{
				return order;
			}
		
		/**
		 * Rebuilds order, preSelections and picksSoFar from the draft directory; a missing
		 * pre-selections or picks file leaves that state empty, and any failure is rethrown
		 * unchecked.
		 */
		public synchronized void loadCurrentStatus()
			{			
				try
					{
						FileInputStream propsIS = new FileInputStream( getPropertiesFileName() );
						properties.load( propsIS );
						propsIS.close();
						
						String orderString = properties.getProperty( DRAFT_ORDER_PROPERTY_NAME );
						if ( orderString == null )
							{
								throw new Exception( "No " + DRAFT_ORDER_PROPERTY_NAME + " property" );
							}
						order = new int[TOTAL_TEAMS];
						for ( int i=0; i < order.length; i++ )
							{
								// Each character of the order string is one team number, so "317…"
								// gives order[0] = 3 and order[1] = 1.
								order[i] = Integer.valueOf( orderString.substring( i , i+1 ) );
							}
						
						preSelections = new String[TOTAL_TEAMS];
						File preSelectionsFile = new File( getPreSelectionsFileName() );
						if ( preSelectionsFile.exists() )
							{
								FileReader psFileReader = new FileReader( preSelectionsFile );
								BufferedReader psBufferedReader = new BufferedReader( psFileReader );
								for ( int team=0; team < TOTAL_TEAMS ; team++ )
									{
										String line = psBufferedReader.readLine();
										if ( line == null )
											{
												break;
											}
										// Blank lines mean no pre-selection and leave the slot
										// null.
										if ( ! line.trim().equals( "" ) )
											{
												preSelections[ team ] = line.trim();
											}
									}
								psFileReader.close();
							}
					
						List picksSoFar = new LinkedList();
						File picksFile = new File( getPicksFileName() );
						if ( picksFile.exists() )
							{
								FileReader psfFileReader = new FileReader( picksFile );
								BufferedReader psfBufferedReader = new BufferedReader( psfFileReader );
								while ( true )
									{
										String line = psfBufferedReader.readLine();
										// Reading stops at the end of the file or at the first
										// blank line, so entries after a blank line are ignored.
										if ( line == null || line.trim().equals("") )
											{
												break;
											}
										picksSoFar.add( line.trim() );
									}
								psfFileReader.close();
								// picksSoFar is replaced only when the file exists; otherwise the
								// empty list from the field initializer stays.
								this.picksSoFar = new ArrayList( picksSoFar );
							}
					}
				catch ( Exception e )
					{
						throw new RuntimeException( e );
					}
			}
		
		private synchronized void saveProperties() throws Exception
			{
				FileOutputStream fos = new FileOutputStream( getPropertiesFileName() );
				properties.store( fos , "Saved by YYDraft.java" );
				fos.close();
			}

		/**
		 * Writes only on a change, so repeated calls leave the file untouched.
		 */
		public void pause() throws Exception 
			{
				if ( isPaused() )
					{
						return;
					}
				properties.setProperty( PAUSED_PROPERTY_NAME , "true" );
				saveProperties();
			}
		
		public synchronized void unpause() throws Exception 
			{
				if ( ! isPaused() )
					{
						return;
					}
				properties.setProperty( PAUSED_PROPERTY_NAME , "false" );
				saveProperties();
			}
		
		/**
		 * A missing value means not paused; any value other than true or false, in any case,
		 * throws.
		 */
		public synchronized boolean isPaused()
			{
				String pausedString = properties.getProperty( PAUSED_PROPERTY_NAME );
				
				if ( pausedString == null )
					{
						return false;
					}
				
				if ( pausedString.equalsIgnoreCase( "true" ) )
					{
						return true;
					}
				
				if ( pausedString.equalsIgnoreCase( "false" ) )
					{
						return false;
					}
				
				throw new RuntimeException( "Can't understand " + PAUSED_PROPERTY_NAME + " arg: " + pausedString );
			}
		
		public synchronized Date getDraftEndTime() throws Exception
			{
				String draftEndTimeString = properties.getProperty( DRAFT_END_TIME_PROPERTY_NAME );
			
				if ( draftEndTimeString == null )
					{
						throw new Exception( "No draft end time property" );
					}
			
				return dateFormat().parse( draftEndTimeString );
			}

		/**
		 * If no deadline is stored, one is computed now and saved, so later calls return the same
		 * time.
		 */
		public synchronized Date getNextPickExpirationTime() throws Exception
			{
				String timeString = properties.getProperty( NEXT_PICK_EXPIRATION_TIME_PROPERTY_NAME );
				
				Date expirationTime;
				if ( timeString == null )
					{
						expirationTime = new Date( calculateNewExpirationTime() );
						timeString = dateFormat().format( expirationTime );
						properties.setProperty( NEXT_PICK_EXPIRATION_TIME_PROPERTY_NAME , timeString );
						saveProperties();
					}
				else 
					{
						expirationTime = dateFormat().parse( timeString );
					}
				return expirationTime;
			}

		public synchronized void setNextPickExpirationTime( Date date ) throws Exception
			{
				properties.setProperty( NEXT_PICK_EXPIRATION_TIME_PROPERTY_NAME , dateFormat().format( date ) );
				saveProperties();
			}
		
		/**
		 * Gives the current pick one eleventh of the time left before the draft end, moves evening
		 * and night deadlines to the morning, and rounds up to the hour.
		 */
		public long calculateNewExpirationTime() throws Exception
			{
				long currentTime = System.currentTimeMillis();
				// With 66 hours left this gives now + 6 hours; a draft end already past gives a
				// time before now.
				long expirationTime = currentTime + ( getDraftEndTime().getTime() - currentTime ) / 11L;
				
				Date expirationDate = new Date();
				expirationDate.setTime( expirationTime );
				
				// Deadlines falling in the evening or night are moved to the next morning
				Calendar expirationCalendar = new GregorianCalendar();
				expirationCalendar.setTime( expirationDate );
				long expirationHour = expirationCalendar.get( Calendar.HOUR_OF_DAY );
				// A time such as 21:30 becomes 07:00 the next day and, after rounding, 08:00.
				if ( expirationHour >= 20L )
					{
						expirationCalendar = 
							new GregorianCalendar( 
									expirationCalendar.get( Calendar.YEAR ) ,
									expirationCalendar.get( Calendar.MONTH ) ,
									expirationCalendar.get( Calendar.DATE ) ,
									7 ,
									0
								);
						expirationCalendar.add( Calendar.DAY_OF_YEAR, 1 );
						expirationTime = expirationCalendar.getTime().getTime();
					}
				else if ( expirationHour < 8L )
					{
						// Times from midnight to 07:59 move to 07:00 the same day, then to 08:00
						// after rounding.
						expirationCalendar = 
							new GregorianCalendar( 
									expirationCalendar.get( Calendar.YEAR ) ,
									expirationCalendar.get( Calendar.MONTH ) ,
									expirationCalendar.get( Calendar.DATE ) ,
									7 ,
									0
								);
						expirationTime = expirationCalendar.getTime().getTime();
					}
				
				// Even a time already exactly on the hour moves forward, since rounding always
				// adds an hour.
				return roundToNextHour( expirationTime );
			}

		/**
		 * Drops minutes and seconds, then adds one hour: 14:20 gives 15:00, and 14:00 also gives
		 * 15:00.
		 */
		private long roundToNextHour( long startTime )
			{
				Date d = new Date( startTime );
				Calendar c = new GregorianCalendar();
				c.setTime( d );
				Calendar rounded = new GregorianCalendar( 
						c.get( Calendar.YEAR ) ,
						c.get( Calendar.MONTH ) ,
						c.get( Calendar.DATE ) ,
						c.get( Calendar.HOUR_OF_DAY ) ,
						0
					);
				rounded.add( Calendar.HOUR_OF_DAY, 1 );
				return rounded.getTime().getTime();
			}
	
		/**
		 * One line per recorded slot, naming the owner and team from that slot's draft position.
		 */
		public String getDraftSoFarString() throws Exception
			{
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter( stringWriter );
			 	
			 	for ( int i = 0; i < picksSoFar.size() ; i ++ )
			 		{
			 			Team team = DataManager.getTeam( order[ i % TOTAL_TEAMS ] );
			 			printWriter.println( team.getOwner() + " - " + team.getName() + ": " + picksSoFar.get( i ) );
			 		}
			 	printWriter.flush();
			 	
			 	return stringWriter.toString();
			}

		/**
		 * Counts the team's non-PASS slots, including late picks that replaced a PASS.
		 */
		public int getYYsSpent( Team team )
			{
				int count = 0;
				for ( int i = 0; i < picksSoFar.size(); i++ )
					{
						Team teamPicking = DataManager.getTeam( order[ i % TOTAL_TEAMS ] );
						if ( teamPicking.equals( team ) && ! picksSoFar.get( i ).equals( "PASS" ) )
							{
								count++;
							}
					}
				return count;
			}
		
		/**
		 * Called after an in-turn selection. A pre-selection or a repeated pass is made at once
		 * through makeSelection, which may call back here for the next team; otherwise a fresh
		 * deadline is set and the team is notified.
		 */
		public synchronized void startNextPick() throws Exception
			{						
				int currentTeam = order[ picksSoFar.size() % TOTAL_TEAMS ];
				logger.println( "Starting next pick for team " + currentTeam );
				
				if ( preSelections[currentTeam] != null )
					{
						logger.println( 
								"Auto-executing pre-selection for team " + 
								currentTeam + 
								": " + 
								preSelections[currentTeam] 
							);
						makeSelection( currentTeam , preSelections[currentTeam] );
						return;
					}
				
				if ( passedOnItsLastTurn( currentTeam ) )
					{
						logger.println( 
								"Auto-passing for team " + 
								currentTeam + 
								" because it passed on its last turn"
							);
						makeSelection( currentTeam , "PASS" );
						return;
					}

				// The deadline is saved before notifyCurrentTeam reads it back.
				long expirationTime = calculateNewExpirationTime();
				Date expirationDate = new Date();
				expirationDate.setTime( expirationTime );
				setNextPickExpirationTime( expirationDate );
				logger.println( "Team " + currentTeam + " has until " + expirationDate );

				notifyCurrentTeam();
			}

		/**
		 * Compares now with the stored deadline: once it has passed, the team passes
		 * automatically; otherwise it gets a turn email with the deadline and the picks so far.
		 */
		public void notifyCurrentTeam() throws Exception
			{
				int currentTeam = order[ picksSoFar.size() % TOTAL_TEAMS ];
				
				Date currentTime = new Date();
				
				if ( currentTime.getTime() >= getNextPickExpirationTime().getTime() )
					{
						logger.println( "Team " + currentTeam + " is out of time so it passes" );
						makeSelection( currentTeam , "PASS" );
					}
				else
					{
						logger.println( "Emailing team " + currentTeam );
						String subject = "YFFL YY Draft - YOUR TURN";
						
						String message = "It is your turn in the YY Draft. " +
								"Please go to the YFFL web site at " +
								YFFLConfig.getStaticURL() + " and click on YY Draft to " + 
								"make your selection. " + 
								"You have until " + getNextPickExpirationTime() + " to make your selection. " +
								"If you don't select before that time, you will automatically pass, " + 
								"but you can go back and pick at any time after that. \r\n\r\n";
						message += getDraftSoFarString();
						
						Emailer.sendMessage( DataManager.getTeam( currentTeam ) , subject , message );
					}
			}
		
		/**
		 * Emails each team that is not on the clock, did not pass last turn and has nothing
		 * pre-selected.
		 */
		public void sendPreSelectionReminders()
			{
				for ( int team=0; team < TOTAL_TEAMS; team++ )
					{
						if ( ! isItsTurn( team ) && ! passedOnItsLastTurn( team ) && preSelections[team] == null )
							{
								logger.println( "Notifying team " + team + " that it has not preselected." );
								String message = 
									"You have not entered your next move. " +
									"Please pre-select by going to the YFFL web site at " + 
									YFFLConfig.getStaticURL() + ". ";
								Emailer.sendMessage( 
										DataManager.getTeam(team) , 
										"YFFL YY Draft Reminder" , 
										message );
							}
					}
			}
		
		public Team getCurrentTeam()
			{
				int currentTeam = order[ picksSoFar.size() % TOTAL_TEAMS ];
				return DataManager.getTeam( currentTeam );
			}
		
		public Team[] getDraftOrder()
			{
				Team [] teams = new Team[order.length];
				for ( int i=0; i < teams.length; i++ )
					{
						teams[i] = DataManager.getTeam( order[i] );
					}
				return teams;
			}
		
		public String[] getPicksSoFarArray()
			{
				return picksSoFar.toArray( new String[0] );
			}
		
		/**
		 * Builds one round for each started group of order.length slots and pads the last round
		 * with NoPick: 11 picks with 9 positions give two rounds, the second with 2 entries and 7
		 * NoPick.
		 */
		public yffl.transactions.YYDraft toTransaction()
			{
				List<List<DraftEvent>> rounds = new LinkedList<List<DraftEvent>>();
				
				for ( int roundNum = 1 ; order.length * ( roundNum - 1 ) < picksSoFar.size(); roundNum++ )
					{
						List<DraftEvent> round = new LinkedList<DraftEvent>();
						for ( int pick = 0 ; pick < order.length ; pick++ )
							{
								int pickIndex = ( ( roundNum - 1 ) * order.length ) + pick;
								if ( pickIndex >= picksSoFar.size() )
									{
										round.add( new NoPick() );
									}
								else
									{
										String pickString = picksSoFar.get( pickIndex );
										if ( pickString.equals( "PASS" ) )
											{
												round.add( new Pass() );
											}
										else
											{
												Player player = Player.get( pickString );
												// The team for a pick is taken from its position
												// within the round.
												round.add( new YYDraftPick( YFFLConfig.CURRENT_YEAR , getDraftOrder()[pick] , player ) );
											}
									}
							}
						rounds.add( round );
					}
				
				return new yffl.transactions.YYDraft( yyDraftName , Arrays.asList( getDraftOrder() ) , rounds );
			}
		
	}
