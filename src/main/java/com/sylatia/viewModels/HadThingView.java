/*
 * Adds nothing to FavoriteThingView; it reuses that whole contract under a new name.
 */
package com.sylatia.viewModels;

public interface HadThingView extends FavoriteThingView {
}
