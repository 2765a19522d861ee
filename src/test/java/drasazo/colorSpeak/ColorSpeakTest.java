package drasazo.colorSpeak;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.Test;

class ColorSpeakTest {
    private static final StringBuilder log = new StringBuilder();
    /**
     * Holding this logger keeps it alive, so the server's Logger.getLogger call with the same name
     * returns this instance and its handler sees the plug-in's messages.
     */
    private static final Logger logger = Logger.getLogger("ColorSpeak");

    static {
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.append(record.getMessage()).append('\n');
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    // Runs the stand-in server with Alex saying each line; returns what it printed.
    private static String chat(String... lines) throws Exception {
        // The buffer is shared by all tests, so it is emptied before each run.
        log.setLength(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(out, true));
        try {
            StandInServer.main(new String[] {"Alex"});
        } finally {
            // Standard input is not restored, since every run installs its own.
            System.setOut(stdout);
        }
        return out.toString();
    }

    @Test
    void enablesHandlesChatAndDisables() throws Exception {
        assertEquals("Alex: <red> x\n", chat("g/red x"));
        assertEquals("ColorSpeak plugin aktiviert!\nColorSpeak plugin deaktiviert!\n", log.toString());
    }

    @Test
    void styledChatReplacesTheOrdinaryLine() throws Exception {
        assertEquals("Alex: <red> Hi </red><bold><red> yo\n", chat("g/red Hi g/bold yo"));
    }

    @Test
    void plainChatIsLeftToTheServer() throws Exception {
        // Uncancelled chat is broadcast as plain text, and MiniMessage escapes its leading "<" as
        // "\<".
        assertEquals("\\<Alex> hello\n", chat("hello"));
    }

    @Test
    void effectsToggleAndOutliveColours() throws Exception {
        assertEquals("Alex: <bold> a </bold> b <italic> c </italic><italic><blue> d\n",
                chat("g/bold a g/bold b g/italic c g/blue d"));
    }

    @Test
    void resetClearsAndCaseIsIgnored() throws Exception {
        assertEquals("Alex: <red> a </red><bold><red> b </red></bold> c\n", chat("g/RED a g/bold b g/reset c"));
    }

    @Test
    void unknownCodesVanishButGSlashAloneStays() throws Exception {
        // The unknown "g/redHi" is dropped but its separating space remains, which gives the two
        // spaces after "Alex:".
        assertEquals("Alex:  x <red> y\nAlex: g/ x\n", chat("g/redHi x g/red y", "g/ x"));
    }
}
