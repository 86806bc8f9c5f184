/*
 * Builds a three-row form of labeled boxes for cache size, history size and a rendering-speed
 * choice, and converts between those controls and ints. validateInput parses both fields and shows
 * an error dialog for the first bad one. The getters instead fall back to 1 on bad text, and the
 * setters write values back into the controls.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

public class SettingsPanel extends Panel
{
 /**
  * Walks up the parent chain to the first Frame; with no Frame above, it returns a new, unshown
  * Frame, so the dialog always gets an owner.
  */
 private Frame findParentFrame()
 {
  Frame  parentFrame = new Frame();
  Component  parent = getParent();
  boolean found = false;

  while(!found && parent != null)
  {
   if(parent instanceof Frame)
   {
    parentFrame = (Frame) parent;
	found = true;
   }
   parent = parent.getParent();
  }

  return parentFrame;
 }

 /**
  * Returns true only when both fields parse and lie in range; the cache field is checked first, so
  * when both are wrong only the cache error is shown.
  */
 public final boolean validateInput()
 {
  String message = "";
  boolean ok = false;
  try
  {
   // The message is set before each parse, so the error shown names the field that failed. A
   // size outside the range its label gives fails too.
   message = "<html><center><h1>Error !</h1>Illegal cache size</center></html>";
   int size = Integer.parseInt(cacheSizeField.getText());
   if(size < 1 || size > 999)
    throw new NumberFormatException("out of range");
   message = "<html><center><h1>Error !</h1>Illegal history size</center></html>";
   size = Integer.parseInt(historySizeField.getText());
   if(size < 1 || size > 99)
    throw new NumberFormatException("out of range");
   ok = true;
  }
  catch(Exception e)
  {
   // Any exception, not only a parse error, ends here and yields false.
   ErrorDialog dialogBox;

   dialogBox = new ErrorDialog(findParentFrame(), "Error !", true);
   dialogBox.setMessage(message);
   dialogBox.setVisible(true);
  }

  return ok;
 }


 public final int getSpeedSetting()
 {
  // Gives 10, 5 or 1 for the selected box; all boxes start unchecked, so before any selection this
  // returns 5.
  int setting = 5;

  Checkbox box = speedGroup.getSelectedCheckbox();
  if(box == fastRenderingBox)
   setting = 10;
  else if(box == normalRenderingBox)
   setting = 5;
  else if(box == slowRenderingBox)
   setting = 1;

  return setting;
 }


 public final int getHistorySize()
 {
  // Text that fails to parse or lies outside 1..99 gives 1, so both "150" and "abc" return 1.
  int size = 1;
  try
  {
   size = Integer.parseInt(historySizeField.getText());
   if(size < 1 || size > 99)
    size = 1;
  }
  catch(NumberFormatException e)
  {
  }

  return size;
 }


 public final int getCacheSize()
 {
  // Same fallback as getHistorySize, but the accepted range is 1..999.
  int size = 1;
  try
  {
   size = Integer.parseInt(cacheSizeField.getText());
   if(size < 1 || size > 999)
    size = 1;
  }
  catch(NumberFormatException e)
  {
  }

  return size;
 }


 public final void setSpeedSetting(int setting)
 {
  // Only 10, 5 and 1 select a box; any other value leaves the current selection unchanged.
  switch(setting)
  {
   case 10:
    speedGroup.setSelectedCheckbox(fastRenderingBox);
   break;
   case 5:
    speedGroup.setSelectedCheckbox(normalRenderingBox);
   break;
   case 1:
    speedGroup.setSelectedCheckbox(slowRenderingBox);
   break;
   default:
  }
 }


 public final void setHistorySize(int setting)
 {
  // No range check here; an out-of-range value is shown, rejected by validateInput and read back
  // as 1.
  historySizeField.setText(String.valueOf(setting));
 }


 public final void setCacheSize(int setting)
 {
  cacheSizeField.setText(String.valueOf(setting));
 }


 public SettingsPanel()
 {
  // GridLayout and FlowLayout ignore the names passed to add, so the three boxes fill the rows in
  // the order added.
  setLayout(new GridLayout(3, 1, 0, 5));
  Panel cachePanel = new LabeledPanel("Cache size (1..999)", true);
  cachePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 0));
  cacheSizeField = new TextField(3);
  cachePanel.add("Center", cacheSizeField);
  add("North", cachePanel);
  Panel historyPanel = new LabeledPanel("History size (1..99)", true);
  historyPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 0));
  historySizeField = new TextField(2);
  historyPanel.add("Center", historySizeField);
  add("Center", historyPanel);
  Panel speedPanel = new LabeledPanel("Rendering speed/system speed:", true);
  speedPanel.setLayout(new GridLayout(3, 1, 0, 0));
  speedGroup = new CheckboxGroup();
  // All three boxes share speedGroup, so checking one unchecks the others.
  fastRenderingBox = new Checkbox("Fast rendering, slow system", speedGroup, false);
  speedPanel.add(fastRenderingBox);
  normalRenderingBox = new Checkbox("Normal rendering, normal system", speedGroup, false);
  speedPanel.add(normalRenderingBox);
  slowRenderingBox = new Checkbox("Slow rendering, fast system", speedGroup, false);
  speedPanel.add(slowRenderingBox);
  add("South", speedPanel);
 }

 public TextField cacheSizeField;
 public TextField historySizeField;
 public CheckboxGroup speedGroup;
 public Checkbox fastRenderingBox;
 public Checkbox normalRenderingBox;
 public Checkbox slowRenderingBox;
};
