import java.awt.Font;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The help browser's HTML kit. Each page gets its own style sheet with the fonts the browser has
 * chosen by then, and loads before setPage returns.
 */
public class HelpPageKit extends HTMLEditorKit {
	public HelpBrowser browser;

	public HelpPageKit(HelpBrowser browser) {
		this.browser = browser;
	}

	public final Document createDefaultDocument() {
		HTMLDocument document = (HTMLDocument) super.createDefaultDocument();
		document.setAsynchronousLoadPriority(-1);
		document.getStyleSheet().addRule(fontRule("body", browser.fontSettings.timesFont));
		document.getStyleSheet().addRule(fontRule("pre, code, tt", browser.fontSettings.courierFont));
		return document;
	}

	private final String fontRule(String selector, Font font) {
		return selector + " { font-family: " + font.getName() + "; font-size: " + font.getSize()
			+ "pt; font-weight: " + (font.isBold() ? "bold" : "normal") + " }";
	}
}
