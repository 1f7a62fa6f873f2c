package unnamed;

/**
 * Type codes are 1 key press, 2 key release, 3 press, 4 release and 5 drag. StateManager
 * switches on these numbers, so the two must match. Key events leave x and y at 0, and pointer
 * events leave key at 0.
 */
final class QueuedEvent {
   int type;
   int key;
   int x;
   int y;

   private QueuedEvent() {
   }

   public static QueuedEvent keyPressed(int key) {
      QueuedEvent event = new QueuedEvent();
      event.type = 1;
      event.key = key;
      return event;
   }

   public static QueuedEvent keyReleased(int key) {
      QueuedEvent event = new QueuedEvent();
      event.type = 2;
      event.key = key;
      return event;
   }

   public static QueuedEvent pointerPressed(int x, int y) {
      QueuedEvent event = new QueuedEvent();
      event.type = 3;
      event.x = x;
      event.y = y;
      return event;
   }

   public static QueuedEvent pointerReleased(int x, int y) {
      QueuedEvent event = new QueuedEvent();
      event.type = 4;
      event.x = x;
      event.y = y;
      return event;
   }

   public static QueuedEvent pointerDragged(int x, int y) {
      QueuedEvent event = new QueuedEvent();
      event.type = 5;
      event.x = x;
      event.y = y;
      return event;
   }
}
