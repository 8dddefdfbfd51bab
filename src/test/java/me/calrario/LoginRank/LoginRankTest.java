/*
 * Drives the plugin end to end. Before each test, a fresh StandInServer loads the plugin from the
 * test class path into a temporary plugins folder. Everything the server prints is read back
 * through run, and System.out is captured for the plugin's own log lines. A local HttpServer
 * answers every request with a two-item feed whose newest title is built from the static newest,
 * and the JVM's HTTP proxy settings point at it so the plugin's update check reaches it. All tests
 * but the ConfigUtil one call onEnable first, then type console or chat lines and compare the
 * exact lines printed, in order.
 */
package me.calrario.LoginRank;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** Each feature of the plugin, loaded and enabled by the stand-in server, its update feed served on 127.0.0.1. */
class LoginRankTest {
	static final String PRE = "§a[§6LoginRank§a] ";
	/**
	 * The default greeting as sent through PRE; join, hl and password tests all expect these two
	 * lines.
	 */
	static final List<String> GREETING = List.of(PRE + "§a§aWelcome to the server!", PRE + "§a§6Ask a team member for the password.");
	static HttpServer feed;
	/**
	 * Read on every request, so a test can change the advertised version before the plugin checks;
	 * load resets it to 1.3.
	 */
	static String newest;

	@TempDir
	Path folder;
	Path config;
	StandInServer server;
	LoginRank plugin;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;

	@BeforeAll
	static void serveFeed() throws Exception {
		// Port 0 takes any free port; the real one is read back below for the proxy setting.
		feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feed.createContext("/", exchange -> {
			byte[] rss = ("<rss><channel><item><title>LoginRank v" + newest + "</title><link>http://files.example/" + newest
					+ "</link></item><item><title>LoginRank v1.0</title><link>old</link></item></channel></rss>").getBytes(UTF_8);
			exchange.sendResponseHeaders(200, rss.length);
			exchange.getResponseBody().write(rss);
			exchange.close();
		});
		feed.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
	}

	@AfterAll
	static void stopFeed() {
		feed.stop(0);
	}

