/*
 * Holds one player's twelve counted stats in an int array indexed by the STAT_ constants, whose
 * order matches the statDesc labels, and turns them into fantasy points in getScore.
 */
package yffl.playerIDs;

public class PlayerStats {
	
	final static int STAT_PASS_YD = 0;
	final static int STAT_PASS_TD = 1;
	final static int STAT_RUSH_YD = 2;
	final static int STAT_RUSH_TD = 3;
	final static int STAT_REC_REC = 4;
	final static int STAT_REC_YD = 5;
	final static int STAT_REC_TD = 6;
	final static int STAT_PK_FG = 7;
	final static int STAT_PK_XP = 8;
	final static int STAT_2PT_CONV = 9;
	final static int STAT_SAFETY = 10;
	final static int STAT_OTHER_TD = 11;
	
	final static String[] statDesc = {
		"Yards Passing", "Passing Touchdowns",
		"Yards Rushing", "Rushing Touchdowns",
		"Receptions", "Yards Recieving", "Recieving Touchdowns",
		"Field Goals", "Extra Points", "2 Point Conversions", "Safeties",
		"Other TDs"};
		
	/**
	 * The array length comes from statDesc, so each label gets one slot; an index outside 0..11 in
	 * get, set or add throws ArrayIndexOutOfBoundsException.
	 */
	int[] stats = new int[statDesc.length];
	
	public PlayerStats() {
		for (int i = 0; i < stats.length; i++) stats[i] = 0;
	}
	
	public int get(int stat) {
		return(stats[stat]);
	}
	
	public void set(int stat, int value) {
		stats[stat] = value;
	}
	
	public void add(int stat, int value) {
		stats[stat] += value;
	}
	
	/**
	 * Example: 2 TDs, 1 FG, 160 rush yards, 7 receptions and 250 pass yards give 12 + 3 + 2 + 1 +
	 * 2 = 20.
	 */
	public int getScore() {
		int score = 6 * (get(STAT_PASS_TD) + get(STAT_RUSH_TD) + 
			get(STAT_REC_TD) + get(STAT_OTHER_TD));
		
		score += 3 * get(STAT_PK_FG);
		score += get(STAT_PK_XP);
		
		// The tiers use strict greater-than, so 100 rushing yards earns 1 point and 99 earns none.
		if (get(STAT_RUSH_YD) > 249)
			score += 6;
		else if (get(STAT_RUSH_YD) > 199)
			score += 4;
		else if (get(STAT_RUSH_YD) > 149)
			score += 2;
		else if (get(STAT_RUSH_YD) > 99)
			score += 1;
		
		if (get(STAT_REC_REC) > 14)
			score += 4;
		else if (get(STAT_REC_REC) > 11)
			score += 3;
		else if (get(STAT_REC_REC) > 8)
			score += 2;
		else if (get(STAT_REC_REC) > 5)
			score += 1;
		
		// Integer division truncates, so 199 yards adds 1 point.
		score += get(STAT_PASS_YD) / 100;
		score += get(STAT_REC_YD) / 100;
		
		score += 2 * get(STAT_2PT_CONV);
		// Safeties subtract, so the score can be negative.
		score -= 2 * get(STAT_SAFETY);
				
		return(score);
	}
}
