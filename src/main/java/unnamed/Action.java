package unnamed;

public abstract class Action
{
  protected float progress = 0;
  protected boolean finished = false;

  /**
   * The queue argument is not kept by the base class.
   */
  public Action(ActionQueue queue) { }


  /** Sets the flag the queue checks before first advancing this Action. */
  public void finish() {
    finished = true;
  }

  public void advance(float offset) {
    // progress accumulates every elapsed amount passed to advance, starting from 0.
    progress += offset;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClass().getName() + " {");
    buffer.append(" Progress:" + progress);
    buffer.append(" }");
    return buffer.toString();
  }
}
