/*
 * Loads the plug-in from target/classes into a StandInServer and types console-style lines to test
 * its /notify command by the chat each player receives. Each test starts with Alice online and op,
 * and Bob online without op.
 */
package me.prinorex.connectnotify;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.Before;
import org.junit.Test;
import standin.StandInServer;

public class MainTest {

	StandInServer server;

	@Before
	public void start() throws Exception {
		server = new StandInServer(new File("target/classes"));
		type("join Alice", "op Alice", "join Bob");
	}

	void type(String... lines) {
		for (String line : lines) {
			server.type(line);
		}
	}

	String got(String name) {
		// Drops each section sign plus the one code character after it, so "§6Bob" reads "Bob";
		// the clear below means the next call returns only newer lines.
		String all = String.join("\n", server.player(name).received).replaceAll("\u00A7.", "");
		server.player(name).received.clear();
		return all;
	}

	@Test
	public void notifiesOneRecipientOnce() {
		type("Alice /notify Bob Carol fix the door");
		assertTrue(got("Alice").contains("Bob will be notified as soon as Carol logs in"));
		type("join Carol");
		// (?s) lets .* cross line breaks; the reason keeps a trailing space, and the sound line
		// must be the last one received.
		assertTrue(got("Bob").matches("(?s).*Carol just joined the game!\nThis was initiated by Alice\nReason: fix the door \n.*\\[Bob hears WITHER_SPAWN]"));
		// Bob hears nothing on Carol's second join, and Dan, who is offline when named, never
		// hears anything, even after joining.
		type("join Carol", "Alice /notify Dan Carol", "join Carol", "join Dan", "join Carol");
		assertEquals("", got("Bob") + got("Dan"));
	}

	@Test
	public void notifiesEachListedPlayerOnline() {
		type("join Dan", "Alice /notify Bob,Dan Carol");
		assertTrue(got("Alice").contains("Bob and Dan will"));
		type("Alice /notify Bob,Dan,Eve Carol", "join Carol");
		assertTrue(got("Alice").contains("Bob, Dan, and Eve will"));
		assertTrue(got("Bob").contains("Carol just joined"));
		assertTrue(got("Dan").contains("Carol just joined"));
	}

	@Test
	public void refusesWithoutPermissionArgumentsOrSelf() {
		type("Bob /notify Alice Carol", "Alice /notify", "Alice /notify Bob", "Alice /notify Bob aLICE");
		assertTrue(got("Bob").contains("You don't have permission"));
		assertTrue(got("Alice").matches("(?s).*Usage:.*Usage:.*You can't notify yourself.*"));
	}

	@Test
	public void newerReplacesRefusedKeepsEntriesMatchWholeNames() {
		// The second request for Carol replaces the first, so only Eve is told, not Bob.
		type("join Eve", "Alice /notify Bob,Eve Carol", "Alice /notify Eve Carol", "join Carol");
		assertEquals("", got("Bob"));
		assertTrue(got("Eve").contains("Carol just joined"));
		type("Alice /notify Bob Eve", "Alice /notify Eve alice", "join Alice");
		assertEquals("", got("Eve"));
		type("join Eve");
		assertTrue(got("Bob").contains("Eve just joined"));
		type("join Alex", "join Alexander", "Alice /notify Alexander,bob Carol", "join Carol");
		assertEquals("", got("Alex"));
		assertTrue(got("Alexander").contains("Carol just joined") && got("Bob").contains("Carol just joined"));
	}
}
