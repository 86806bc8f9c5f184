import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

/**
 * An 80 by 25 text screen. Characters are stored in the screen array and drawn into the offscreen
 * buffer; paint only copies the buffer onto the canvas.
 */
public class CrtCanvas
extends Canvas
implements FocusListener
{
	/** The minimum dimensions of the canvas as a text window. */
	public Dimension size = new Dimension(0, 0);

	/** A buffer containing the image of the text screen.
	 * Used to avoid continuously redrawing the entire screen
	 * when the canvas is damaged. */
	public Image buffer;

	/** The height of one row of characters, in pixels. */
	public int lineHeight;

	/** The width of one character, in pixels. */
	public int charWidth;

	/** The height of the Ascent of the letters drawn on the text screen. */
	public int ascent;

	/** The column, in text coordinates, where the cursor is now. */
	public int cursorColumn;

	/** The row, in text coordinates, where the cursor is now. */
	public int cursorRow;

	/** true if the cursor box is currently visible (appearing inverted); false if it is not. */
	public boolean cursorVisible = false;

	/** Characters currently shown on the 80x25 text screen.
	 * Used to know which cells must be erased before drawing
	 * and to scroll the text. */
	public char screen[][] = new char[25][80];

	/** Keeps track of whether the canvas has keyboard focus.
	 * The cursor is only drawn while it does. */
	public boolean focused = true;

	/**
	 * Creates a CrtCanvas instance.
	 */
	public CrtCanvas() {
		super();
		initUi();
	}

	/**
	 * Sets a character on the text-mode screen associated
	 * to this canvas.
	 * @param c The character to set. Printable characters are displayed
	 * as is; backspace, ^Z (clear screen), bell, carriage return and
	 * line feed are handled as control characters.
	 */
	public final void putChar(char c)
	{
		if (this.buffer == null)
			createBuffer();

		Graphics bg = buffer.getGraphics();
		// Erase the cursor
		if (cursorVisible) {
			cursorVisible = false;
			bg.setColor(getBackground());
			bg.setXORMode(Color.red);
			bg.fillRect(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);
			repaint(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);
			bg.setPaintMode();
			bg.setColor(getForeground());
		}

		if (c >= ' ') {
			// This is an alphanumeric character.  Draw it.
			if (screen[cursorRow][cursorColumn] > ' ') {
				// Delete the current character.
				bg.setColor(getBackground());
				bg.fillRect(cursorColumn * charWidth,
					cursorRow * lineHeight,
					charWidth, lineHeight);
				bg.setColor(getForeground());
			}

			// Replace by the new character.
			screen[cursorRow][cursorColumn] = c;
			// The glyph is drawn on its baseline, at the row top plus the font ascent.
			bg.drawChars(screen[cursorRow],
				cursorColumn, 1,
				cursorColumn * charWidth, cursorRow *
				lineHeight + ascent);
			repaint(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);

			// Advance to the next column
			if (++cursorColumn == 80) {
				// Bring back to column zero and next row.
				cursorColumn = 0;
				cursorRow++;

				// Shift rows 1 to 24 of the image up one line and blank the bottom row, then do
				// the same in the screen array so both stay in step.
				if (cursorRow == 25)
				{
					// Scroll the whole screen
					bg.copyArea(0, lineHeight, 80 *
						charWidth, 24 * lineHeight,
						0, -lineHeight);
					bg.setColor(getBackground());
					bg.fillRect(0, 24 * lineHeight, 80 *
						charWidth, lineHeight);
					bg.setColor(getForeground());
					cursorRow = 24;
					// Scroll the contents array
					for (int i = 0; i < 24; i++)
						System.arraycopy(screen[i+1], 0,
							screen[i], 0, 80);
					for (int x = 0; x < 80; x++)
						screen[cursorRow][x] = ' ';
					// Repaint everything
					repaint();
				}
			}
		}
		else if (c == 0x08)
		{
			// Backspace only moves left, stopping at column 0. The character under the cursor
			// stays.
			if (cursorColumn > 0)
				cursorColumn--;
		}
		else if (c == 0x1a)
		{
			// ^Z -> clear screen
			for (int y = 0; y < 25; y++)
				for (int x = 0; x < 80; x++)
					screen[y][x] = ' ';
			bg.setColor(getBackground());
			bg.fillRect(0, 0, this.size.width, this.size.height);
			bg.setColor(getForeground());
			repaint();
			cursorRow = 0;
			cursorColumn = 0;
		}
		else if (c == 0x07)
		{
			getToolkit().beep();
		}
		else if (c == '\r')
			cursorColumn = 0;
		else if (c == '\n')
		{
			// A line feed keeps the column, so a carriage return is needed to go back to column 0.
			cursorRow++;
			if (cursorRow == 25)
			{
				// Scroll the whole screen
				bg.copyArea(0, lineHeight, 80 *
					charWidth, 24 * lineHeight,
					0, -lineHeight);
				bg.setColor(getBackground());
				bg.fillRect(0, 24 * lineHeight, 80 *
					charWidth, lineHeight);
				bg.setColor(getForeground());
				cursorRow = 24;
				// Scroll the contents array
				for (int i = 0; i < 24; i++)
					System.arraycopy(screen[i+1], 0,
						screen[i], 0, 80);
				for (int x = 0; x < 80; x++)
					screen[cursorRow][x] = ' ';
				// Repaint everything
				repaint();
			}
		}

		// Other control characters are ignored. The cursor is redrawn only while focused, which
		// keeps cursorVisible in step with the image.
		if (focused) {
			// Display the new cursor
			cursorVisible = true;
			bg.setColor(getBackground());
			bg.setXORMode(Color.red);
			bg.fillRect(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);
			repaint(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);
			bg.setPaintMode();
			bg.setColor(getForeground());
		}

		bg.dispose();
	}

	private final void initUi() {
		try {
			setName("CRTCanvas");
			setSize(560, 375);
			
			// mouseListener has a field initializer, so it is already set by the time the
			// constructor body reaches this call.
			this.registerListeners();

			initCanvas();
		}
		catch (Throwable e) {}
	}
	
	private final void registerListeners()
	{
		addMouseListener(this.mouseListener); 
	}
	
	public static void onMousePressed(CrtCanvas canvas, MouseEvent ex) {
		canvas.focusOnClick(ex);
	}

	public final void paint(Graphics g)
	{
		if (this.buffer == null)
			createBuffer();
		g.drawImage(this.buffer, 0, 0, null);
	}

	public final void update(Graphics g)
	{
		// Calls paint directly and skips the default background clear, since the buffer covers the
		// whole area.
		paint(g);
	}

	public final void createBuffer() {
		// Only one buffer is ever created. It is sized from size, so initCanvas must have run
		// first.
		if (buffer != null)
			return;
		
		int width;
		int height;
		Graphics bg;
		width = this.size.width;
		height = this.size.height;

		// createImage returns null while the canvas is not displayable, so the buffer must be
		// created after the canvas is shown.
		this.buffer = createImage(width, height);
		bg = buffer.getGraphics();
		bg.setColor(getBackground());
		bg.fillRect(0, 0, width, height);
		if (focused) {
			cursorVisible = true;
			bg.setXORMode(Color.red);
			// The cursor starts at row 0, column 0.
			bg.fillRect(0, 0, charWidth, lineHeight);
			repaint(0, 0, charWidth, lineHeight);
			bg.setPaintMode();
			bg.setColor(getForeground());
		}
		bg.dispose();
		requestFocus();
	}

	public final Dimension getPreferredSize()
	{
		return size;
	}

	public final Dimension getMinimumSize()
	{
		return size;
	}

	public final boolean isFocusTraversable() {
		return true;
	}

	/**
	 * When the canvas receives keyboard focus, the cursor box is shown.
	 * @param e the focus event.
	 */
	public final void focusGained(FocusEvent e) {
		Graphics bg; 

		if (!focused) {
			focused = true;
			// The cursor is already visible, and another XOR would erase it.
			if (cursorVisible)
				return;
			cursorVisible = true;
			bg = buffer.getGraphics();
			bg.setColor(getBackground());
			bg.setXORMode(Color.red);
			bg.fillRect(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);
			repaint(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);
			bg.setPaintMode();
			bg.setColor(getForeground());
			bg.dispose();
		}
	}

	/**
	 * When the canvas loses keyboard focus, the cursor box is hidden.
	 * @param e the focus event.
	 */
	public final void focusLost(FocusEvent e)
	{
		Graphics bg; 

		if (focused) {
			focused = false;
			// The cursor is already hidden, and another XOR would draw it.
			if (!cursorVisible)
				return;
			cursorVisible = false;
			bg = buffer.getGraphics();
			bg.setColor(getBackground());
			bg.setXORMode(Color.red);
			bg.fillRect(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);
			repaint(cursorColumn * charWidth, cursorRow *
				lineHeight, charWidth, lineHeight);
			bg.setPaintMode();
			bg.setColor(getForeground());
			paint(bg);
			bg.dispose();
		}
	}

	public final void initCanvas() {
		FontMetrics metrics;
		int width;
		int height;
		Font courier;

		courier = new Font("Monospaced", Font.PLAIN, 12);
		setFont(courier);
		metrics = getFontMetrics(courier);
		ascent = metrics.getAscent();
		lineHeight = metrics.getHeight();
		// The font is monospaced, so the width of 'A' holds for every character.
		charWidth = metrics.charWidth('A');

		// For example, a 15-pixel line and a 7-pixel character give 560 by 375, the size set in
		// initUi.
		height = 25 * lineHeight;
		width = 80 * charWidth;

		setSize(width, height);
		size = new Dimension(width, height);

		for (int y = 0; y < 25; y++)
			for (int x = 0; x < 80; x++)
				screen[y][x] = ' ';
		cursorRow = 0;
		cursorColumn = 0;

		// Focus changes show and hide the cursor.
		addFocusListener(this);
	}

	private final void focusOnClick(MouseEvent e) {
		// Just ensure that keyboard focus goes to the Canvas.
		try {
			requestFocus();
		} catch (Throwable ex) {
		}
	}

	public CanvasMouseListener mouseListener = new CanvasMouseListener(this);
}
