// Stand-in for the FiveStarsDialog library's ReviewListener: told of a rating above the upper bound.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
