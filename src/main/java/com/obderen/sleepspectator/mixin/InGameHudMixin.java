/*
 * Hides an overlay by cancelling method_55799 of class_329 before its body runs whenever
 * SleepCameraController.shouldHideSleepOverlay returns true for class_310.method_1551().
 */
package com.obderen.sleepspectator.mixin;

import com.obderen.sleepspectator.client.SleepCameraController;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {

	@Inject(method = "method_55799", at = @At("HEAD"), cancellable = true)
	private void sleepspectator$hideSleepOverlay(class_332 context, class_9779 tickCounter, CallbackInfo callbackInfo) {
		if (SleepCameraController.shouldHideSleepOverlay(class_310.method_1551())) {
			// Cancelling at HEAD means none of the method's own body runs for this call.
			callbackInfo.cancel();
		}
	}
}
