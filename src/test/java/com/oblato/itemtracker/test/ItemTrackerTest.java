/*
 * Drives the whole plug-in end to end. Each test starts it through Console on the server of a
 * chosen version package and feeds it player lines such as craft, drop, pickup and /itracker. The
 * tests then check the printed output, the uniqid tag on the held item, and the rows of
 * itemtracker and itemtracker_logs. Output collects in one buffer that printed drains, so each
 * check sees only text from its latest steps. Settings are changed by text replacement in
 * config.yml followed by /itracker reload, and start empties both tables so no test sees another's
 * rows.
 */
package com.oblato.itemtracker.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblato.itemtracker.ActionManager;
import com.oblato.itemtracker.ItemConstructor;
import com.oblato.itemtracker.Main;
import com.oblato.itemtracker.itrackerAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.Console;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The plug-in as the stand-in server loads it from plugin.yml, driven by console lines, against
 * the MariaDB that scripts/mariadb.sh starts.
 */
class ItemTrackerTest {
	@TempDir
	File folder;
	/**
	 * Both the players' chat and the plug-in's log handler print here as UTF-8.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;

	private String start(Server server) throws Exception {
		console = new Console(server, folder, new PrintStream(output, true, "UTF-8"));
		// This runs after Console has enabled the plug-in and opened its connection; the check
		// skips truncation when connecting failed, as in wrongConnection.
		if (Main.getConn() != null && !Main.getConn().isClosed()) {
			sql("TRUNCATE itemtracker");
			sql("TRUNCATE itemtracker_logs");
		}
		return printed();
	}

	private String start(String version) throws Exception {
		// Console.server instantiates org.bukkit.craftbukkit.<version>.CraftServer, whose package
		// names the version.
		return start(Console.server(version));
	}

	@AfterEach
	void stop() {
		console.stop();
	}

	/** What the plug-in printed since the last call. */
	private String printed() {
		String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
		// Resetting makes the next call start empty, so an assertion never matches text from an
		// earlier step.
		output.reset();
		return text;
	}

	private String run(String... lines) throws Exception {
		for (String line : lines) {
			console.run(line);
		}
		return printed();
	}

