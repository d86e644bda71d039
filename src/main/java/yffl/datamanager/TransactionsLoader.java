/*
 * Reads and writes each year's transactions XML file. loadAllTransactions loads every year from
 * the first XML year through the current one into a read-only map. loadTransactions turns the
 * child elements of a file's transactions element into Transaction objects by dispatching on the
 * element name. saveTransactions writes a list back as a transactions element that holds each
 * item's own XML.
 */
package yffl.datamanager;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import yffl.config.YFFLConfig;
import yffl.transactions.RostersFrozenPoint;
import yffl.transactions.TextTransaction;
import yffl.transactions.Trade;
import yffl.transactions.Transaction;
import yffl.transactions.TransactionsParser;
import yffl.transactions.YYDraft;
import yffl.transactions.YYPurchase;

class TransactionsLoader
{
	static SortedMap<Integer, List<Transaction>> loadAllTransactions()
	{
		SortedMap<Integer, List<Transaction>> transactionsMap = new TreeMap<Integer, List<Transaction>>();
		for (int year = YFFLConfig.FIRST_TRANSACTIONS_XML; year <= YFFLConfig.CURRENT_YEAR; year ++)
		{
			try
			{
				List<Transaction> transactions = loadTransactions(year);
				transactionsMap.put(year, transactions);
			}
			catch (Exception e)
			{
				// One bad year aborts the whole load, and the message names that year.
				throw new RuntimeException("Failed  to load transactions for " + year, e);
			}
		}
		return Collections.unmodifiableSortedMap(transactionsMap); 
	}

	public static void saveTransactions(int year, List<Transaction> transactions) throws Exception
	{
		// The whole document is built in memory first, so the file is only opened after every
		// toXML call has returned.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("<transactions year=\"" + year + "\">");
		for (Transaction transaction : transactions)
		{
			pw.println(transaction.toXML());
		}
		pw.println("</transactions>");
		pw.flush();
		FileWriter fw = new FileWriter(FileNames.getTransactionsXMLFileName(year));
		fw.write(sw.toString());
		fw.flush();
		fw.close();
	}

	public static List<Transaction> loadTransactions(int year) throws Exception
	{
		List<Transaction> transactions = new LinkedList<Transaction>();
		String fileName = FileNames.getTransactionsXMLFileName(year);
		File file = new File(fileName);
		
		// Only the current year may lack a file; for any earlier year execution falls through and
		// FileReader throws FileNotFoundException.
		if (false == file.exists())
		{
			if (year == YFFLConfig.CURRENT_YEAR)
			{
				// Quietly return empty list
				return transactions;
			}
		}			
		
		FileReader fileReader = new FileReader(file);
		
		InputSource inputSource = new InputSource(fileReader);
		DocumentBuilder documentBuilder =
			DocumentBuilderFactory.newInstance().newDocumentBuilder();		
		Document document;
		// The reader is closed once parsing ends, whether or not parsing succeeds.
		try (fileReader)
		{
			document = documentBuilder.parse(inputSource);
		}
		// Only the first transactions element is used, and only its direct children are walked, in
		// document order.
		NodeList documentNodesList = document.getElementsByTagName("transactions");
		Node topNode = documentNodesList.item(0);
		NodeList transactionNodes = topNode.getChildNodes();
		for (int i = 0; i < transactionNodes.getLength(); i++)
		{
			Node node = transactionNodes.item(i);
			String nodeName = node.getNodeName();
			// Whitespace text and comments between elements are skipped; any other unknown node
			// name, element or not, throws below.
			if (nodeName.equals("#text") || nodeName.equals("#comment"))
			{
				continue;
			}
			if (nodeName.equals("yy-draft"))
			{
				YYDraft yyDraft = TransactionsParser.parseYYDraft(year, node);
				transactions.add(yyDraft);
			}
			else if (nodeName.equals("trade"))
			{
				Trade trade = TransactionsParser.parseTrade(year, node);
				transactions.add(trade); 
			}
			else if (nodeName.equals("text-transaction"))
			{
				TextTransaction tx = TransactionsParser.parseTextTransaction(node);
				transactions.add(tx);
			}
			else if (nodeName.equals("rosters-frozen-point"))
			{
				// A frozen point carries no data, so nothing is read from the node.
				RostersFrozenPoint tx = new RostersFrozenPoint();
				transactions.add(tx);
			}
			else if (nodeName.equals("yy-purchase"))
			{
				YYPurchase tx = TransactionsParser.parseYYPurchase(year, node);
				transactions.add(tx);
			}
			else
			{
				throw new RuntimeException("Unrecognized transaction: " + nodeName);
			}
		}

		// The result keeps file order and cannot be modified.
		return Collections.unmodifiableList(new ArrayList<Transaction>(transactions));
		
		
	}
}
