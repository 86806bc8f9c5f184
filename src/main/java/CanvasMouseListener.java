/**
 * Forwards mouse presses on one CrtCanvas to CrtCanvas.onMousePressed, which requests keyboard
 * focus for that canvas; all other mouse events are ignored.
 */
public class CanvasMouseListener
implements java.awt.event.MouseListener {
	/**
	 * The canvas whose mouse presses are handled.
	 */
	public CrtCanvas target; 
	
	public CanvasMouseListener(CrtCanvas target) {
		this.target = target;
	}

	public final void mouseClicked(java.awt.event.MouseEvent e) {
	}

	public final void mousePressed(java.awt.event.MouseEvent e) {
		// Presses from any other component are skipped, so only the canvas given at construction
		// gains focus.
		if (e.getSource() == this.target) {
			CrtCanvas.onMousePressed(target, e);
		}
	}

	public final void mouseReleased(java.awt.event.MouseEvent e) {
	}

	public final void mouseEntered(java.awt.event.MouseEvent e) {
	}

	public final void mouseExited(java.awt.event.MouseEvent e) {
	}
}
