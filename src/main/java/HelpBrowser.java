import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The help window: shows an HTML page with Swing's HTML pane and follows its links. Home goes to
 * the home page, Back to the page before (as far as the history size reaches) and Settings opens
 * the ConfigDialog, whose fonts and history size apply from then on. Closing the window disposes
 * it and leaves the simulator running.
 */
public class HelpBrowser extends Frame implements ActionListener, HyperlinkListener, WindowListener {
	public String homeUrl = null;
	/** The pages shown, the current one last. */
	public Vector history = new Vector();
	public int historySize = 10;
	public int cacheSize = 100;
	public int speedSetting = 5;
	public FontSettings fontSettings = new FontSettings();
	public JEditorPane pagePane = new JEditorPane();
	public Button homeButton = new Button("Home");
	public Button backButton = new Button("Back");
	public Button settingsButton = new Button("Settings");

	public HelpBrowser() {
		super("Help");
		setLayout(new BorderLayout());
		Panel buttons = new Panel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(homeButton);
		buttons.add(backButton);
		buttons.add(settingsButton);
		add(buttons, BorderLayout.NORTH);
		pagePane.setEditorKit(new HelpPageKit(this));
		pagePane.setEditable(false);
		pagePane.addHyperlinkListener(this);
		add(new JScrollPane(pagePane), BorderLayout.CENTER);
		homeButton.addActionListener(this);
		backButton.addActionListener(this);
		settingsButton.addActionListener(this);
		addWindowListener(this);
	}

	public final void windowClosing(WindowEvent e) {
		dispose();
	}

	public final void windowOpened(WindowEvent e) {
	}

	public final void windowClosed(WindowEvent e) {
	}

	public final void windowIconified(WindowEvent e) {
	}

	public final void windowDeiconified(WindowEvent e) {
	}

	public final void windowActivated(WindowEvent e) {
	}

	public final void windowDeactivated(WindowEvent e) {
	}

	public final void setHomeUrl(String url) {
		homeUrl = url;
	}

	/**
	 * Shows the page and adds it to the history, which keeps the last historySize pages.
	 */
	public final void loadUrl(String url) {
		show(url);
		history.addElement(url);
		while (history.size() > historySize)
			history.removeElementAt(0);
	}

	private final void show(String url) {
		try {
			// A new document each time, so the fonts chosen last apply.
			pagePane.setDocument(pagePane.getEditorKit().createDefaultDocument());
			pagePane.setPage(url);
		} catch (IOException e) {
			pagePane.setText("<html><body><h1>Page not found</h1>" + url + "</body></html>");
		}
	}

	public final void display() {
		setSize(640, 480);
		setVisible(true);
	}

	public final void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			loadUrl(e.getURL().toString());
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == homeButton)
			loadUrl(homeUrl);
		else if (e.getSource() == backButton) {
			if (history.size() > 1) {
				history.removeElementAt(history.size() - 1);
				show((String) history.lastElement());
			}
		} else
			openSettings();
	}

	/**
	 * The dialog is modal, so its choices are read when it closes.
	 */
	private final void openSettings() {
		ConfigDialog dialog = new ConfigDialog(this, fontSettings);
		dialog.settingsPanel.setHistorySize(historySize);
		dialog.settingsPanel.setCacheSize(cacheSize);
		dialog.settingsPanel.setSpeedSetting(speedSetting);
		dialog.setVisible(true);
		if (!dialog.accepted)
			return;
		fontSettings = dialog.fontSettings;
		historySize = dialog.settingsPanel.getHistorySize();
		cacheSize = dialog.settingsPanel.getCacheSize();
		speedSetting = dialog.settingsPanel.getSpeedSetting();
		if (!history.isEmpty())
			show((String) history.lastElement());
	}
}
