/*
 * Gson model holding the list under the buylinks key, on top of the fields inherited from
 * ResponseArrayBase.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BuyLinkArray extends ResponseArrayBase {
    @SerializedName("buylinks")
    ArrayList<BuyLink> buylinks;

    public ArrayList<BuyLink> getBuylinks() {
        return buylinks;
    }

    public void setBuylinks(ArrayList<BuyLink> buylinks) {
        this.buylinks = buylinks;
    }
}
