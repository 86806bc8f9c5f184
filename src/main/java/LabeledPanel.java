/*
 * Draws an etched frame, inset by half the font height, with an optional label centred over its
 * top edge, then paints its children clipped to the space inside the insets. getInsets reserves
 * the label height plus 5 pixels at the top, and the setters invalidate so a later layout sees the
 * change.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class LabeledPanel extends Panel
{
 /** Find sizes and positions, and draw object */
 public final void paint(Graphics g)
 {
  Dimension size = getSize();
  int sx = size.width - 1;
  int sy = size.height - 1;
  Font f = getFont();
  FontMetrics fm = getFontMetrics(f);

  // Size for label
  int w = 0, h = fm.getHeight();
  if(label.length() > 0)
   w = fm.stringWidth(label) + 4;
  // a is half the text height; with a 14-pixel font the frame starts 7 pixels in, so its top edge
  // passes through the middle of the label.
  int a = h / 2;

  // Border is inset half of label height
  g.setColor(getBackground());
  g.draw3DRect(a, a, sx - a, sy - a, raised);
  g.draw3DRect(a + 1, a + 1, sx - 2 - a, sy - 2 - a, !raised);

  // Label clears border
  if(label.length() > 0)
  {
   g.setClip(0,0, sx, h);
   // The fill still uses the background colour set above, which erases the frame behind the label;
   // w already includes 2 pixels of margin on each side.
   g.fillRect((sx - w)/2, 0, w, h);
   g.setFont(getFont());
   g.setColor(getForeground());
   g.drawString(label, (sx - w)/2 + 2, fm.getAscent());
  }

  // Clip to free space
  Insets insets = getInsets();
  g.setClip(
   insets.left, insets.top,
   sx - insets.right - insets.left,
   sy - insets.bottom - insets.top);

  // Paint the insides
  paintComponents(g);
 }

 public final Insets getInsets()
 {
  Insets t;
  Font f = getFont();
  if(f != null)
  {
   FontMetrics fm = getFontMetrics(f);
   t = new Insets(
    5 + fm.getHeight(), 10, 10, 10);
  }
  else
  {
   t = new Insets(10, 10, 10, 10);
  }
  return t;
 }

 public final void setRaised(boolean r)
 {
  raised = r;
  invalidate();
 }

 public final void setLabel(String l)
 {
  label = l;
  invalidate();
  repaint();
 }

 public LabeledPanel(String l, boolean r)
 {
  this(l);
  setRaised(r);
 }

 public LabeledPanel(boolean r)
 {
  this();
  setRaised(r);
 }

 public LabeledPanel(String label)
 {
  this();
  setLabel(label);
 }

 public LabeledPanel()
 {
 }

 public String label = "";
 public boolean raised = false;
}
