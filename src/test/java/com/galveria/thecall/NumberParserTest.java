/*
 * Runs NumberParser's readings against pages fetched over HTTP from a Board that is started fresh
 * for each test and stopped after it. setUp posts three numbers as subjects, with ids 1 to 3 in
 * order, and adds two comments to post 2, so each test knows which ids, texts and comment counts
 * to expect.
 */
package com.galveria.thecall;

import static org.junit.Assert.assertEquals;

import com.galveria.thecall.stubs.Board;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.htmlparser.jericho.HTMLElementName;
import net.htmlparser.jericho.Source;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** NumberParser's readings of the board's pages, served by the board stand-in. */
public class NumberParserTest {
	static final String LIST = "http://www.numberboard.example/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx=";
	Board board;
	NumberParser parser = new NumberParser();

	@Before
	public void setUp() throws Exception {
		board = new Board();
		board.post("0212345678", "보험 권유");
		int id = board.post("01055556666", "대출 '광고'");
		board.post("01055550000", "택배 사칭");
		board.find(id).comments.add("저도 받았어요");
		board.find(id).comments.add("대출 광고 맞습니다");
	}

	@After
	public void tearDown() {
		board.stop();
	}

	@Test
	public void parsingReadsTheFirstPostOrNothing() {
		// The search for 01055556666 finds post 2: its quotes are dropped from the content, and an
		// empty exception means the read went well.
		parser.Parsing(parser.getHtmlToText(LIST + "01055556666"));
		assertEquals("01055556666", parser.getCallNumber());
		assertEquals("대출 광고", parser.getContext());
		assertEquals("2", parser.getWrite_id());
		assertEquals("", parser.getException());

		// When no post matches, the fields come back empty and exception holds "error".
		parser.Parsing(parser.getHtmlToText(LIST + "0311112222"));
		assertEquals("", parser.getCallNumber());
		assertEquals("error", parser.getException());
	}

	@Test
	public void searchListsEveryMatchWithItsCommentCount() {
		// Matches come newest first, so post 3 precedes post 2; each number carries its comment
		// count after "  /  ", the contents keep their quotes, and getNumbers counts rows from 1.
		parser.SearchParsing(parser.getHtmlToText(LIST + "0105555"));
		assertEquals(Arrays.asList("01055550000  /  0", "01055556666  /  2"), parser.getCallNumbers());
		assertEquals(Arrays.asList("택배 사칭", "대출 '광고'"), parser.getContexts());
		assertEquals(Arrays.asList("3", "2"), parser.getWrite_ids());
		assertEquals(Arrays.asList("1", "2"), parser.getNumbers());

		// Any host named here reaches the board, because the board points the JVM's HTTP proxy at
		// itself.
		parser.SearchCommentParsing(parser.getHtmlToText("http://www.thecall.co.kr/bbs/board.php?bo_table=phone&wr_id=2"));
		assertEquals(Arrays.asList("저도 받았어요", "대출 광고 맞습니다"), parser.getComments());

		// a comment of two lines keeps both
		parser.SearchCommentParsing(new Source("<table><tr><td><!-- 코멘트 출력 --><div class='comment'>첫 줄<br/>둘째 줄</div></td></tr></table>")
				.getAllElements(HTMLElementName.TABLE));
		assertEquals(Arrays.asList("첫 줄<br/>둘째 줄"), parser.getComments());
	}

	@Test
	public void versionLineGivesDateAndSize() throws Exception {
		File folder = Files.createTempDirectory("board").toFile();
		File db = new File(folder, "Spam.db");
		Files.write(db.toPath(), new byte[4096]);
		db.setLastModified(new java.text.SimpleDateFormat("yyyyMMdd").parse("20261201").getTime());
		System.setProperty("board.files", folder.getPath());
		// The board answers with the file's date and size joined by "@", here for a 4096-byte
		// Spam.db.
		parser.UpdateDBCheck(parser.getHtmlToText2("http://www.service.example/android/version.html"));
		assertEquals("20261201", parser.getUpdate_date());
		assertEquals("4096", parser.getUpdate_db_size());

		// A line without the size part gives "error" and leaves the earlier date in place.
		parser.UpdateDBCheck("<p class=\"p1\">20261215</p>");
		assertEquals("20261201", parser.getUpdate_date());
		assertEquals("error", parser.getException());
		System.clearProperty("board.files");
	}
}
