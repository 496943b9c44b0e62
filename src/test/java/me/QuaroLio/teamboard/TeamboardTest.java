/*
 * Runs the Teamboard plugin end to end: each test writes files under plugins/, pipes typed console
 * lines into Server.main, and checks the captured standard output as UTF-8 text. clean wipes
 * plugins/ before every test, so one test's configs never leak into the next. listen starts a
 * local HTTP server that records each request in requests as method, URI and first body line. It
 * answers /file with a jar body and every other path with files, which lets the metrics and
 * updater tests see outgoing traffic. NAME is the prefix expected before plugin messages, with &
 * in place of the section sign because the console output swaps them.
 */
package me.QuaroLio.teamboard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.Comparator;
import java.util.concurrent.*;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class TeamboardTest {

    private static final String NAME = "&6[&cTeamboard&6] &e";
    private ByteArrayOutputStream console = new ByteArrayOutputStream();
    private BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private String files = "";

    @BeforeEach
    void clean() throws Exception {
        if (new File("plugins").exists()) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when File.delete reaches it.
            Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    private String run(String... lines) throws Exception {
        // The last line gets no trailing newline; end of input then ends the server loop just as
        // stop would.
        return this.run(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
    }

    private String run(InputStream typed) throws Exception {
        // Resetting makes the returned text, and later console checks, cover only this run;
        // System.in and System.out stay replaced after it returns.
        this.console.reset();
        System.setIn(typed);
        System.setOut(new PrintStream(this.console, true, "UTF-8"));
        Server.main(new String[0]);
        return this.console.toString("UTF-8");
    }

    private String file(String path, String text) throws Exception {
        // A null text only reads the file; writing first creates any missing parent folders.
        if (text != null) {
            new File(path).getParentFile().mkdirs();
            Files.write(Paths.get(path), text.getBytes("UTF-8"));
        }
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    private String listen() throws Exception {
        // Port 0 lets the system pick a free port, which goes into the returned base address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // readLine gives null for an empty body, which is why the updater assertions end in "
            // null".
            this.requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new BufferedReader(new InputStreamReader(exchange.getRequestBody())).readLine());
            byte[] answer = (exchange.getRequestURI().getPath().equals("/file") ? "new jar" : this.files).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @Test
    void firstStartWritesTheFilesAndASecondKeepsThem() throws Exception {
        // The first start must announce the copied config.yml just before the enabled message.
        assertTrue(this.run().contains("+ config.yml\n" + NAME + "Teamboard enabled."));
        String written = this.file("plugins/Teamboard/config.yml", null) + this.file("plugins/Teamboard/messages.yml", null);
        assertEquals(12, this.file("plugins/Teamboard/messages.yml", null).split("\n").length);
        // A second start must neither announce nor rewrite anything; the combined text of both
        // files is compared exactly.
        assertFalse(this.run().contains("+ config.yml"));
        assertEquals(written, this.file("plugins/Teamboard/config.yml", null) + this.file("plugins/Teamboard/messages.yml", null));
    }

    @Test
    void joiningPlayersSeeTheStaffUnderTheTitle() throws Exception {
        this.file("plugins/Teamboard/config.yml", "title: '&cTeam'\n");
        // sampleowner ranks first with score 2 and its own colours despite lacking tb.staff, Alice
        // scores 1, and Bob has no permission and is left out.
        assertTrue(this.run("join Alice tb.staff", "join sampleowner", "join Bob", "sidebar Bob").contains("&cTeam\n  &5&n&lsampleowner 2\n  &aAlice 1\n"));
    }

    @Test
    void infoNeedsTbUser() throws Exception {
        // The first tb is typed at the console with no permission check; Alice holds tb.user and
        // Bob holds nothing.
        String out = this.run("tb", "join Alice tb.user", "join Bob", "as Alice tb", "as Bob tb");
        assertTrue(out.contains("\n" + NAME + "Version: &61.0\n") && out.contains("[Alice] " + NAME + "Version: &61.0\n"));
        assertTrue(out.contains("[Bob] " + NAME + "You do not have permission.\n"));
    }

    @Test
    void toggleHidesAndShowsTheSidebar() throws Exception {
        // The console toggle hides the board, Bob (tb.staff only) is refused, and Alice's toggle
        // brings the board back listing Bob.
        String out = this.run("join Alice tb.toggle", "join Bob tb.staff", "tb toggle", "sidebar Bob", "as Bob tb toggle", "as Alice tb toggle", "sidebar Bob");
        assertTrue(out.contains("Board disabled.\nBob sees no sidebar.\n[Bob] " + NAME + "You do not have permission.\n"));
        assertTrue(out.contains("Board enabled.\n&6&lStaff online\n  &aBob 1\n"));
    }

    @Test
    void reloadReadsTheMessagesAndTitleEditedAfterTheStart() throws Exception {
        // The first read happens only after onEnable, when the server starts reading the console.
        // It rewrites both files and then reports end of stream, so SequenceInputStream moves on
        // to the typed lines.
        InputStream edit = new InputStream() {
            @Override
            public int read() throws IOException {
                Files.write(Paths.get("plugins/Teamboard/messages.yml"), "reload: Done again\n".getBytes());
                Files.write(Paths.get("plugins/Teamboard/config.yml"), "title: New\n".getBytes());
                return -1;
            }
        };
        String out = this.run(new SequenceInputStream(edit, new ByteArrayInputStream("join Alice tb.staff tb.toggle\nas Alice tb reload\nsidebar Alice".getBytes())));
        assertTrue(out.contains("[Alice] " + NAME + "Done again\nNew\n  &aAlice 1\n"));
    }

    @Test
    void quitKeepsTheSidebarOfOthersAndDropsTheLeaversLine() throws Exception {
        // Carol's sidebar still lists Alice after she quits, but Bob, joining later, sees Carol
        // alone at score 1.
        String out = this.run("join Alice tb.staff", "join Carol tb.staff", "quit Alice", "sidebar Carol", "join Bob", "sidebar Bob");
        assertTrue(out.contains("&6&lStaff online\n  &aCarol 2\n  &aAlice 1\n"));
        assertTrue(out.endsWith("&6&lStaff online\n  &aCarol 1\n" + NAME + "Teamboard disabled.\n"));
    }

    @Test
    void stopClearsTheSidebar() throws Exception {
        assertTrue(this.run("join Alice tb.staff", "stop").endsWith("Teamboard disabled.\n"));
        // The player list survives stop, so the one joined player's board can be checked for an
        // emptied sidebar.
        assertNull(Bukkit.getServer().getOnlinePlayers()[0].getScoreboard().getObjective(DisplaySlot.SIDEBAR));
    }

    @Test
    void metricsReportUnlessOptedOutAndFailWhenUnwritable() throws Exception {
        // A plain file named PluginMetrics blocks creating the metrics config folder, so saving
        // fails and the plugin must report it yet still enable.
        this.file("plugins/Teamboard/config.yml", "EnableMetrics: true\n");
        this.file("plugins/PluginMetrics", "");
        assertTrue(this.run().contains("Coud not send stats to mcstats.org\n" + NAME + "Teamboard enabled."));
        new File("plugins/PluginMetrics").delete();
        // The client appends the plugin name to this address, giving POST /plugin/Teamboard.
        this.file("plugins/PluginMetrics/config.yml", "report-url: " + this.listen() + "/plugin/\n");
        assertTrue(this.run().contains("Metrics started"));
        // The first report is sent with zero delay but on a timer thread, hence the wait.
        String report = this.requests.poll(10, TimeUnit.SECONDS);
        assertTrue(report.matches("POST /plugin/Teamboard \\{.*") && report.contains("\"version\":\"1.0\"") && report.contains("\"players\":0"));
        // Sets the saved opt-out to true, after which no report may arrive.
        this.file("plugins/PluginMetrics/config.yml", this.file("plugins/PluginMetrics/config.yml", null).replace("false", "true"));
        this.run();
        assertNull(this.requests.poll(1, TimeUnit.SECONDS));
    }

    @Test
    void updaterDownloadsOnlyAnotherVersion() throws Exception {
        String address = this.listen();
        this.file("plugins/Teamboard/config.yml", "EnableUpdater: true\n");
        // The updater appends the project id right after projectIds=.
        this.file("plugins/Updater/config.yml", "files-url: " + address + "/files?projectIds=\n");
        // The last entry counts as latest; its version 1.0 equals the plugin's, so no download
        // follows and only one request arrives.
        this.files = "[{\"name\": \"Teamboard v0.9\"}, {\"name\": \"Teamboard v1.0\", \"downloadUrl\": \"" + address + "/file\"}]";
        this.run();
        assertEquals("GET /files?projectIds=73721 null", this.requests.poll(10, TimeUnit.SECONDS));
        assertNull(this.requests.poll(1, TimeUnit.SECONDS));
        this.files = this.files.replace("v1.0", "v1.1");
        this.run();
        // Skips the list request; the next request must be the download.
        this.requests.poll(10, TimeUnit.SECONDS);
        assertEquals("GET /file null", this.requests.poll(10, TimeUnit.SECONDS));
        // The copy runs on the updater's own thread, so the test waits before reading the file.
        Thread.sleep(500);
        assertEquals("new jar", this.file("plugins/update/Teamboard.jar", null));
        // An empty list makes fetching the last entry fail, and that failure must print an
        // [Updater] line.
        this.files = "[]";
        this.run();
        this.requests.poll(10, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertTrue(this.console.toString("UTF-8").contains("[Updater] "));
    }
}
