package app.data;

import java.util.HashSet;
import java.util.Set;

/**
 * Parental control state shared by the screens: the PIN, whether it is being set, whether the
 * user has unlocked this session, and the locked groups. MainApplication fills it from the default
 * preferences "pin" and "locked_groups".
 */
public class LockSettings {
    private static final LockSettings INSTANCE = new LockSettings();

    public String pin;
    public boolean editingPin;
    public boolean unlocked;
    public Set<String> lockedGroups = new HashSet<>();

    public static LockSettings getInstance() {
        return INSTANCE;
    }
}
