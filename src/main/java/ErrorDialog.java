import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows an HTML message, such as SettingsPanel's "Error !" text, with an OK button that closes
 * the dialog. It is a Swing dialog because only Swing labels render the HTML.
 */
public class ErrorDialog extends JDialog implements ActionListener {
	public JLabel messageLabel = new JLabel();
	public JButton okButton = new JButton("OK");

	public ErrorDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		getContentPane().setLayout(new BorderLayout());
		messageLabel.setHorizontalAlignment(JLabel.CENTER);
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(okButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(this);
	}

	/**
	 * Set the message before showing the dialog: a modal dialog blocks in setVisible.
	 */
	public final void setMessage(String html) {
		messageLabel.setText(html);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public final void actionPerformed(ActionEvent e) {
		dispose();
	}
}
