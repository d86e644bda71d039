/*
 * Parses the team definitions XML into a map from team number to a TeamDefinition that holds the
 * e-mail addresses and the team's descriptions by year. Each team-definition element is read for
 * its number and email. Its own team-description children are then collected, keyed by their as-of
 * year, before the definition is built and stored.
 */
package yffl.datamanager;

import java.io.FileInputStream;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import yffl.core.TeamDefinition;
import yffl.core.TeamDescription;
import yffl.util.PropertyParser;
import yffl.util.XPathHelper;

class TeamDefinitionsLoader
{
    public synchronized static SortedMap<Integer, TeamDefinition> loadTeamDefinitions(String fileName) throws Exception
    {
        // Sorted by team number; a repeated number keeps the definition from the last element.
        SortedMap<Integer, TeamDefinition> teamDefinitions = new TreeMap<Integer, TeamDefinition>();
        FileInputStream fileInputStream = new FileInputStream(fileName);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbFactory.newDocumentBuilder();
        Document teamDefinitionsDocument = db.parse(fileInputStream);
        fileInputStream.close();
        List<Node> teamDefinitionNodes = XPathHelper.getNodes(teamDefinitionsDocument, "/team-definitions/team-definition");

        for (Node teamDefinitionNode : teamDefinitionNodes)
        {
            PropertyParser propertyParser = XPathHelper.getPropertyParser(teamDefinitionNode);
            int teamNumber = propertyParser.getRequiredInt("@team-number");
            String emailAddresses = propertyParser.getRequiredProperty("@email");
            SortedMap<Integer, TeamDescription> teamDescriptions = new TreeMap<Integer, TeamDescription>();
            // The relative path selects only the descriptions nested in this definition, not those
            // of other teams.
            List<Node> teamDescNodes = XPathHelper.getNodes(teamDefinitionNode, "./team-description");
            for (Node teamDescNode : teamDescNodes)
            {
                PropertyParser descParser = XPathHelper.getPropertyParser(teamDescNode);
                int year = descParser.getRequiredInt("@as-of");
                // The name is optional: any exception from reading it is swallowed and the
                // description gets an empty name, while owner and initials stay required.
                String name = "";
                try
                {
                    name = descParser.getRequiredProperty("@name");
                }
                catch (Exception e)
                {
                }
                String owner = descParser.getRequiredProperty("@owner");
                String initials = descParser.getRequiredProperty("@initials");
                TeamDescription teamDescription = new TeamDescription(owner, name, initials);
                // Descriptions are sorted by year, and two with the same as-of year keep the later
                // one.
                teamDescriptions.put(year, teamDescription);
            }
            TeamDefinition teamDefinition = new TeamDefinition(emailAddresses, teamDescriptions);
            teamDefinitions.put(teamNumber, teamDefinition);
        }

        return teamDefinitions;
    }
}
