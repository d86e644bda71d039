/*
 * Builds a Trade for the configured current year, stamped with the current time and an empty
 * LinkedList.
 */
package yffl.web;

import java.util.Date;
import java.util.LinkedList;

import yffl.config.YFFLConfig;
import yffl.core.Team;
import yffl.transactions.Trade;
import yffl.util.PropertyParser;

public class TradeFormParser {
    public static Trade parseTrade(PropertyParser pp, Team team1, Team team2){
        return new Trade(YFFLConfig.CURRENT_YEAR, new Date(),
                new LinkedList<>());
    }
}
