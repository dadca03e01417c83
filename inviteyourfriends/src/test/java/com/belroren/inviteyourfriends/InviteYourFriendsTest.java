/*
 * Runs the plugin inside StandInServer with a temporary data folder and checks what that server
 * prints: "to NAME:" for messages, "run:" for dispatched commands and "log:" for the logger. Each
 * test writes invited.yml and config.yml as needed and calls start to enable a fresh server. It
 * then feeds console lines through run and compares the text those lines produced. Two WebStandIn
 * servers on free local ports answer update checks with 2.0 and 1.0; the 2.0 one also records POST
 * bodies in posts and acts as HTTP proxy.
 */
package com.belroren.inviteyourfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;
import standin.WebStandIn;

public class InviteYourFriendsTest {

	/**
	 * Static, so it gathers posts from every test's metrics timer; the metrics test clears it
	 * before its own start.
	 */
	private static ByteArrayOutputStream posts = new ByteArrayOutputStream();
	private static String newer, same;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Cleared at each start and run, so each of them returns only the output of that call.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	//Web stand-ins at a newer and the same version; the first is the proxy.
	@BeforeClass
	public static void startWebStandIns() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back from the bound
		// address.
		int port = WebStandIn.start(0, "2.0", new PrintStream(posts, true, "UTF-8")).getAddress().getPort();
		newer = "http://127.0.0.1:" + port;
		same = "http://127.0.0.1:" + WebStandIn.start(0, "1.0", System.out).getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	private File file(String name) {
		// StandInServer puts the data folder at the plugins root plus the name from plugin.yml, so
		// this path assumes that name is InviteYourFriends.
		return new File(folder.getRoot(), "InviteYourFriends/" + name);
	}

	private void write(String name, String text) throws Exception {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	//Writes the shipped config.yml, pointed at the web stand-ins.
	private void config(String... replace) throws Exception {
		String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), StandardCharsets.UTF_8)
				.replace("UpdateURL: ''", "UpdateURL: " + same).replaceAll("MetricsURL: .*", "MetricsURL: " + newer + "/stats");
		// Arguments come in pairs of old and new text: config("A", "B") replaces every A with B.
		for (int i = 0; i < replace.length; i += 2)
			config = config.replace(replace[i], replace[i + 1]);
		write("config.yml", config);
	}

	private String start() throws Exception {
		out.reset();
		server = new StandInServer(new PrintStream(out, true, "UTF-8"), folder.getRoot());
		server.enable(getClass().getClassLoader());
		return out.toString("UTF-8");
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.line(line);
		return out.toString("UTF-8");
	}

	@Test
	public void enablingWritesConfigAndInvited() throws Exception {
		start();
		assertTrue(file("config.yml").exists() && file("invited.yml").exists());
	}

	@Test
	public void inviteRecordsPointTellsBothAndRewards() throws Exception {
		write("invited.yml", "points:\n  Cat: 2\n  Dan: 99\n");
		config();
		start();
		run("join Ann", "join Bob", "join Cat", "join Dan", "join Eve");
		// Player lookup ignores case, so "ann" finds Ann, but the record keeps "ann" as typed;
		// Ann's first point runs the two say commands.
		assertEquals("to Ann: §aBob was invited by you.\nto Bob: §aInvited by ann.\nrun: say First invite!\nrun: say Invite your friends!\n", run("Bob /invitedby ann"));
		// (?s) lets .* cross lines; Cat goes from 2 to 3 and Dan from 99 to 100, and Dan's give
		// must be the last line.
		assertTrue(run("Ann /invitedby Cat", "Eve /invitedby Dan").matches("(?s).*run: give Cat diamond 1\n.*run: give Dan diamond_block 10\n"));
		assertEquals("points: {Cat: 3, Dan: 100, Ann: 1}\ninvited: {Bob: ann, Ann: Cat, Eve: Dan}\n", new String(Files.readAllBytes(file("invited.yml").toPath()), "UTF-8"));
	}

	@Test
	public void refusalsAnswerWithTheirMessage() throws Exception {
		config();
		start();
		run("join Ann", "join Bob", "Bob /invitedby Ann");
		assertEquals("to CONSOLE: §cPlayers only.\nto Bob: §eUsage: /invitedby <player>\nto Bob: §cZed is not online.\n"
				+ "to Bob: §cNot by yourself.\nto Bob: §cYou were already invited.\nto Bob: §cNo permission.\n", run("invitedby Ann", "Bob /invitedby", "Bob /invitedby Zed", "Bob /invitedby bob", "Bob /invitedby Ann", "Bob /invitedby reload"));
	}

	@Test
	public void reloadReadsTheEditedConfig() throws Exception {
		write("invited.yml", "points: {Cat: 2}\n");
		write("config.yml", "[");
		start();
		try {
			run("op Ann", "join Ann", "Ann /invitedby reload");
		} catch (NullPointerException e) {
			//No messages in a broken config.yml.
		}
		config("&eUsage", "&eEdited usage");
		assertEquals("to Ann: §aFiles reloaded.\nto Ann: §eEdited usage: /invitedby <player>\n", run("Ann /invitedby reload", "Ann /invitedby"));
		assertTrue(run("join Cat", "Ann /invitedby Cat").contains("run: give Cat diamond 1"));
	}

	@Test
	public void metricsReportsOrFailsWithoutStoppingTheStart() throws Exception {
		posts.reset();
		config();
		start();
		for (int i = 0; i < 50 && posts.size() == 0; i++)
			Thread.sleep(100);
		assertEquals("POST /stats: plugin=InviteYourFriends&version=1.0\n", posts.toString("UTF-8"));

		// Without a scheme, new URL throws in Metrics; the usage answer shows the plugin still
		// takes commands.
		config("MetricsURL: http", "MetricsURL: not a URL");
		start();
		assertEquals("to Bob: §eUsage: /invitedby <player>\n", run("join Bob", "Bob /invitedby"));
	}

	@Test
	public void onlyOperatorsHearOfANewerVersion() throws Exception {
		String message = "[InviteYourFriends] You are running version 1.0, version 2.0 is out!\n";
		config(same, newer);
		assertTrue(start().endsWith(message + "log: [InviteYourFriends] Its highly recommended to update!\n"));
		assertEquals("to Ann: " + message, run("op Ann", "join Ann", "join Bob"));

		config();
		start();
		assertEquals("", run("op Ann", "join Ann"));
		config(same, newer, "CheckForUpdates: true", "CheckForUpdates: false");
		assertTrue(start().endsWith("Started!\n"));
		assertEquals("", run("op Ann", "join Ann"));
	}
}
