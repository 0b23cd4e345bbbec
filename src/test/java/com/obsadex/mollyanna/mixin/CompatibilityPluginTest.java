/*
 * Builds a bare ASM ClassNode holding four handlers, each tagged with a MixinMerged annotation
 * naming its source mixin, and runs CompatibilityPlugin.postApply over it twice. The first pass
 * names a different mixin and must leave every handler alone. The second pass names the
 * compatibility mixin and must guard only the two handlers from a com.jujutsurebalanced mixin that
 * take an Entity. The guard helper detects a guard as a variable load followed by an entityHas
 * call, and reports the loaded slot.
 */
package com.obsadex.mollyanna.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** The guard goes only into handlers merged from Rebalanced's mixins that take an Entity and a CallbackInfo. */
class CompatibilityPluginTest {
    private static final String CI = "Lorg/spongepowered/asm/mixin/injection/callback/CallbackInfo;", ENTITY = "Lnet/minecraft/world/entity/Entity;";

    /**
     * Each handler holds a single RETURN, so any extra instruction means the plugin inserted code.
     * The annotation's values list alternates key and value, as ASM stores them.
     */
    private static MethodNode handler(int access, String desc, String mixin) {
        MethodNode m = new MethodNode(access, "handler", desc, null, null);
        AnnotationNode merged = new AnnotationNode("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;");
        merged.values = List.of("mixin", mixin);
        m.visibleAnnotations = List.of(merged);
        m.instructions.add(new InsnNode(Opcodes.RETURN));
        return m;
    }

    /** The slot the guard loads, or -1 when the handler has no guard. */
    private static int guard(MethodNode m) {
        // This only finds a guard placed at the very start: the load at index 0 and the entityHas
        // call at index 1.
        return m.instructions.size() > 1 && m.instructions.get(1) instanceof MethodInsnNode call && call.name.equals("entityHas") ? ((VarInsnNode) m.instructions.get(0)).var : -1;
    }

    @Test
    void onlyRebalancedEntityHandlersAreGuarded() {
        ClassNode target = new ClassNode();
        // Static, so slot 0 is the LevelAccessor and the three doubles take two slots each (1 to
        // 6). That leaves the Entity in slot 7, which is the 7 expected below.
        MethodNode procedure = handler(Opcodes.ACC_STATIC, "(Lnet/minecraft/world/level/LevelAccessor;DDD" + ENTITY + CI + ")V", "com.jujutsurebalanced.mixin.A");
        // Not static, so slot 0 is this and the Entity sits in slot 1.
        MethodNode instance = handler(0, "(" + ENTITY + CI + ")V", "com.jujutsurebalanced.mixin.B");
        MethodNode other = handler(Opcodes.ACC_STATIC, "(" + ENTITY + CI + ")V", "dev.raldator.mixin.C");
        MethodNode noEntity = handler(Opcodes.ACC_STATIC, "(Ljava/lang/String;" + CI + ")V", "com.jujutsurebalanced.mixin.D");
        target.methods.addAll(List.of(procedure, instance, other, noEntity));
        CompatibilityPlugin plugin = new CompatibilityPlugin();
        // A different mixin name must not trigger the pass.
        plugin.postApply("T", target, "com.obsadex.mollyanna.mixin.ProjectionOwnerMixin", null);
        assertEquals(-1, guard(procedure));
        plugin.postApply("T", target, "com.obsadex.mollyanna.mixin.RebalancedCompatibilityMixin", null);
        assertEquals(List.of(7, 1, -1, -1), List.of(guard(procedure), guard(instance), guard(other), guard(noEntity)));
    }
}
