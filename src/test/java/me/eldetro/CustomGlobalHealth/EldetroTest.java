/*
 * Runs the plugin end to end on a Server that prints into a buffer: start enables it with the
 * update check's HTTP proxy aimed at a local VersionApi, and type feeds console lines and returns
 * their output. type needs a server from an earlier start, and each test gets a fresh plugins
 * folder.
 */
package me.eldetro.CustomGlobalHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.VersionApi;

public class EldetroTest {

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/**
	 * Arguments are resource=version pairs; with none the proxy is port 1, so the check fails to
	 * connect.
	 */
	private String start(String... latestVersion) throws Exception {
		HttpServer api = VersionApi.start(0, latestVersion);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", latestVersion.length == 0 ? "1" : "" + api.getAddress().getPort());
		out.reset();
		server = new Server(new PrintStream(out, true, "UTF-8"));
		server.load(getClass().getClassLoader(), plugins.getRoot());
		// Stopped after load, so only requests made while enabling are answered.
		api.stop(0);
		return out.toString("UTF-8");
	}

	private String type(String... lines) throws Exception {
		out.reset();
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	private Path file(String name) throws Exception {
		return Files.createDirectories(plugins.getRoot().toPath().resolve("CustomGlobalHealth")).resolve(name);
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(file("config.yml")));
	}

	/**
	 * As the tests below show, this is 1 after OUTDATED, 2 after UP TO DATE and 3 after a
	 * connection error.
	 */
	private int updateCheck() {
		return ((Eldetro) Eldetro.instance).updateStatus;
	}

	@Test
	public void enableWritesDefaults() throws Exception {
		assertTrue(start().matches("(?s).*ERROR ON CONNECTION.*HAS BEEN §aENABLED!.*"));
		assertEquals(3, updateCheck());
		assertEquals("Hearts: 10\nUpdate Notification: true\n", config());
	}

	@Test
	public void joinSetsMaximumFromConfig() throws Exception {
		Files.write(file("config.yml"), "Hearts: 3".getBytes());
		start();
		// Hearts 3 means a maximum of 6.0, two points per heart, and health 20 is cut down to it.
		assertEquals("A 6.0/6.0\n", type("join A", "list"));
	}

	@Test
	public void setChangesMaximumOfEveryoneAndLaterJoiners() throws Exception {
		start();
		// A keeps 20 health under the new maximum of 30; B, joining later, gets 30 too.
		assertEquals("§aEvery player now has §f15 §ahearts.\nA 20.0/30.0\nB 20.0/30.0\n", type("join A", "cgh set 15", "join B", "list"));
		assertTrue(config().contains("Hearts: 15"));
	}

	@Test
	public void setFillAlsoFillsHealth() throws Exception {
		start();
		// The leading + is accepted and echoed back, and fill raises health to 30.
		assertEquals("§aEvery player now has §f+15 §ahearts, filled.\nA 30.0/30.0\n", type("join A", "cgh set +15 fill", "list"));
	}

	@Test
	public void setErrorsChangeNothing() throws Exception {
		start();
		// Each bad command gives one error line, and neither A nor the saved Hearts change.
		assertEquals("§cUsage: /cgh set <hearts> [fill]\n§cNot a number.\n§cMust be above 0.\n§cMust be above 0.\nA 20.0/20.0\n",
				type("join A", "cgh set", "cgh set x", "cgh set 0 fill", "cgh set -2", "list"));
		assertTrue(config().contains("Hearts: 10"));
	}

	@Test
	public void onlyPermittedPlayersMayUseCgh() throws Exception {
		start();
		// A lacks op, so it is refused; the trailing op on B's join line grants permission.
		assertEquals("[A] §cNo permission.\nA 20.0/20.0\n", type("join A", "A: cgh set 5", "list"));
		assertTrue(type("join B op", "B: cgh set 5").startsWith("[B] §aEvery player now has"));
	}

	@Test
	public void menuVersionAndReload() throws Exception {
		start();
		String menu = type("cgh");
		assertTrue(menu.contains("/cgh set <hearts> [fill] | version"));
		// An unknown subcommand shows the same menu.
		assertEquals(menu, type("cgh what"));
		assertTrue(type("cgh version").contains("Could not check for a newer version."));
		Files.write(file("messages.yml"), "Reload Message: ['&eDone']".getBytes());
		// reload rereads messages.yml, and the reply shows the edited text with its & codes turned
		// into § codes.
		assertEquals("§eDone\n", type("cgh reload"));
	}

	@Test
	public void updateCheckTellsOperatorsOfNewerVersion() throws Exception {
		assertTrue(start("50261=").contains("ERROR ON CONNECTION"));
		assertTrue(start("50261=1.0.1").contains("UP TO DATE"));
		assertEquals(2, updateCheck());
		assertEquals("", type("join B op"));
		assertTrue(start("50261=1.0.2").contains("OUTDATED"));
		assertEquals(1, updateCheck());
		// A gets nothing, since the output starts with B's notice.
		assertTrue(type("join A", "join B op").startsWith("[B] §c§lCustom Global Health §f§l§o> §fNew version available for download!\n[B] "));
		Files.write(file("config.yml"), "Update Notification: false".getBytes());
		start("50261=1.0.2");
		// With notifications off in the config, even an outdated check tells operators nothing.
		assertEquals("", type("join B op"));
	}
}
