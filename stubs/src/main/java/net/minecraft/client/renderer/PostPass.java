/* Stand-in for Minecraft's PostPass: one pass of a post chain, its program drawing from one target into another. */
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect;
    private final String in, out;

    public PostPass(EffectInstance effect, String in, String out) { this.effect = effect; this.in = in; this.out = out; }

    public EffectInstance m_110074_() { return effect; }

    @Override public String toString() { return in + " -> " + out + ": " + effect; }
}
