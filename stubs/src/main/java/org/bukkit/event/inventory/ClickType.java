// Stand-in for the Paper server's ClickType: the clicks the console can make.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    SHIFT_LEFT,
    RIGHT,
    MIDDLE;

    public boolean isShiftClick() {
        return this == SHIFT_LEFT;
    }
}
