/*
 * Contract with one navigation to review details.
 */
package com.sylatia.viewModels;

public interface ReviewItemDetailsView {
    void navigateToReviewsDetails();
}
