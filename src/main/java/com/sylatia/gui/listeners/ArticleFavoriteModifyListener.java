/*
 * A single no-argument callback, named for an article favorite change.
 */
package com.sylatia.gui.listeners;

public interface ArticleFavoriteModifyListener {
    void articleFavoriteModify();
}
