/* Stand-in for ALM's client config: the Six Eyes chance in percent (1, a stand-in value). */
package com.jujutsualm.client;

public class ClientCTConfig {
    public static double getSixEyesChance() { return 1.0; }
}
