/*
 * Moves keyboard focus among the children of the pressed component's parent. Left or Up dispatches
 * a FOCUS_GAINED event whose source is the previous sibling, and Right or Down calls
 * transferFocus. Other keys and sources that are not components are ignored.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class FocusArrowKeyListener extends KeyAdapter
{
 public final void keyPressed(KeyEvent e)
 {
  if(e.getSource() instanceof Component)
  {
   Container c = null;
   Component me = (Component)(e.getSource());
   if(me != null)
    c = me.getParent();
   switch(e.getKeyCode())
   {
    case KeyEvent.VK_LEFT:
    case KeyEvent.VK_UP:
    if(c != null)
    {
     Component next = null;
     /* Search for the previous component to receive focus */
     int count = c.getComponentCount();
     for(int i = 0; i < count; ++i)
     {
      if(c.getComponent(i) == me)
      {
       // The first child wraps round to the last, so Left on child 0 of three picks child 2.
       if(i == 0)
        next = c.getComponent(count-1);
       else
        next = c.getComponent(i-1);
       break;
      }
     }
     if(next != null)
     {
      me.dispatchEvent(new FocusEvent(next, FocusEvent.FOCUS_GAINED));
      break;
     }
    }
    break;
    case KeyEvent.VK_DOWN:
    case KeyEvent.VK_RIGHT:
     me.transferFocus();
    break;
    default:
   }
  }
 }
}
