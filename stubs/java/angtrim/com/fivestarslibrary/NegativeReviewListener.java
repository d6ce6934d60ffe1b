// Stand-in for the FiveStarsDialog library's NegativeReviewListener: told of a rating at or below
// the upper bound.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
