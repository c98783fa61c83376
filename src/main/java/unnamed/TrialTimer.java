package unnamed;

public class TrialTimer {

    private long        installTime  = 0;

    private ActivationState trialState = null;

    public TrialTimer() {
        trialState = new ActivationState();
        String installed = trialState.getProperty("install");
        if (installed != null) {
            installTime = Long.parseLong(installed);
        }
    }

    /**
     * Records the current time as the install time, in the trial state as "install".
     *
     */
    public void markInstalled() {
        installTime = System.currentTimeMillis();
        trialState.setProperty("install", String.valueOf(installTime));
    }

    public ActivationState getTrialState() {
        return trialState;
    }


    public void resetState() {
        if (trialState != null) {
            trialState.save();
        }
    }

    // install time plus four days
    public String getExpiryDate() {
        // 345600000 ms is four days (4 x 86400000). The result is an epoch millisecond value
        // written as a string.
        return String.valueOf(installTime + 345600000L);
    }

    public boolean isAfter(long time) { return installTime > time; }

    public boolean isInstalledAfter(long time)  {
        return installTime > time;
    }

    // installed less than three days before the given time
    public boolean isWithinGrace(long time)  {
        // 259200000 ms is three days.
        return installTime > (time - 259200000L);
    }

    public long daysSince(long time) {
        // Whole days, truncated toward zero; negative if time is before the install time.
        return (time - installTime) / 86400000;
    }
}
