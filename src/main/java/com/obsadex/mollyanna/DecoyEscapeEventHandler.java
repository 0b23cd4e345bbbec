/*
 * Takes a UUID and an expiry game time and does nothing with them.
 */
package com.obsadex.mollyanna;

import java.util.UUID;

public final class DecoyEscapeEventHandler {
    public static void scheduleBackstepSpawn(UUID uuid, long expiresGameTime) {
    }
}
