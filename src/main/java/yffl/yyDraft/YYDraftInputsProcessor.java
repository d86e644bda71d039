/*
 * Applies a web request to the draft for the request's team: an undoPreSelection parameter first
 * clears its pre-selection, then makeSelection makes a pick or, only when that parameter is
 * absent, preSelect stores one.
 */
package yffl.yyDraft;

import javax.servlet.http.HttpServletRequest;

import yffl.core.Team;
import yffl.datamanager.DataManager;

public class YYDraftInputsProcessor
	{
		public static void processRequest( HttpServletRequest request , YYDraft yyDraft ) throws Exception
			{						
				Team team = DataManager.getTeam( request );
				
				if ( null != request.getParameter( "undoPreSelection" ) )
					{
						yyDraft.undoPreSelection( team );
					}
								
				if ( null != request.getParameter( "makeSelection" ) )
					{
						yyDraft.makeSelection( team , request.getParameter( "makeSelection" ) );			
					}
				else if ( null != request.getParameter( "preSelect" ) )
					{
						yyDraft.preSelect( team , request.getParameter( "preSelect" ) );			
					}		
			}	
	}
