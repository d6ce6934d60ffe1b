// Stand-in for the FiveStarsDialog library's NotNowListener: told when "Not Now" is chosen.
package angtrim.com.fivestarslibrary;

public interface NotNowListener {
    void OnNotNowReview();
}
