/*
 * Adds nothing to Label; the constructor ignores the host.
 */
package unnamed;

final class LockedLevelButton extends Label {
    LockedLevelButton(LevelSelectScreen host) {}
};
