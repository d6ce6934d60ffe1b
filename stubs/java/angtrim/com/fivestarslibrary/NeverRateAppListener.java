// Stand-in for the FiveStarsDialog library's NeverRateAppListener: told when "Never" is chosen.
package angtrim.com.fivestarslibrary;

public interface NeverRateAppListener {
    void OnNeverRateApp();
}
