/*
 * Scrapes HTML pages fetched by URL and pulls phone-number entries out of them by splitting the
 * markup on fixed text markers. getHtmlToText returns a page's TABLE elements, which feed Parsing
 * (the first entry), SearchParsing (all entries into parallel lists) and SearchCommentParsing
 * (comment blocks). getHtmlToText2 returns raw page text for UpdateDBCheck. Results sit in public
 * fields read through getters, so one instance holds only the latest parse. Failures set Exception
 * to "error" instead of throwing, and the parse methods return true even then, so callers must
 * check getException.
 */
package com.galveria.thecall;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.HTMLElementName;
import net.htmlparser.jericho.Source;

public class NumberParser {

	public String CallNumber = "";
	public String Context = "";

	public String Write_id = "";
	public String Exception = "";
	
	public ArrayList<String> CallNumbers = new ArrayList<String>();
	public ArrayList<String> Contexts = new ArrayList<String>();
	public ArrayList<String> Numbers = new ArrayList<String>();
	public ArrayList<String> Write_ids = new ArrayList<String>();
	
	public ArrayList<String> Comments = new ArrayList<String>();

	public int num = 1;
	public String update_date = "";
	public String update_db_size = "";

	/**
	 * Returns null on any failure, such as a bad URL or fetch error, with Exception set to
	 * "error".
	 */
	public List<Element> getHtmlToText(String Resource) {
		Exception = "";
		List<Element> temp = null;
		try {
			Source source = new Source(new URL(Resource));
			temp = source.getAllElements(HTMLElementName.TABLE);
		} catch (Exception e) {
			Exception = "error";
		}
		return temp;
	}
	
	public String getHtmlToText2(String Resource) {
		Exception = "";
		String temp = null;
		try {
			Source source = new Source(new URL(Resource));
			temp = source.toString();
		} catch (Exception e) {
			Exception = "error";
		}
		return temp;
	}

	/**
	 * Reads only the entry after the first "wr_id=" marker. The number is the text between the
	 * bold-underline style marker and "</a>", with highlight span tags stripped. Any out-of-range
	 * split is caught, which leaves fields partly set.
	 */
	public boolean Parsing(List<Element> temp) {
		int i = 1;
		try {

			CallNumber = "";
			Context = "";

			// The list's toString joins the elements into one string, so the markers are searched
			// across all tables.
			String file = temp.toString();
			String[] file2 = file.split("wr_id=");

			// 전화번호 분석
			String[] file3 = file2[i].split("font-weight:bold;text-decoration:underline;color:#099E01;'>");
			file3 = file3[i].split("</a>");
			CallNumber = file3[0];
			CallNumber = CallNumber.replace("<span style='background-color:YELLOW; color:RED;'>", "");
			CallNumber = CallNumber.replace("</span>", "");
			
			Write_id = file2[i].split("' style")[0];

			// 전화번호 사유 분석
			if (file2[i].indexOf("><span") >= 0) {
				file3 = temp.toString().split("wr_id=");
				file3 = file3[2].split("<td>");
				file3 = file3[1].split("</td>");
				Context = file3[0].replace("'", "");

			} else {
				file3 = file2[i].split("<td>");
				file3 = file3[1].split("</td>");
				Context = file3[0].replace("'", "");
			}
		} catch (Exception e) {
			Exception = "error";
		}
		return true;
	}
	
	/**
	 * Clears all five lists, then splits the first table on "><a href=" and keeps only segments
	 * carrying the number style marker. Entries at the same index across CallNumbers, Contexts,
	 * Numbers and Write_ids belong together. A failure midway can leave the lists at different
	 * lengths.
	 */
	public boolean SearchParsing(List<Element> temp) {
		try {
			CallNumbers.clear();
			Contexts.clear();
			Numbers.clear();
			Write_ids.clear();
			Comments.clear();
			num = 1;
			String[] file;
			file = temp.get(0).toString().split("><a href=");

			for (int i = 1; i < file.length; i++) {
				if (file[i].indexOf("font-weight:bold;text-decoration:underline;color:#099E01;'>") >= 0) {
					String comment_count = "";
					// A segment with "'comment'>3</span>" gives comment_count " /  3", which is
					// appended after a space. Without it, the number just gets a trailing space.
					if(file[i].indexOf("'comment'>")>=0){
						comment_count = file[i].split("'comment'>")[1].split("</span>")[0];
						comment_count = " /  "+comment_count;
					}
					CallNumbers.add(file[i]
							.split("font-weight:bold;text-decoration:underline;color:#099E01;'>")[1]
							.split("</a>")[0]
							.replace(
									"<span style='background-color:YELLOW; color:RED;'>",
									"").replace("</span>", "")+" "+comment_count);
					Contexts.add(file[i].split("<td>")[1].split("</td>")[0]);
					// Holds 1-based positions as strings, counting only matched segments.
					Numbers.add("" + num);
					Write_ids.add(file[i].split("wr_id=")[1].split("' style=")[0]);
					num++;
				}
			}
		} catch (Exception e) {
			Exception = "error";
		}
		return true;
	}
	
	public boolean SearchCommentParsing(List<Element> temp) {
		Comments.clear();
		try {
			num = 1;
			// Each block after the comment-output marker becomes one entry in Comments.
			String[] file = temp.get(0).toString().split("<!-- 코멘트 출력 -->");
			for(int i =1 ; i < file.length ; i++){
				// Keeps text from the first ">" up to "</div>", tags inside the comment included,
				// minus newlines, tabs and twelve-space runs.
				Comments.add(file[i].substring(file[i].indexOf(">") + 1).split("</div>")[0].replace("\n", "").replace("\t", "").replace("</div", "").replace("            ", ""));
			}
			
		} catch (Exception e) {
			Exception = "error";
		}
		return true;
	}
	
	public boolean UpdateDBCheck(String temp) {
		String version_check = temp.toString();
		try{
			update_db_size = version_check.split("<p class=\"p1\">")[1].split("</p>")[0].split("@")[1];
			update_date = version_check.split("<p class=\"p1\">")[1].split("</p>")[0].split("@")[0];
		}catch(Exception e){
			Exception = "error";
		}
		return true;
	}

	public String getCallNumber() {
		return CallNumber;
	}
	
	public String getContext() {
		return Context;
	}
	
	public String getWrite_id() {
		return Write_id;
	}

	public String getException() {
		return Exception;
	}
	
	/**
	 * Returns the live list, which the next SearchParsing clears.
	 */
	public ArrayList<String> getCallNumbers(){
		return CallNumbers;
	}
	
	public ArrayList<String> getContexts(){
		return Contexts;
	}
	
	public ArrayList<String> getNumbers(){
		return Numbers;
	}
	
	public ArrayList<String> getWrite_ids(){
		return Write_ids;
	}

	public ArrayList<String> getComments() {
		return Comments;
	}
	
	public String getUpdate_db_size(){
		return update_db_size;
	}
	
	public String getUpdate_date(){
		return update_date;
	}
}
