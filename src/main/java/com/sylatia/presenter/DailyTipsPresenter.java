/*
 * Declares no methods of its own; everything it has comes from PresenterBase.
 */
package com.sylatia.presenter;

public interface DailyTipsPresenter extends PresenterBase{
}