	private void edit(String from, String to) throws Exception {
		Path file = new File(folder, "plugins/ItemTracker/config.yml").toPath();
		// String.replace changes every occurrence, not just the first, and nothing is reloaded
		// here.
		Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Edits config.yml in the data folder and reloads it with /itracker reload. */
	private void config(String from, String to) throws Exception {
		edit(from, to);
		// Fails at once if the reload reply is missing, instead of at a later, less clear check.
		assertTrue(run("admin /itracker reload").contains("Config reloaded."));
	}

	private void sql(String sql) throws Exception {
		Main.getConn().prepareStatement(sql).execute();
	}

	/** Each row's columns, joined by spaces. */
	private List<String> query(String sql) throws Exception {
		ResultSet rs = Main.getConn().prepareStatement(sql).executeQuery();
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			String row = rs.getString(1);
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				// A SQL NULL shows as "null", while an empty string leaves two adjacent spaces, as
				// in the "  276" rows the tests expect.
				row += " " + rs.getString(i);
			}
			rows.add(row);
		}
		return rows;
	}

	private List<String> items() throws Exception {
		return query("SELECT itemid, itemname, mcitemid FROM itemtracker");
	}

	private List<String> logs() throws Exception {
		// Ordering by id lists the actions in the order they were inserted.
		return query("SELECT itemid, action, player FROM itemtracker_logs ORDER BY id");
	}

	private String tag(String player) {
		ItemStack item = console.player(player).getItemInHand();
		// Null only when the held stack has no tag at all.
		return item.getTag() == null ? null : item.getTag().get("uniqid");
	}

	private void hold(String player, Material type) {
		console.player(player).setItemInHand(new ItemStack(type));
	}

	@Test
	void startAndStop() throws Exception {
		String log = start("v1_10_R1");
		assertTrue(log.contains("Server version v1_10_R1") && log.contains("Enabled."), log);
		assertTrue(new File(folder, "plugins/ItemTracker/config.yml").exists());
		// Enabling the plug-in creates both tables.
		assertEquals(Arrays.asList("itemtracker", "itemtracker_logs"), query("SHOW TABLES"));
		assertTrue(run("alice /itracker").contains("Total items tracked: \u00a7c0"));
		console.stop();
		assertTrue(printed().contains("Disabled."));
		// Disabling closes the shared connection that Main.getConn returns.
		assertTrue(Main.getConn().isClosed());
	}

	@Test
	void wrongConnection() throws Exception {
		start("v1_10_R1");
		console.stop();
		// The first start wrote config.yml into the data folder, so the second start reads this
		// edited password instead of the defaults.
		edit("Pass: itemtracker", "Pass: wrong");
		assertTrue(start("v1_10_R1").contains("Could not connect to the database."));
	}

	@Test
	void versionCheck() throws Exception {
		// This test's package, com.oblato.itemtracker.test, makes "test" the version: unknown, so no listeners.
		String log = start(new Server() { });
		assertTrue(log.contains("Server version test"), log);
		run("alice craft DIAMOND_SWORD");
		// With no listeners registered, the crafted result stays untagged while the plug-in
		// remains enabled.
		assertNull(tag("alice"));
		assertTrue(Main.getPlugin().isEnabled());
		console.stop();
		// org.bukkit has two parts.
		log = start(new Server());
		assertTrue(log.contains("Failed to setup Actions!") && log.contains("Disabled."), log);
	}

	@ParameterizedTest
	@ValueSource(strings = { "v1_9_R1", "v1_9_R2", "v1_10_R1" })
	void craft(String version) throws Exception {
		start(version);
		run("alice tp world 10.7 64 -4.2", "alice craft DIAMOND_SWORD");
		String id = tag("alice");
		// The digest's bytes as a base-36 number, not the array's identity string.
		assertTrue(id.matches("[0-9a-z]{1,25}"), id);
		// The two spaces surround an empty itemname; 276 is DIAMOND_SWORD's numeric id.
		assertEquals(Arrays.asList(id + "  276"), items());
		// Action 3 is Craft, and 10.7 64 -4.2 is floored per block to 10,64,-5.
		assertEquals(Arrays.asList("3 world,10,64,-5 alice"), query("SELECT action, location, player FROM itemtracker_logs"));
	}

	/** alice drops an untagged sword and bob picks it up, with the other action switched off. */
	private void untaggedItemChangesHands(String version, String untracked, String log) throws Exception {
		start(version);
		// Switching the other action off leaves exactly one log row, the one from the action under
		// test.
		config(untracked + ": true", untracked + ": false");
		hold("alice", Material.DIAMOND_SWORD);
		run("alice drop", "bob pickup");
		String id = tag("bob");
		assertTrue(id.matches("[0-9a-z]{1,25}"), id);
		assertEquals(Arrays.asList(id + "  276"), items());
		// log begins with a space because it follows the id: " 1 alice" for a drop, " 2 bob" for a
		// pickup.
		assertEquals(Arrays.asList(id + log), logs());
	}

	@ParameterizedTest
	@ValueSource(strings = { "v1_9_R1", "v1_9_R2", "v1_10_R1" })
	void drop(String version) throws Exception {
		untaggedItemChangesHands(version, "pickup", " 1 alice");
	}

	@ParameterizedTest
	@ValueSource(strings = { "v1_9_R1", "v1_9_R2", "v1_10_R1" })
	void pickup(String version) throws Exception {
		untaggedItemChangesHands(version, "drop", " 2 bob");
	}

	@ParameterizedTest
	@ValueSource(strings = { "v1_9_R1", "v1_9_R2", "v1_10_R1" })
	void trackedItemLogsOnlyWhenTheHolderChanges(String version) throws Exception {
		start(version);
		run("alice craft DIAMOND_SWORD", "alice drop", "bob pickup", "bob drop", "alice pickup");
		String id = tag("alice");
		// The craft logs alice, but neither drop by the holder is logged; each pickup by a
		// different player is, giving three rows.
		assertEquals(Arrays.asList(id + " 3 alice", id + " 2 bob", id + " 2 alice"), logs());
		// A tag that the database does not know is registered under its own id.
		sql("TRUNCATE itemtracker");
		sql("TRUNCATE itemtracker_logs");
		// With both tables empty, alice's drop now meets an unknown tag and is logged as action 1.
		run("alice drop");
		// Deleting only the item row keeps alice's log but makes the tag unknown again for bob's
		// pickup.
		sql("DELETE FROM itemtracker");
		run("bob pickup");
		// Both registrations reuse the tag's own id, so a single item row remains.
		assertEquals(Arrays.asList(id + "  276"), items());
		assertEquals(Arrays.asList(id + " 1 alice", id + " 2 bob"), logs());
	}

	@ParameterizedTest
	@ValueSource(strings = { "v1_9_R1", "v1_9_R2", "v1_10_R1" })
	void filters(String version) throws Exception {
		start(version);
		// With all three actions off, nothing receives a tag or a row.
		config("craft: true", "craft: false");
		config("drop: true", "drop: false");
		config("pickup: true", "pickup: false");
		run("alice craft DIAMOND_SWORD", "alice drop", "bob pickup");
		assertNull(tag("bob"));
		assertTrue(query("SELECT * FROM itemtracker").isEmpty());
		// Turns the actions back on, and debug and onlycustomitems on too.
		config("false", "true");
		config("behaviour: blacklist", "behaviour: whitelist");
		// From here only id 276, DIAMOND_SWORD, is listed; the whitelist tracks listed ids only,
		// the blacklist all others.
		config("idlist: []", "idlist: [276]");
		run("alice craft IRON_SWORD Named Sword");
		// IRON_SWORD, id 267, is not on the whitelist.
		assertNull(tag("alice"));
		run("alice craft DIAMOND_SWORD Named Sword");
		assertNotNull(tag("alice"));
		config("behaviour: whitelist", "behaviour: blacklist");
		run("alice craft DIAMOND_SWORD Named Sword");
		// Now blacklisted, the same named diamond sword is refused.
		assertNull(tag("alice"));
		run("alice craft IRON_SWORD");
		// The tagged craft below differs from this one only by its display name.
		assertNull(tag("alice"));
		run("alice craft STICK Named Stick");
		// Refused while disableunstackitems is true; the same craft is tagged once that setting is
		// false.
		assertNull(tag("alice"));
		String log = run("alice craft IRON_SWORD Named Sword");
		assertNotNull(tag("alice"));
		// These insert messages appear because the replacement above also switched debug on; the
		// spelling must match the plug-in's text exactly.
		assertTrue(log.contains("New item insertred md5") && log.contains("Action inserted."), log);
		config("disableunstackitems: true", "disableunstackitems: false");
		run("alice craft STICK Named Stick");
		assertNotNull(tag("alice"));
		// Three rows: the named diamond sword, the named iron sword and the named stick.
		assertEquals(3, query("SELECT * FROM itemtracker").size());
	}

	@Test
	void itrackerHelp() throws Exception {
		start("v1_10_R1");
		String help = run("alice craft DIAMOND_SWORD", "alice /itracker");
		assertTrue(help.contains("/itracker check") && help.contains("Total items tracked: \u00a7c1"), help);
	}

	@Test
	void checkAndInfo() throws Exception {
		start("v1_9_R2");
		run("alice tp world 10.7 64 -4.2", "alice craft DIAMOND_SWORD Excalibur", "alice drop", "bob pickup");
		String check = run("bob /itracker check");
		assertTrue(check.contains("ItemID: \u00a7c" + tag("bob")) && check.contains("ItemName: Excalibur"), check);
		assertTrue(check.contains("Player:\u00a7calice\u00a7f Act:\u00a7cCraft\u00a7f Loc:\u00a7cworld,10,64,-5"), check);
		// Bob's pickup is at the player's starting point 0.5, 64, 0.5, floored to 0,64,0.
		assertTrue(check.contains("Player:\u00a7cbob\u00a7f Act:\u00a7cPickup\u00a7f Loc:\u00a7cworld,0,64,0"), check);
		String info = run("bob /itracker info");
		// Two interactions: the craft and bob's pickup, since alice's drop adds no row.
		assertTrue(info.contains("McItemId: \u00a7c276") && info.contains("Total interactions: \u00a7c2"), info);
	}

	@Test
	void checkAndInfoRefusals() throws Exception {
		start("v1_10_R1");
		for (String command : new String[] { "check", "info" }) {
			// The held item is replaced each round, so the tag crafted in the first round does not
			// carry over.
			hold("alice", Material.AIR);
			assertTrue(run("alice /itracker " + command).contains("You dont hold any item."));
			hold("alice", Material.DIAMOND_SWORD);
			assertTrue(run("alice /itracker " + command).contains("This item is not being tracked."));
			run("alice craft DIAMOND_SWORD");
			// Emptying only the logs keeps the item row, which gives the no-interactions answer;
			// emptying items afterwards leaves a tagged item the database lacks.
			sql("TRUNCATE itemtracker_logs");
			String answer = run("alice /itracker " + command);
			assertTrue(answer.contains(command.equals("check") ? "No interactions yet" : "Total interactions: \u00a7c0"), answer);
			sql("TRUNCATE itemtracker");
			assertTrue(run("alice /itracker " + command).contains("This item doesnt exist in database."));
		}
	}

	@Test
	void reload() throws Exception {
		start("v1_10_R1");
		run("alice craft DIAMOND_SWORD");
		// The logs keep the number 3 and the name comes from the config when check runs, so the
		// existing craft now shows as Forged.
		config("actcraft: Craft", "actcraft: Forged");
		assertTrue(run("alice /itracker check").contains("Act:\u00a7cForged"));
	}

	@Test
	void unknownSubcommand() throws Exception {
		start("v1_10_R1");
		// "fly" is not registered, so CommandHandler itself answers.
		assertTrue(run("alice /itracker fly").contains("Unknown command."));
	}

	@Test
	void api() throws Exception {
		start("v1_10_R1");
		Location location = new Location(new World("world"), 10.7, 64, -4.2);
		assertEquals("world,10,64,-5", itrackerAPI.convertLocation(location));
		// getUniqueItemID gives 16 bytes, and two calls give different arrays.
		assertEquals(16, itrackerAPI.getUniqueItemID().length);
		assertFalse(Arrays.equals(itrackerAPI.getUniqueItemID(), itrackerAPI.getUniqueItemID()));
		itrackerAPI.insertNewItem("api-item", "Named", 276);
		itrackerAPI.insertAction("api-item", 2, location, console.player("alice"));
		// Lets the queued insert tasks complete before the database is read.
		Bukkit.getScheduler().finish();
		assertTrue(itrackerAPI.itemExistsDatabase("api-item"));
		assertFalse(itrackerAPI.itemExistsDatabase("other"));
		// An unknown id gives 0 rather than an exception.
		assertEquals(0, itrackerAPI.getDatabaseId("other"));
		assertEquals(query("SELECT id FROM itemtracker").get(0), "" + itrackerAPI.getDatabaseId("api-item"));
		ItemConstructor item = itrackerAPI.getItemByID("api-item");
		assertEquals("Named 276", item.getItemName() + " " + item.getMcId());
		ActionManager action = item.getActions().get(0);
		assertEquals("Pickup world,10,64,-5 alice", action.getAction() + " " + action.getLocation() + " " + action.getPlayerName());
		assertEquals(1, itrackerAPI.getActions("api-item").size());
		assertNull(itrackerAPI.getItemByID("other"));
		// Codes 1 to 3 have names, while 7 reads as Other.
		assertEquals("Drop Pickup Craft Other", itrackerAPI.getActionName(1) + " " + itrackerAPI.getActionName(2) + " " + itrackerAPI.getActionName(3) + " " + itrackerAPI.getActionName(7));
		itrackerAPI.sendMSG("&cred &lbold", console.player("alice"));
		// &c and &l become section-sign codes, and the player prints each message prefixed with
		// "[to alice]".
		assertEquals("[to alice] \u00a7cred \u00a7lbold", printed().trim());
		// Accepted under the default settings, matching craft, where an unnamed diamond sword is
		// tagged.
		assertTrue(itrackerAPI.checkItemId(new ItemStack(Material.DIAMOND_SWORD)));
	}
}
