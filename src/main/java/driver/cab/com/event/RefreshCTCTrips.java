/*
 * Carries one flag, showProgress, fixed at construction and changeable by the setter. Receivers
 * read it when they reload.
 */
package driver.cab.com.event;

/**
 * Asks the CTC marketplace to reload.
 */
public class RefreshCTCTrips {

    private boolean showProgress;

    public RefreshCTCTrips(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
