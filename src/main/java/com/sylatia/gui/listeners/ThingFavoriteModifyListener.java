/*
 * A single no-argument callback, named for a thing favorite change.
 */
package com.sylatia.gui.listeners;

public interface ThingFavoriteModifyListener {
    void thingFavoriteModify();
}
