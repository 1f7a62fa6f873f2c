package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stores and advances the Actions on the board. The first Action in the queue
 * is the one being advanced, the others waiting to have their turn. Pending
 * Actions are flagged and advanced once on the next update, then dropped.<p>
 */
public final class ActionQueue
{
  /** The host TileBoard whose parent queue this is. */
  protected TileBoard host;

  private Vector actions, pendingActions;

  // Set while the queue is busy; once it drains, the board is checked for moves.
  /** @see ActionQueue#update(float) */
  private boolean needsRestart = false;

  // When set, the next update adds a one-time SpecialSpawn.
  protected static boolean spawnPending = false;

  public ActionQueue(TileBoard host)
  {
    this.host = host;
    actions = new Vector();
    pendingActions = new Vector();
    new FlowAnimation(this);
  }

  /** Clears the Action Queue of all elements. */
  public final void clear()
  {
    actions.removeAllElements();
    pendingActions.removeAllElements();
  }

  /** Tells whether the ActionQueue is empty. */
  public final boolean isEmpty()
  {
    if (actions.isEmpty() && pendingActions.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Adds an Action to the end of the Action Queue.<p>
   * @param a
   */
  public final void add(Action a)
  {
    actions.addElement(a);
  }

  /**
   * Inserts an Action directly after another one already in the queue.
   */
  public final void insertAfter(Action am, Action a)
  {
    // If a is not queued, am is silently dropped.
    int index;
    if ((index = actions.indexOf(a)) != -1) {
      actions.insertElementAt(am, index+1);
    }
  }

  /** Adds an Action to the Pending Actions Queue. */
  public final void addPending(Action a)
  {
    pendingActions.addElement(a);
  }

  /**
   * Removes the specified Action from the Queue.<p>
   * @param a
   */
  public final void remove(Action a)
  {
    actions.removeElement(a);
  }

  /**
   * Removes all instances of 'ca'.<p>
   * @param ca
   */
  public final void removeInstancesOf(Class ca)
  {
    for (int i=0; i<actions.size(); i++)
    {
      if (ca.isInstance(actions.elementAt(i))) {
        actions.removeElementAt(i);
        // Step back so the element shifted into slot i is also tested.
        i--;
      }
    }
  }

  /**
   * Returns 'true' if the Queue contains an instance of 'ca'.
   * @param ca
   */
  public final boolean containsInstanceOf(Class ca)
  {
    // Looks only at the main queue; pending Actions are not searched.
    Enumeration e = actions.elements();
    while (e.hasMoreElements())
    {
      if (ca.isInstance(e.nextElement())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Updates and restarts the Queue animation whenever necessary. Also handles
   * a one-time spawn Action() added on first run.
   * @param elapsed
   */
  public final void update(float elapsed)
  {
    // One-time spawn once the queue is idle or only holds a SwapAnimation
    if (spawnPending && actions.size() <= 1) {
      Action head = null;
      if(!actions.isEmpty()) {
        head = (Action)actions.firstElement();
      }
      if (head == null || head instanceof SwapAnimation)
      {
        spawnPending = false;
        // The spawn is finished and advanced once right here and is never added to the queue.
        SpecialSpawn spawn = new SpecialSpawn(this);
        spawn.finish();
        spawn.advance(elapsed);
      }
    }

    // Nothing to advance
    if (actions.isEmpty()) {
      return;
    }

    try
    {
      // Check if any Actions have been created during runtime of the last,
      // and re-sync with the ActionQueue if so
      Enumeration queueElements = pendingActions.elements();
      while(queueElements.hasMoreElements())
      {
        Action a = (Action)queueElements.nextElement();
        a.finish();
        a.advance(elapsed);
      }
      // If an OutOfMemoryError strikes inside the loop above, this line is skipped, and those
      // Actions run again on the next update.
      pendingActions.removeAllElements();  // Prevent duplicate Actions

      // Advance the Action at the head of the queue
      Action head = (Action)actions.firstElement();
      if (!head.finished) {
        head.finish();
      }
      head.advance(elapsed);

      // Queue still busy: check the board once it has drained
      if (!isEmpty())
      {
        needsRestart = true;
        return;
      }

      // If Queue has been restarted since the last time it was empty
      if (!needsRestart) {
        return;
      }
      needsRestart = false;

      // Nothing more to do if the board still has a move
      if (host.findMove()) {
        return;
      }

      // No move found: queue a ShiftAnimation
      add(new ShiftAnimation(this));
    }
    catch(OutOfMemoryError e) {
      // The rest of this update is abandoned after the error is logged.
      System.gc();
      Debug.log.error("ActionQueue.update", e);
      e.printStackTrace();
    }
  }
}
