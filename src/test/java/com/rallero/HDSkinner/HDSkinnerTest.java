/*
 * Runs the HDSkinner plug-in inside a console server rooted at a temporary folder, feeding it
 * lines such as "join Steve" or "Steve /skin URL". Each test checks two things: what was printed,
 * and the rows of the userdata table read straight from the plug-in's SQLite file. start()
 * redirects System.out to a buffer before the plug-in loads, so the enable message is captured.
 * run() clears that buffer, so each call returns only the output of its own lines.
 */
package com.rallero.HDSkinner;

import static org.junit.Assert.*;

import java.io.*;
import java.sql.*;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class HDSkinnerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		// The plug-in's data folder is this root plus the name from plugin.yml, which puts the
		// database at the path rows() opens.
		server = new Server(folder.getRoot());
		server.load(getClass().getClassLoader());
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	/**
	 * Lines are handled in order, and their output is concatenated, so one call can set up state
	 * and then act on it.
	 */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString();
	}

	/**
	 * Each row becomes "user skin cape;". A column never set prints as null, and an empty table
	 * gives the empty string.
	 */
	private String rows() throws SQLException {
		String rows = "";
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + folder.getRoot() + "/HDSkinner/HDSkinner.sqlite");
				ResultSet results = db.createStatement().executeQuery("SELECT user, skin, cape FROM userdata")) {
			while (results.next()) {
				rows += results.getString(1) + " " + results.getString(2) + " " + results.getString(3) + ";";
			}
		}
		return rows;
	}

	@Test
	public void enableCreatesTheTable() throws Exception {
		assertTrue(out.toString().startsWith("HDSkinner is enabled"));
		assertEquals("", rows());
	}

	@Test
	public void skinIsStoredOnceAndApplied() throws Exception {
		run("join Steve");
		assertTrue(run("Steve /skin help").startsWith("[Steve] " + ChatColor.BLUE + "Type the command skin"));
		// A malformed command must neither reply with the help text nor write a row; the rows()
		// check that follows proves the second.
		assertEquals("[Steve] " + ChatColor.DARK_RED + "Arguments mismatch. Type the skin command followed by help.\n", run("Steve /skin a b"));
		assertEquals("", rows());
		// Two skins in a row leave a single row holding the later URL, so a second /skin updates
		// the user's row instead of adding one.
		run("Steve /skin http://s1", "Steve /skin http://s2");
		assertEquals("Steve http://s2 null;", rows());
		assertEquals("http://s2", server.players.get("Steve").skin);
	}

	@Test
	public void capeIsStoredInTheSameRowAndApplied() throws Exception {
		run("join Steve", "Steve /skin http://s");
		assertTrue(run("Steve /cape help").startsWith("[Steve] " + ChatColor.BLUE + "Type the command cape"));
		assertTrue(run("Steve /cape").startsWith("[Steve] " + ChatColor.DARK_RED + "Arguments mismatch. Type the cape"));
		run("Steve /cape http://c");
		// The cape goes into the row the earlier skin created, so the row is keyed by the user,
		// not by the kind of data.
		assertEquals("Steve http://s http://c;", rows());
		assertEquals("http://c", server.players.get("Steve").cape);
	}

	@Test
	public void consoleCommandsGetNoReplyAndStoreNothing() throws Exception {
		assertEquals("", run("/skin http://s"));
		assertEquals("", rows());
	}

	@Test
	public void stopClosesTheDatabaseAndAJoinAfterRestartGetsWhatIsStored() throws Exception {
		run("join Steve", "Steve /skin http://s", "Steve /cape http://c", "join Alex", "Alex /cape http://a");
		HDSkinner plugin = (HDSkinner) server.plugins.get(0);
		assertEquals("HDSkinner is disabled", run("stop"));
		// Preparing a statement on a closed connection throws, which is how the test sees that
		// onDisable closed the database.
		try {
			plugin.sql.prepare("SELECT user FROM userdata");
			fail("the database is still open");
		} catch (SQLException expected) {
		}
		// Calling start() again builds a fresh server on the same folder. The plug-in then reopens
		// the existing file, and joins replay what was stored: Steve gets both URLs, Alex only a
		// cape, and Bob, who has no row, gets both notices.
		start();
		assertEquals("[Spout] skin of Steve: http://s\n[Spout] cape of Steve: http://c\n", run("join Steve"));
		assertEquals("[Spout] cape of Alex: http://a\n", run("join Alex"));
		assertEquals("[Bob] Sorry you have no skin data on file\n[Bob] Sorry you have no cape data on file\n", run("join Bob"));
	}
}
