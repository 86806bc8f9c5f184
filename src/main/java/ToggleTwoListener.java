/*
 * Passes the owner's toggle-two checkbox state to setToggleTwo on every item event, ignoring the
 * event itself.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class ToggleTwoListener implements ItemListener
{
 public final void itemStateChanged(ItemEvent e)
 {
  owner.setToggleTwo(owner.toggleTwoCheckbox.getState());
 }


 public ToggleTwoListener(ConfigDialog owner)
 {
  this.owner = owner;
 }


 public final ConfigDialog owner;
}
