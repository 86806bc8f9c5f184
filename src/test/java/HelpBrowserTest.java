/*
 * Drives the help browser two ways and checks it through its public fields. The first test points
 * the main window's docsDirectory at a temporary folder holding two pages, then opens the browser
 * from the Home Page menu item. It follows a link, goes back, and closes the browser. The second
 * test opens the browser on the docs folder's real page and works its settings dialog. That dialog
 * and its error dialog are only reached by polling the open windows. Their blocking handlers run
 * on threads of their own.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.event.HyperlinkEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Help > Home Page: the browser on the docs folder's page, its links and history, and its
 * settings dialog.
 */
class HelpBrowserTest {
    /**
     * JUnit gives each test a fresh folder, so pages written by one test never reach the next.
     */
    @TempDir
    Path dir;

    @AfterEach
    void tearDown() {
        // Disposing every window keeps a dialog left open by one test from being found by
        // showing() in the next.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, for a showing window of the type. It
     * returns null on timeout, so the caller's next use of the result throws.
     */
    static <T> T showing(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(50);
        }
        return null;
    }

    static String text(HelpBrowser browser) throws Exception {
        // Reads the document from offset 0 to its length, so checks see the rendered text rather
        // than the HTML source.
        return browser.pagePane.getDocument().getText(0, browser.pagePane.getDocument().getLength());
    }

    static void select(ItemSelectable source, Object item) {
        // Calls each registered ItemListener directly with a SELECTED event, so the handler runs
        // at once on the test thread instead of waiting in the event queue.
        for (ItemListener l : ((java.awt.Component) source).getListeners(ItemListener.class))
            l.itemStateChanged(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    @Test
    void homePageFromTheDocsFolderFollowsLinksAndGoesBack() throws Exception {
        Files.writeString(dir.resolve("sim0001.html"), "<html><body>Other help <a href=\"two.html\">two</a></body></html>");
        Files.writeString(dir.resolve("two.html"), "<html><body>Second page</body></html>");
        SimHC12 sim = new SimHC12(new MemoryBus());
        sim.docsDirectory = dir.toString();
        // The menu choice goes straight to the window's event handler, which opens the page under
        // docsDirectory.
        sim.ivjSimHC12EventHandler.actionPerformed(new ActionEvent(sim.ivjHomePageItem, ActionEvent.ACTION_PERFORMED, ""));
        HelpBrowser browser = showing(HelpBrowser.class);
        assertTrue(text(browser).contains("Other help"));
        // Resolving against homeUrl gives the same absolute URL that activating the page's
        // relative link would carry.
        URL link = new URL(new URL(browser.homeUrl), "two.html");
        browser.hyperlinkUpdate(new HyperlinkEvent(browser.pagePane, HyperlinkEvent.EventType.ACTIVATED, link));
        assertTrue(text(browser).contains("Second page"));
        browser.actionPerformed(new ActionEvent(browser.backButton, ActionEvent.ACTION_PERFORMED, ""));
        assertTrue(text(browser).contains("Other help"));
        browser.dispose();
        // The main window stays displayable, so closing the browser leaves the simulator open.
        assertTrue(sim.isDisplayable());
    }

    @Test
    void settingsAreValidatedThenKeptAndApplied() throws Exception {
        HelpBrowser browser = new HelpBrowser();
        // The path is relative to the working directory, so this test expects to run from the
        // project root, where docs sits.
        browser.loadUrl(Path.of("docs", "sim0001.html").toUri().toString());
        assertTrue(text(browser).contains("File > Load..."));
        // Pressing Settings returns only once the dialog closes, as the join further down expects,
        // so it runs on its own thread while the test works the dialog.
        Thread settings = new Thread(() -> browser.actionPerformed(
            new ActionEvent(browser.settingsButton, ActionEvent.ACTION_PERFORMED, "")));
        settings.start();
        ConfigDialog dialog = showing(ConfigDialog.class);
        assertEquals("10", dialog.settingsPanel.historySizeField.getText());

        dialog.courierFontField.setText("Other");
        dialog.fontList.select(1);
        // Picking list item 1 copies that font's name into the field and overwrites the text typed
        // just before.
        select(dialog.fontList, Integer.valueOf(1));
        assertEquals("Courier", dialog.courierFontField.getText());
        dialog.toggleOneCheckbox.setState(true);
        select(dialog.toggleOneCheckbox, "Bold text");
        // The bold toggle changes the dialog's own fontSettings at once, before OK is pressed.
        assertTrue(dialog.fontSettings.timesFont.isBold());

        dialog.settingsPanel.historySizeField.setText("ab");
        // OK with a history size that does not parse raises an error dialog that holds this
        // handler until it is dismissed, so this press also gets its own thread.
        Thread ok = new Thread(() -> dialog.actionPerformed(new ActionEvent(dialog.okButton, ActionEvent.ACTION_PERFORMED, "")));
        ok.start();
        ErrorDialog error = showing(ErrorDialog.class);
        assertEquals("<html><center><h1>Error !</h1>Illegal history size</center></html>", error.messageLabel.getText());
        EventQueue.invokeAndWait(() -> error.okButton.doClick());
        ok.join(5000);
        // After the error the settings dialog is still open, so nothing from this attempt has been
        // applied.
        assertTrue(dialog.isShowing());

        dialog.settingsPanel.historySizeField.setText("1");
        dialog.timesFontField.setText("Dialog");
        dialog.actionPerformed(new ActionEvent(dialog.okButton, ActionEvent.ACTION_PERFORMED, ""));
        // A valid OK closes the dialog, which ends the Settings thread and copies the history size
        // and fonts into the browser.
        settings.join(5000);
        assertFalse(settings.isAlive());
        assertEquals(1, browser.historySize);
        assertEquals("Dialog", browser.fontSettings.timesFont.getName());
        assertTrue(browser.fontSettings.timesFont.isBold());
        // A history of one page leaves nothing to go back to.
        browser.loadUrl(Path.of("docs", "sim0001.html").toUri().toString() + "#menus");
        // A second load with a history size of 1 leaves one entry, the newest page.
        assertEquals(1, browser.history.size());
    }
}
