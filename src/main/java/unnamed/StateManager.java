/*
 * Holds one stack of GameStates and feeds it input and frames. Adds and removes wait in pendingAdd
 * and pendingRemove and take effect at the start of updateAndRender, so states can change the
 * stack from inside their own callbacks. Input is queued as QueuedEvents, turned into PlayerState
 * key flags and pointer points, then passed to the top state. Each frame then updates every active
 * state in stack order. It renders the states whose update returned true and queues the rest for
 * removal.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.talmezo.timanki.GameView;
import com.talmezo.timanki.PlayerState;

public final class StateManager {
   private static StateManager instance;
   private Vector states = new Vector();
   private Vector pendingAdd = new Vector();
   private Vector pendingRemove = new Vector();
   /**
    * Pending input events, handled oldest first.
    */
   private Vector events;

   private StateManager() {
      this.events = new Vector();
   }

   public static StateManager getInstance() {
      if(instance == null) {
         instance = new StateManager();
      }

      return instance;
   }

   /**
    * Queues every live state for removal and the new state for adding. On the next frame the
    * removals run first, so the old states exit before the new one enters.
    */
   public final void replace(GameState state) {
      Enumeration current = this.states.elements();

      while(current.hasMoreElements()) {
         GameState old = (GameState)current.nextElement();
         this.pendingRemove.addElement(old);
      }

      this.push(state);
      GameView.requestSave();
   }

   public final void push(GameState state) {
      // Only the live stack is checked, not pendingAdd, so pushing the same state twice before a
      // frame queues it twice.
      if(this.states.indexOf(state) < 0) {
         this.pendingAdd.addElement(state);
      } else {
         Debug.log.debug(new StringBuffer("StateManager: Tried adding existing state ")
               .append(state).toString());
      }
   }

   /**
    * Exits every live state at once. States still waiting in pendingAdd were never entered, so
    * they get no exit call. Queued events are kept.
    */
   public final void clear() {
      Enumeration current = this.states.elements();

      while(current.hasMoreElements()) {
         GameState state = (GameState)current.nextElement();
         state.exit();
      }

      this.pendingRemove.removeAllElements();
      this.pendingAdd.removeAllElements();
      this.states.removeAllElements();
   }

   public final void updateAndRender(float delta, Graphics graphics) {
      // Removals are applied before adds so that a replaced state exits before its successor
      // enters.
      Enumeration removed = this.pendingRemove.elements();

      while(removed.hasMoreElements()) {
         GameState state = (GameState)removed.nextElement();
         this.states.removeElement(state);
         state.exit();
      }

      this.pendingRemove.removeAllElements();
      // New states go on top in the order they were pushed, and each one enters as it is added.
      Enumeration added = this.pendingAdd.elements();

      while(added.hasMoreElements()) {
         GameState state = (GameState)added.nextElement();
         this.states.addElement(state);
         state.enter();
      }

      this.pendingAdd.removeAllElements();

      // Events go to the last state, so they wait while the stack is empty.
      while(this.events.size() > 0 && this.states.size() > 0) {
         // The oldest event goes to whichever state is on top right now.
         QueuedEvent event = (QueuedEvent)this.events.firstElement();
         GameState state = (GameState)this.states.lastElement();
         if(event.type != 1 && event.type != 2) {
            // A press stores its point in pressX and pressY. A drag stores the offset from that
            // point in dragOffsetX and dragOffsetY, e.g. a press at 10,20 and a drag to 15,18
            // give 5 and -2.
            if(event.type == 3) {
               PlayerState.getInstance().pressX = event.x;
               PlayerState.getInstance().pressY = event.y;
            } else if(event.type == 5) {
               PlayerState.getInstance().dragOffsetX = event.x - PlayerState.getInstance().pressX;
               PlayerState.getInstance().dragOffsetY = event.y - PlayerState.getInstance().pressY;
            }
         } else {
            // A key press sets the key's flag and a release clears it.
            boolean pressed = event.type == 1;
            // map the device key code to a flag index
            switch(event.key) {
            case -7:
               PlayerState.getInstance().setFlag(0, pressed);
               break;
            case -6:
               PlayerState.getInstance().setFlag(1, pressed);
               break;
            case -5:
               PlayerState.getInstance().setFlag(7, pressed);
               break;
            case -4:
               PlayerState.getInstance().setFlag(4, pressed);
               break;
            case -3:
               PlayerState.getInstance().setFlag(3, pressed);
               break;
            case -2:
               PlayerState.getInstance().setFlag(6, pressed);
               break;
            case -1:
               PlayerState.getInstance().setFlag(5, pressed);
               break;
            default:
               break;
            }
         }

         // A key press also goes to the top state. A release only updates the flag.
         switch(event.type) {
         case 1: {
            state.keyPressed();
            break;
         }
         case 2: {
            break;
         }
         // Pointer events pass on their screen coordinates; a release stores nothing in
         // PlayerState.
         case 3:
            state.pointerPressed(event.x, event.y);
            break;
         case 4:
            state.pointerReleased(event.x, event.y);
            break;
         case 5:
            state.pointerDragged(event.x, event.y);
            break;
         default:
            break;
         }

         // This removes the head event just handled, so the loop moves on to the next one.
         this.events.removeElement(event);
      }

      // States are visited bottom to top, so states higher in the stack draw over lower ones.
      Enumeration running = this.states.elements();

      while(running.hasMoreElements()) {
         GameState state = (GameState)running.nextElement();
         // An inactive state stays on the stack but is neither updated nor rendered.
         if(state.active) {
            if(!state.update(delta)) {
               // The state is not rendered this frame. It exits at the start of the next call.
               this.pendingRemove.addElement(state);
            } else {
               state.render(graphics);
            }
         }
      }

   }

   /**
    * The queue methods only append an event; it takes effect on the next updateAndRender.
    */
   public final void queueKeyPressed(int key) {
      this.events.addElement(QueuedEvent.keyPressed(key));
   }

   public final void queueKeyReleased(int key) {
      this.events.addElement(QueuedEvent.keyReleased(key));
   }

   public final void queuePointerPressed(int x, int y) {
      this.events.addElement(QueuedEvent.pointerPressed(x, y));
   }

   public final void queuePointerDragged(int x, int y) {
      this.events.addElement(QueuedEvent.pointerDragged(x, y));
   }

   public final void queuePointerReleased(int x, int y) {
      this.events.addElement(QueuedEvent.pointerReleased(x, y));
   }

   /**
    * Returns the top live state, not one still waiting in pendingAdd. On an empty stack
    * lastElement throws NoSuchElementException.
    */
   public final GameState currentState() {
      return (GameState)this.states.lastElement();
   }
}