	@BeforeEach
	void load() throws Exception {
		newest = "1.3";
		// Autoflush and UTF-8 so printed() sees the plugin's System.out lines at once; restore
		// puts the real stream back after each test.
		System.setOut(new PrintStream(out, true, UTF_8));
		server = new StandInServer(folder.resolve("plugins").toFile());
		plugin = (LoginRank) server.load(getClass().getClassLoader());
		config = plugin.getDataFolder().toPath().resolve("config.yml");
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	/** Types the console lines and answers what the server printed meanwhile. */
	List<String> run(String... lines) {
		// Only lines added after this point are returned; the copy detaches them from
		// server.lines, which keeps growing.
		int from = server.lines.size();
		for (String line : lines) {
			server.console(line);
		}
		return new ArrayList<>(server.lines.subList(from, server.lines.size()));
	}

	List<String> printed() {
		return out.toString(UTF_8).lines().toList();
	}

	static List<String> rankCommands(String name, String rank) {
		// The six console commands a rank change dispatches, in this order; nothing registers them
		// here, so each comes back as Unknown command, which makes the order checkable.
		return List.of("Unknown command: xperms add " + name + " " + rank, "Unknown command: permissions player addgroup " + name + " " + rank,
				"Unknown command: manuadd " + name + " " + rank, "Unknown command: pex group " + rank + " user add " + name,
				"Unknown command: user " + name, "Unknown command: group addgroup " + rank);
	}

	static List<String> to(String name, List<String> messages) {
		// Matches how a player's messages are printed, e.g. "[Steve] text".
		return messages.stream().map(message -> "[" + name + "] " + message).toList();
	}

	static List<String> join(List<String> first, String... more) {
		List<String> all = new ArrayList<>(first);
		all.addAll(List.of(more));
		return all;
	}

	@Test
	void firstStartWritesTheBundledConfigAndTellsOfTheUpdate() throws Exception {
		// No config.yml exists yet, so onEnable copies the bundled one byte for byte; the update
		// lines come from the feed's 1.3 against plugin.yml's 1.2.
		plugin.onEnable();
		assertEquals(List.of("[LoginRank] Create Config...", "[LoginRank] Config createt!", "[LoginRank] Update available! 1.3",
				"[LoginRank] Download from: http://files.example/1.3", "[LoginRank] Plugin Enabled"), printed());
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8), Files.readString(config));
		// stop answers false and runs onDisable, which logs the last line.
		assertFalse(server.console("stop"));
		assertTrue(printed().contains("[LoginRank] Plugin Disabled"));
	}

	@Test
	void laterStartKeepsAndLoadsTheConfig() throws Exception {
		// An existing file with one custom message must be loaded as is and not rewritten.
		String kept = "Version: '1.2'\nLoginRank:\n  Language: en\n  DisplayUpdate: false\n  Message:\n  - kept\n";
		Files.createDirectories(config.getParent());
		Files.writeString(config, kept);
		plugin.onEnable();
		assertEquals(List.of("[LoginRank] Config loaded", "[LoginRank] Plugin Enabled"), printed());
		assertEquals(kept, Files.readString(config));
		assertEquals(List.of(PRE + "§akept"), run("hl"));
	}

	@Test
	void firstPasswordGivesTheFirstRank() {
		plugin.onEnable();
		run("join Steve login.rank1");
		// The password match ignores case and any words after it: "/DEFAULT extra words" still
		// gives the first rank, player.
		assertEquals(join(rankCommands("Steve", "player"), "[Broadcast] " + PRE + "§6Steve is now player!", "[Steve] " + PRE + "§6You are now player !"),
				run("chat Steve /DEFAULT extra words"));
	}

	@Test
	void secondPasswordGivesTheSecondRank() {
		plugin.onEnable();
		run("join Bob login.rank2");
		assertEquals(join(rankCommands("Bob", "builder"), "[Broadcast] " + PRE + "§6Bob is now builder!", "[Bob] " + PRE + "§6You are now builder !"),
				run("chat Bob /default2"));
	}

	@Test
	void passwordsAreSwallowedWhenRefusedOrUnused() {
		plugin.onEnable();
		// Alex holds no permission, Xena holds login.rank1 plus XXX, Bob holds both ranks.
		run("join Alex", "join Xena login.rank1 XXX", "join Bob login.rank1 login.rank2");
		String refused = PRE + "§cThis command isn't availble for your rank!";
		assertEquals(List.of("[Alex] " + refused), run("chat Alex /default"));
		assertEquals(List.of("[Xena] " + refused), run("chat Xena /default"));
		assertEquals(List.of("[Alex] " + refused), run("chat Alex /default2"));
		// getConfig is read on each command, so these edits act at once; the empty result shows
		// both commands were swallowed and nothing dispatched, not even as Unknown command.
		plugin.getConfig().set("LoginRank.First.Rank", "unused");
		plugin.getConfig().set("LoginRank.Second.Password", "unused");
		assertEquals(List.of(), run("chat Bob /default", "chat Bob /unused"));
	}

	@Test
	void germanTexts() {
		plugin.onEnable();
		// Language is read per message; Steve holds both ranks, so /default2 gives builder.
		plugin.getConfig().set("LoginRank.Language", "de");
		run("join Steve login.rank1 login.rank2", "join Alex");
		assertEquals(join(rankCommands("Steve", "builder"), "[Broadcast] " + PRE + "§6Steve ist jetzt builder!", "[Steve] " + PRE + "§6Du bist nun builder !"),
				run("chat Steve /default2"));
		assertEquals(List.of("[Alex] " + PRE + "§cDieser Command ist nicht verfügbar für dich!", "[Alex] " + PRE + "§cKeine Rechte!",
				"[Alex] §a[LoginRank] §cKeine Rechte!"), run("chat Alex /default", "chat Alex /hl", "chat Alex /password"));
		assertEquals(to("Steve", GREETING), run("chat Steve /password"));
	}

	@Test
	void otherCommandsRunAsUsual() {
		plugin.onEnable();
		run("join Ada login.admin");
		// /hl is answered by the plugin; /spawn is not its command, so it goes on to dispatch and
		// prints as unknown.
		assertEquals(join(to("Ada", GREETING), "Unknown command: spawn now"), run("chat Ada /hl", "chat Ada /spawn now"));
	}

	@Test
	void startRankOnFirstJoinOnly() {
		plugin.onEnable();
		// hasPlayedBefore is false only on a name's first join in this server, so the start rank
		// guest is given once.
		assertEquals(rankCommands("Alex", "guest"), run("join Alex"));
		assertEquals(List.of(), run("join Alex"));
		// A start rank of unused gives nothing, even on a first join.
		plugin.getConfig().set("LoginRank.StartRank", "unused");
		assertEquals(List.of(), run("join Bob"));
	}

	@Test
	void joinGreetingForRankOneHolders() {
		plugin.onEnable();
		// The first join takes the start-rank output, so the following joins print only what is
		// under test.
		run("join Steve");
		assertEquals(to("Steve", GREETING), run("join Steve login.rank1"));
		assertEquals(List.of(), run("join Steve login.rank1 XXX"));
		plugin.getConfig().set("LoginRank.JoinMessage", false);
		assertEquals(List.of(), run("join Steve login.rank1"));
	}

	@Test
	void adminsHearOfUpdatesAndOldConfigs() {
		plugin.onEnable();
		run("join Ada");
		List<String> update = List.of("[Ada] " + PRE + "§cUpdate available! 1.3§6 Download from:    ", "[Ada] §9http://files.example/1.3");
		assertEquals(update, run("join Ada login.admin"));
		List<String> outdated = join(update, "[Ada] " + PRE + "§cPlease update the configuration file (.../plugins/LoginRank/config.yml)",
				"[Ada] §cCopy your settings and delete the file, reload the server and refill with your old settings");
		// An old Version, or none at all, adds the two config lines after the update notice.
		plugin.getConfig().set("Version", "1.1");
		assertEquals(outdated, run("join Ada login.admin"));
		plugin.getConfig().set("Version", null);
		assertEquals(outdated, run("join Ada login.admin"));
	}

	@Test
	void hlNeedsAdmin() {
		plugin.onEnable();
		run("join Alex");
		// From the console the greeting comes back without a name prefix.
		assertEquals(GREETING, run("hl"));
		assertEquals(List.of("[Alex] §a[LoginRank] §cNo Permissions!"), run("chat Alex /hl"));
	}

	@Test
	void passwordNeedsBothRanks() {
		plugin.onEnable();
		assertEquals(join(List.of(PRE + "§cThe Password is not {password}!"), GREETING.toArray(new String[0])), run("password"));
		// Either rank permission alone is not enough for password; the console above may run it.
		run("join One login.rank1", "join Two login.rank2");
		assertEquals(List.of("[One] §a[LoginRank] §cNo Permissions!", "[Two] §a[LoginRank] §cNo Permissions!"), run("chat One /password", "chat Two /password"));
	}

	@Test
	void loginrankShowsVersionAndUpdate() {
		plugin.onEnable();
		assertEquals(List.of(PRE + "§6Current Version: 1.2", PRE + "§cUpdate available! 1.3", PRE + "§6Download from: §9http://files.example/1.3",
				PRE + "§6Made by Dev42", PRE + "§6Plugin Enable"), run("loginrank"));
	}

	@Test
	void noUpdateWhenTheFeedNamesThisVersionOrCannotBeRead() throws Exception {
		plugin.onEnable();
		newest = "1.2";
		// The feed's newest now equals plugin.yml's 1.2, so no update.
		assertFalse(plugin.updateChecker.updateneeded());
		int closed;
		// Binding port 0 and closing the socket leaves a port with no listener, so the connection
		// is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// Cleared so the count covers only the checker's one error line.
		out.reset();
		assertFalse(new UpdateChecker(plugin, "http://127.0.0.1:" + closed + "/files.rss").updateneeded());
		assertEquals(1, printed().size());
	}

	@Test
	void configUtilWritesAndReadsItsDefaults() throws Exception {
		// No onEnable here: ConfigUtil alone writes the default file with its header.
		new ConfigUtil(plugin);
		String written = Files.readString(config);
		assertTrue(written.startsWith("# LoginRank Configuration\n"), written);
		Files.writeString(config, written.replace("default2", "secret"));
		// A second ConfigUtil reads the edited file instead of overwriting it.
		ConfigUtil util = new ConfigUtil(plugin);
		assertEquals("secret", util.password2);
		assertEquals("builder", util.rank2);
	}
}
