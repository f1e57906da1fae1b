/*
 * Adds nothing to DynamicView; it is the same contract under a new type name.
 */
package com.sylatia.viewModels;

public interface FriendDynamicView extends DynamicView{
}
