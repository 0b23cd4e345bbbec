/*
 * Gates mixins on two optional mods and patches one Black Flash target. onLoad detects both mods
 * and stores the results in static flags, which shouldApplyMixin then checks against each mixin's
 * class name; a mixin matching no rule is applied. postApply rewrites the Black Flash procedure's
 * random draw so its value passes through BlackFlashRoll.adjust before it is used.
 */
package dev.raldator.mixin;

import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.LoadingModList;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class TraitsMixinPlugin implements IMixinConfigPlugin {
	/**
	 * Both flags are false until onLoad sets them; shouldApplyMixin only reads them.
	 */
	private static boolean almPresent, rebalancedPresent;

	@Override public void onLoad(String mixinPackage) {
		almPresent = modPresent("jujutsualm", "com/jujutsualm/JujutsuAlm.class");
		rebalancedPresent = modPresent("jujutsurebalanced", "com/jujutsurebalanced/PlayerStatsHandler.class");
	}

	/**
	 * Looks the mod up in Forge's loading mod list; only if that lookup fails,
	 * probes the context class loader for the given class resource.
	 */
	private static boolean modPresent(String modId, String classResource) {
		try {
			return LoadingModList.get().getModFileById(modId) != null;
		} catch (Throwable ignored) {
			try {
				// This fallback is reached only when the mod-list lookup throws; a class resource
				// found by path counts as present.
				return Thread.currentThread().getContextClassLoader().getResource(classResource) != null;
			} catch (Throwable ignoredAgain) {
				return false;
			}
		}
	}
	@Override public String getRefMapperConfig() { return null; }
	@Override public boolean shouldApplyMixin(String target, String mixin) {
		// A name containing ".Alm" is one whose simple name starts with Alm; the suffix checks
		// below catch the remaining names tied to the same mod.
		if (mixin.contains(".Alm")) return almPresent;
		if (mixin.endsWith("AlmGuaranteedFreshSpinMixin")
				|| mixin.endsWith("AlmFreshSpinMixin")
				|| mixin.endsWith("AlmSpinHelperMixin")
				|| mixin.endsWith("CTSpinScreenMixin")) return almPresent;
		// Checked after the Alm rules, so a name matching both follows the Alm flag.
		if (mixin.contains("Rebalanced")) return rebalancedPresent;
		return true;
	}
	@Override public void acceptTargets(Set<String> mine, Set<String> all) {}
	/**
	 * Returning null adds no extra mixins beyond the config's list.
	 */
	@Override public List<String> getMixins() { return null; }
	@Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

	/** Routes the Black Flash random roll through BlackFlashRoll.adjust. */
	@Override
	public void postApply(String target, ClassNode classNode, String mixinClassName, IMixinInfo mixinInfo) {
		if (!mixinClassName.endsWith(".RangeAttackBlackFlashMixin")) return;
		int hooks = 0;
		for (MethodNode method : classNode.methods) {
			if (!method.name.equals("execute")) continue;
			for (AbstractInsnNode insn : method.instructions.toArray()) {
				// Only zero-argument calls that return a double are candidates.
				if (!(insn instanceof MethodInsnNode call) || !call.desc.equals("()D")) continue;
				boolean vanilla = call.owner.equals("java/lang/Math") && call.name.equals("random");
				// Also matches a call whose name contains jujutsualm and ends with $random, so the
				// draw is found when it goes through that method instead of Math.random.
				boolean upstream = call.name.contains("jujutsualm") && call.name.endsWith("$random");
				if (!vanilla && !upstream) continue;
				InsnList patch = new InsnList();
				// Pushes local slot 7 on top of the drawn double, matching adjust(double, Entity),
				// which leaves the adjusted double where the draw was.
				patch.add(new VarInsnNode(Opcodes.ALOAD, 7));
				patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
						"dev/raldator/fix/BlackFlashRoll", "adjust",
						"(DLnet/minecraft/world/entity/Entity;)D", false));
				// Inserting directly after the call makes adjust consume the draw before any other
				// instruction sees it.
				method.instructions.insert(insn, patch);
				// One extra stack slot is needed for the entity pushed above the double.
				method.maxStack++;
				hooks++;
			}
		}
		// Exactly one draw must be patched; finding none or several throws with the count found.
		if (hooks != 1) throw new IllegalStateException("Expected one Black Flash probability hook, found " + hooks);
	}
}
