/*
 * On a selection in the owner's list, writes a font name from the owner's settings into a text
 * field: index 0 fills the Times field and index 1 the Courier field. Other indexes and
 * deselections change nothing.
 */
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class ListSelectionItemListener implements ItemListener
{
 public final void itemStateChanged(ItemEvent e)
 {
  if(e.getStateChange() == ItemEvent.SELECTED)
  {
   List source = (List)(e.getItemSelectable());
   switch(source.getSelectedIndex())
   {
    case 0:
     owner.timesFontField.setText(owner.fontSettings.timesFont.getName());
    break;
    case 1:
     owner.courierFontField.setText(owner.fontSettings.courierFont.getName());
   }
  }
 }


 public ListSelectionItemListener(ConfigDialog owner)
 {
  this.owner = owner;
 }


 public final ConfigDialog owner;
}
