/*
 * Only postApply does work; the other plugin callbacks keep defaults: every mixin applies, there
 * is no refmap and no extra mixins are added. postApply reads each method's MixinMerged annotation
 * to find which mixin class it came from. It then splices bytecode into matching handlers once
 * they are merged into the target class.
 */
package com.obsadex.mollyanna.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * After RebalancedCompatibilityMixin is applied, every handler merged from a
 * {@code com.jujutsurebalanced.mixin} class that takes an Entity and a CallbackInfo gets a guard at
 * its start that returns at once when {@code Mollyanna.entityHas} is true for that entity.
 */
public final class CompatibilityPlugin implements IMixinConfigPlugin, Opcodes {

    @Override public void onLoad(String mixinPackage) {
    }

    @Override public String getRefMapperConfig() {return null;}

    /**
     * Always true, so this plugin never filters out a mixin.
     */
    @Override public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return true;
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    /**
     * Null adds no extra mixin classes.
     */
    @Override public List<String> getMixins() {return null;}

    @Override public void preApply(String targetClassName, ClassNode targetClass,
            String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName,
            IMixinInfo mixinInfo) {
        // postApply runs once per applied mixin, so this limits the rewrite to the target class
        // that has just received RebalancedCompatibilityMixin.
        if (!mixinClassName.endsWith("RebalancedCompatibilityMixin")) return;

        for (MethodNode method : targetClass.methods) {
            String sourceMixin = null;
            if (method.visibleAnnotations != null) {
                for (AnnotationNode annotation : method.visibleAnnotations) {
                    if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;")) {
                        continue;
                    }
                    // annotation.values alternates name and value. Even indexes hold names and i +
                    // 1 holds the value. For example, ["mixin", "com.jujutsurebalanced.mixin.X",
                    // "priority", 1000] gives sourceMixin "com.jujutsurebalanced.mixin.X".
                    for (int i = 0; i < annotation.values.size(); i += 2) {
                        if (annotation.values.get(i).equals("mixin")) {
                            sourceMixin = (String) annotation.values.get(i + 1);
                        }
                    }
                }
            }
            // The descriptor test needs a CallbackInfo last parameter and a void return. A method
            // whose last parameter is CallbackInfoReturnable has a different descriptor and is
            // skipped.
            if (sourceMixin == null
                    || !sourceMixin.startsWith("com.jujutsurebalanced.mixin.")
                    || !method.desc.endsWith("Lorg/spongepowered/asm/mixin/injection/callback/CallbackInfo;)V")) {
                continue;
            }

            // Slot 0 holds this in instance methods. long and double take two slots, which getSize
            // adds. For a static (LevelAccessor, double, double, double, Entity, CallbackInfo),
            // the slots are level 0, x 1–2, y 3–4, z 5–6 and Entity 7.
            int localSlot = (method.access & ACC_STATIC) != 0 ? 0 : 1;
            int entitySlot = -1;
            for (Type argument : Type.getArgumentTypes(method.desc)) {
                if (argument.getDescriptor().equals("Lnet/minecraft/world/entity/Entity;")) {
                    // If there are several Entity parameters, the last one overwrites the earlier
                    // ones.
                    entitySlot = localSlot;
                }
                localSlot += argument.getSize();
            }
            if (entitySlot < 0) continue;

            InsnList guard = new InsnList();
            LabelNode proceed = new LabelNode();
            guard.add(new VarInsnNode(ALOAD, entitySlot));
            guard.add(new MethodInsnNode(INVOKESTATIC, "com/obsadex/mollyanna/Mollyanna",
                    "entityHas", "(Lnet/minecraft/world/entity/Entity;)Z", false));
            // IFEQ jumps to proceed when entityHas returns false (zero). Otherwise RETURN leaves
            // at once, which fits because the descriptor ends in )V.
            guard.add(new JumpInsnNode(IFEQ, proceed));
            guard.add(new InsnNode(RETURN));
            guard.add(proceed);
            // proceed is a jump target, so it gets a frame that matches the method entry: the same
            // locals and an empty stack.
            guard.add(new FrameNode(F_SAME, 0, null, 0, null));
            // insert puts the guard before the first instruction, so it runs before any of the
            // handler body.
            method.instructions.insert(guard);
            // The guard holds at most one value on the stack at a time, first the entity reference
            // and then the boolean.
            method.maxStack = Math.max(method.maxStack, 1);
        }
    }
}
