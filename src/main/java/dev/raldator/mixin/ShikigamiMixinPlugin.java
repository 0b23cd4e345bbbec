/*
 * Extends TraitsMixinPlugin's post-apply step with bytecode edits for three marker mixins. It
 * picks the target's execute method by its exact descriptor and inserts at its start a static call
 * whose boolean result decides whether execute returns at once. For the selection target it also
 * inserts a call to SelectionBridge.after before each void return. The marker mixins have no
 * members, so these edits are their whole effect.
 */
package dev.raldator.mixin;

import java.util.List;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Adds a cancelling prefix hook to the execute method of the selection,
 * activation and decide procedures, and a call before every return of the
 * selection procedure.
 */
public final class ShikigamiMixinPlugin extends TraitsMixinPlugin {
	@Override
	public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
		// Runs the parent's patching first so the Black Flash hook still applies to mixins from
		// the same config.
		super.postApply(targetClassName, targetClass, mixinClassName, mixinInfo);
		boolean selection = mixinClassName.endsWith(".ShikigamiSelectionMixin");
		boolean activation = mixinClassName.endsWith(".ShikigamiActivationMixin");
		boolean decide = mixinClassName.endsWith(".ShikigamiDecideMixin");
		if (!selection && !activation && !decide) return;

		// The selection and activation descriptor puts the world in slot 0 and three two-slot
		// doubles at 1, 3 and 5, so the entity lands in local slot 7.
		String signature = decide
			? "(Lnet/minecraft/world/entity/Entity;ZZDDDLjava/lang/String;)V"
			: "(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V";
		int hooks = 0;
		for (MethodNode method : targetClass.methods) {
			if (!method.name.equals("execute") || !method.desc.equals(signature)) continue;
			hooks++;

			if (selection) {
				// toArray takes a snapshot of the list, so inserting before each RETURN does not
				// disturb the loop.
				for (AbstractInsnNode node : method.instructions.toArray()) {
					if (node.getOpcode() != Opcodes.RETURN) continue;
					InsnList after = new InsnList();
					after.add(new VarInsnNode(Opcodes.ALOAD, 7));
					after.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
							"com/example/jjshikigami/SelectionBridge", "after",
							"(Lnet/minecraft/world/entity/Entity;)V", false));
					method.instructions.insertBefore(node, after);
				}
			}

			// A true result from the hook returns from execute early.
			InsnList prefix = new InsnList();
			LabelNode allow = new LabelNode();
			// For decide, the entity is slot 0, the booleans are slots 1 and 2, and the doubles
			// start at 3, 5 and 7; DLOAD 7 therefore pushes the third double.
			prefix.add(new VarInsnNode(Opcodes.ALOAD, decide ? 0 : 7));
			if (decide) prefix.add(new VarInsnNode(Opcodes.DLOAD, 7));
			prefix.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
					activation ? "com/example/jjshikigami/ShikigamiSkill"
							: "com/example/jjshikigami/SelectionBridge",
					selection ? "before" : activation ? "activate" : "decide",
					decide ? "(Lnet/minecraft/world/entity/Entity;D)Z"
							: "(Lnet/minecraft/world/entity/Entity;)Z", false));
			// IFEQ jumps past the early RETURN when the hook returns false (0), letting execute
			// run normally.
			prefix.add(new JumpInsnNode(Opcodes.IFEQ, allow));
			prefix.add(new InsnNode(Opcodes.RETURN));
			prefix.add(allow);
			// An F_SAME frame fits here because the locals and stack at the label match the method
			// entry.
			prefix.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
			// insert with no anchor places the prefix before every existing instruction, including
			// the after calls added above.
			method.instructions.insert(prefix);
			// The decide prefix pushes a reference plus a two-slot double, so the stack needs at
			// least three slots.
			method.maxStack = Math.max(method.maxStack, 4);
		}
		// If there are zero or several matching execute methods, this throws, naming the target
		// and descriptor.
		if (hooks != 1) throw new IllegalStateException(
				"Shikigami compatibility hook not found: " + targetClassName + signature);
	}
}
