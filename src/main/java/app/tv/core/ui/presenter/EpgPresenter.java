package app.tv.core.ui.presenter;

/**
 * The guide's first time range: from the half hour that the current time falls in, two hours on.
 */
public class EpgPresenter {
    public static final long HALF_HOUR = 30 * 60 * 1000L;

    public final long currentTime;
    public final long rangeStart;
    public final long rangeEnd;

    public EpgPresenter(long currentTime) {
        this.currentTime = currentTime;
        rangeStart = currentTime - currentTime % HALF_HOUR;
        rangeEnd = rangeStart + 4 * HALF_HOUR;
    }
}
