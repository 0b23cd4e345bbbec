/*
 * Encodes ValuesMsg and EditMsg into Netty-backed buffers and decodes them back. The layout is an
 * int count, the doubles, a name, a flag, and then the commands only when the flag is set. When
 * the flag is off, the decoder fills a blank row. The caps tested are 64 commands, 64 characters
 * per name and 1000 per command. A value count above 4096 decodes as an empty array, while exactly
 * 4096 decodes in full.
 */
package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.FriendlyByteBuf;

/** The wire form of the editor's messages and its caps. */
class TraitNetTest {
    /**
     * Each message gets its own growable buffer.
     */
    private static FriendlyByteBuf buf() { return new FriendlyByteBuf(Unpooled.buffer()); }

    @Test
    void valuesWithCommandsRoundTripAndBlanksStandInWithout() {
        String[] cmds = CustomTrait.blank();
        cmds[2] = "say a ;; say b";
        FriendlyByteBuf b = buf();
        // Very large negative values round-trip as well as ordinary ones.
        new TraitNet.ValuesMsg(true, new double[]{1.5, -1E100}, "Fire Lord", true, cmds).encode(b);
        TraitNet.ValuesMsg back = new TraitNet.ValuesMsg(b);
        assertArrayEquals(new double[]{1.5, -1E100}, back.values);
        assertEquals("Fire Lord", back.name);
        assertArrayEquals(cmds, back.command);

        FriendlyByteBuf e = buf();
        // The flag is false, so the commands are not written and decode as a blank row. The empty
        // buffer afterwards shows that nothing else was written.
        new TraitNet.EditMsg(new double[]{2}, "x", false, cmds).encode(e);
        TraitNet.EditMsg edit = new TraitNet.EditMsg(e);
        assertArrayEquals(CustomTrait.blank(), edit.command);
        assertEquals(0, e.readableBytes());
    }

    @Test
    void capsOnCountsAndLengths() {
        FriendlyByteBuf tooMany = buf();
        // Sixty-five commands, one over the cap, are refused.
        new TraitNet.EditMsg(new double[0], "x", true, new String[65]).encode(tooMany);
        assertThrows(IllegalArgumentException.class, () -> new TraitNet.EditMsg(tooMany));

        FriendlyByteBuf longName = buf();
        // A 65-character name is one over the cap.
        new TraitNet.EditMsg(new double[0], "n".repeat(65), false, null).encode(longName);
        assertThrows(DecoderException.class, () -> new TraitNet.EditMsg(longName));

        String[] longCommand = {"c".repeat(1001)};
        FriendlyByteBuf longCmd = buf();
        // A 1001-character command is one over the cap.
        new TraitNet.EditMsg(new double[0], "x", true, longCommand).encode(longCmd);
        assertThrows(DecoderException.class, () -> new TraitNet.EditMsg(longCmd));

        FriendlyByteBuf big = buf();
        // The buffer claims 4097 doubles but holds none, then the name and the flag follow. The
        // decoder returns no values instead of reading them.
        big.writeInt(4097);
        big.m_130070_("x");
        big.writeBoolean(false);
        assertEquals(0, new TraitNet.EditMsg(big).values.length);

        double[] max = new double[4096];
        Arrays.fill(max, 3);
        FriendlyByteBuf full = buf();
        new TraitNet.EditMsg(max, "x", false, null).encode(full);
        // Exactly 4096 values is still within the cap.
        assertEquals(4096, new TraitNet.EditMsg(full).values.length);
    }
}
