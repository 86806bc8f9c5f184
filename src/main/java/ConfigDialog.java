import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The help browser's settings: the text and code fonts, whether each is bold, and the
 * SettingsPanel's sizes and speed. OK keeps the dialog open while the sizes do not validate;
 * otherwise it sets accepted and takes the typed font names into fontSettings.
 */
public class ConfigDialog extends Dialog implements ActionListener {
	public FontSettings fontSettings;
	public List fontList = new List(2);
	public TextField timesFontField = new TextField(16);
	public TextField courierFontField = new TextField(16);
	public Checkbox toggleOneCheckbox = new Checkbox("Bold text");
	public Checkbox toggleTwoCheckbox = new Checkbox("Bold code");
	public SettingsPanel settingsPanel = new SettingsPanel();
	public Button okButton = new Button("OK");
	public Button cancelButton = new Button("Cancel");
	public boolean accepted = false;

	/**
	 * Works on a copy of the given fonts, so Cancel leaves them as they were.
	 */
	public ConfigDialog(Frame owner, FontSettings fonts) {
		super(owner, "Settings", true);
		fontSettings = new FontSettings(fonts);
		setLayout(new BorderLayout());
		Panel fontPanel = new LabeledPanel("Fonts", true);
		fontPanel.setLayout(new GridLayout(1, 2, 5, 5));
		// Up and Left go to the previous sibling, so the list and the two font fields share a
		// column of their own, and the bold boxes stand beside them in another.
		Panel fontNames = new Panel(new GridLayout(3, 1, 5, 5));
		Panel fontStyles = new Panel(new GridLayout(3, 1, 5, 5));
		fontList.add("Text font");
		fontList.add("Code font");
		fontList.addItemListener(new ListSelectionItemListener(this));
		fontNames.add(fontList);
		fontStyles.add(new Panel());
		fontNames.add(timesFontField);
		fontStyles.add(toggleOneCheckbox);
		fontNames.add(courierFontField);
		fontStyles.add(toggleTwoCheckbox);
		fontPanel.add(fontNames);
		fontPanel.add(fontStyles);
		timesFontField.setText(fontSettings.timesFont.getName());
		courierFontField.setText(fontSettings.courierFont.getName());
		toggleOneCheckbox.setState(fontSettings.timesFont.isBold());
		toggleTwoCheckbox.setState(fontSettings.courierFont.isBold());
		toggleOneCheckbox.addItemListener(new ToggleOneListener(this));
		toggleTwoCheckbox.addItemListener(new ToggleTwoListener(this));
		// The arrow keys move between the font controls.
		FocusArrowKeyListener arrows = new FocusArrowKeyListener();
		fontList.addKeyListener(arrows);
		timesFontField.addKeyListener(arrows);
		courierFontField.addKeyListener(arrows);
		add(fontPanel, BorderLayout.NORTH);
		add(settingsPanel, BorderLayout.CENTER);
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		pack();
	}

	private final Font styled(Font font, String name, boolean bold) {
		return new Font(name, bold ? Font.BOLD : Font.PLAIN, font.getSize());
	}

	/** Bold text font. */
	public final void setToggleOne(boolean on) {
		fontSettings.timesFont = styled(fontSettings.timesFont, fontSettings.timesFont.getName(), on);
	}

	/** Bold code font. */
	public final void setToggleTwo(boolean on) {
		fontSettings.courierFont = styled(fontSettings.courierFont, fontSettings.courierFont.getName(), on);
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			if (!settingsPanel.validateInput())
				return;
			fontSettings.timesFont = styled(fontSettings.timesFont, timesFontField.getText(),
				fontSettings.timesFont.isBold());
			fontSettings.courierFont = styled(fontSettings.courierFont, courierFontField.getText(),
				fontSettings.courierFont.isBold());
			accepted = true;
		}
		dispose();
	}
}
