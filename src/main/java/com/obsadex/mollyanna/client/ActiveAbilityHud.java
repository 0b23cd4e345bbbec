package com.obsadex.mollyanna.client;

/** Presentation state for the active ability HUD. */
public final class ActiveAbilityHud {
    /**
     * TECHNIQUE, DOMAIN and PHYSICAL are the only categories the HUD distinguishes; adding a
     * constant means every switch over Kind needs a matching branch.
     */
    public enum Kind { TECHNIQUE, DOMAIN, PHYSICAL }

    /** Snapshot of the selected ability, its energy, cooldown timers and key hints. */
    public record State(Kind kind, String name, String energy, String cost, double energyFraction,
                        boolean passive, boolean blocked, String selectedTimer, boolean techniqueBlocked,
                        String techniqueTimer, boolean bodyBlocked, String bodyTimer,
                        String use, String change, String swap) {
        /** Whether the selected ability is blocked and shows a cooldown timer. */
        public boolean coolingDown() { return blocked && !selectedTimer.isBlank(); }
    }
}
