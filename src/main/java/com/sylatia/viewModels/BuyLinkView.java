package com.sylatia.viewModels;

import com.sylatia.model.business.BuyLink;

import java.util.List;

/**
 * Lists buy links; clickOnBuyLink takes the link's url.
 */
public interface BuyLinkView extends ViewModelBase {

    void showBuyLinks(List<BuyLink> buyLinkList);

    void clickOnBuyLink(String url);
}
