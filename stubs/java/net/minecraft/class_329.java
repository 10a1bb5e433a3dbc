// Stand-in for Minecraft's class_329 (InGameHud): draws the sleep fade while the local player sleeps, then
// the mods' HUD callbacks. Mixins injected at the head of method_55799 run first.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import standin.Host;

public class class_329 {
	public void method_1753(class_332 context, class_9779 tickCounter) {
		method_55799(context, tickCounter);
		HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
	}

	private void method_55799(class_332 context, class_9779 tickCounter) {
		if (Host.cancelledAtHead(this, "method_55799", context, tickCounter)) {
			return;
		}
		class_310 client = class_310.method_1551();
		if (client.field_1724 != null && client.field_1724.method_6113()) {
			context.method_25294(0, 0, client.method_22683().method_4486(), client.method_22683().method_4502(), 0xB0101020);
		}
	}
}
