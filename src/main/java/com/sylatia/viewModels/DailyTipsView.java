/*
 * Declares no methods of its own; it is ViewModelBase under its own type name.
 */
package com.sylatia.viewModels;

public interface DailyTipsView extends ViewModelBase {
}
