/*
 * Stores one value per quarter in a fixed array, with rows for years from FIRST_YEAR through one
 * past CURRENT_YEAR and one column per quarter number up to Quarter.SUPERBOWL.
 */
package yffl.core;

import yffl.config.YFFLConfig;
import yffl.timeperiods.Quarter;

public class QuarterMap {

	// values are stored in a grid indexed by years since 1993 and by
	// quarter number

	public Object get(Quarter quarter) {
		// Quarter numbers start at 1, hence the minus one; a year outside the grid throws
		// ArrayIndexOutOfBoundsException.
		return quartersGrid[quarter.getYear() - YFFLConfig.FIRST_YEAR][quarter.getQuarterNumber() - 1];

	}

	public String getString(Quarter quarter) {
		return (String) get(quarter);
	}

	public void put(Quarter quarter, Object object) {
		quartersGrid[quarter.getYear() - YFFLConfig.FIRST_YEAR][quarter.getQuarterNumber() - 1] = object;

	}

	private final Object[][] quartersGrid = new Object[YFFLConfig.CURRENT_YEAR - YFFLConfig.FIRST_YEAR + 2][Quarter.SUPERBOWL];

	public void clear() {
		for (int i = 0; i < quartersGrid.length; i++)
			for (int j = 0; j < quartersGrid[0].length; j++)
				quartersGrid[i][j] = null;
	}
}
