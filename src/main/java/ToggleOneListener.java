/*
 * Passes the owner's toggle-one checkbox state to setToggleOne on every item event, ignoring the
 * event itself.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class ToggleOneListener implements ItemListener
{
 public final void itemStateChanged(ItemEvent e)
 {
  owner.setToggleOne(owner.toggleOneCheckbox.getState());
 }


 public ToggleOneListener(ConfigDialog owner)
 {
  this.owner = owner;
 }


 public final ConfigDialog owner;
}
