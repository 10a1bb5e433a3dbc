/*
 * Runs a client-side spectator camera as static state driven by onClientTick, which reloads
 * config, checks the player, world and dimension, counts idle ticks and decides each tick whether
 * spectating should start or stop. Spectating begins when the local player is sleeping or, with
 * AFK spectating on, after enough idle time while someone else is awake. While active, the camera
 * follows a chosen awake player or returns to the player's own view, and the chosen target is sent
 * to the server only when it changes. Rendering draws the watcher label and the overlay, and
 * stores the arrow-button rectangles that later clicks are tested against. stop puts back the
 * saved camera entity and perspective and resets every selection field.
 */
package com.obderen.sleepspectator.client;

import com.obderen.sleepspectator.network.SleepCameraTargetPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2848;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_5498;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

public final class SleepCameraController {
    /**
     * One shared stack, drawn as the icon beside the selected name and at the centre of the
     * transition ring.
     */
    private static final class_1799 ENDER_EYE = new class_1799(class_1802.field_8449);
    /**
     * True from start until stop; stop returns at once while it is false, so calling stop on every
     * non-spectating tick costs nothing.
     */
    private static boolean active;
    /**
     * Saved by start before anything is changed, and put back by stop and restoreNormalCamera;
     * when null they fall back to the local player and class_5498.field_26664.
     */
    private static class_5498 previousPerspective;
    private static class_1297 previousCameraEntity;
    /**
     * UUID of the followed awake player; if it is null or no longer in the awake list,
     * selectedIndex falls back to index 0.
     */
    private static UUID selectedPlayerId;
    /**
     * Last target sent to the server, null meaning none; reportTarget compares against it so a
     * packet goes out only on a change.
     */
    private static UUID reportedTargetId;
    /**
     * Set when cycling lands on slot 0; it persists across ticks so followSelectedAwakePlayer
     * keeps the player's own view instead of jumping back to someone.
     */
    private static boolean selectedNormalCamera;
    /**
     * Marks spectating that began from idleness rather than sleep; it lets spectating continue
     * while awake and makes movement input end it.
     */
    private static boolean afkActive;
    /**
     * Counts ticks since the last polled activity; handlePolledInput resets it before onClientTick
     * increments it, so a held key leaves it at 1.
     */
    private static int idleTicks;
    /**
     * Set to 10 by each cycle and decremented once per active tick; renderCameraTransition draws
     * the ring only while it is above zero.
     */
    private static int cameraTransitionTicks;
    /**
     * Names received from the server; always an immutable list, empty when there is nothing to
     * show.
     */
    private static List<String> watchingPlayerNames = List.of();
    private static UUID lastLocalPlayerId;
    /**
     * Previous polled state of the arrow keys, used to act only on the tick a key goes down.
     */
    private static boolean leftKeyWasDown;
    private static boolean rightKeyWasDown;
    /**
     * Button rectangles written by the latest renderOverlay and read by handleClick, so a click is
     * tested against the last drawn position.
     */
    private static int previousButtonX1;
    private static int previousButtonY1;
    private static int previousButtonX2;
    private static int previousButtonY2;
    private static int nextButtonX1;
    private static int nextButtonY1;
    private static int nextButtonX2;
    private static int nextButtonY2;

    private SleepCameraController() {
    }

    public static void onClientTick(class_310 client) {
        // load runs at the start of every tick, before any setting is read here or during
        // rendering.
        SleepSpectatorConfig.INSTANCE.load();
        class_746 player = client.field_1724;
        // No player, no world, or a world whose key from method_27983 is not
        // class_1937.field_25179 ends spectating and drops the watcher names.
        if (player == null || client.field_1687 == null || client.field_1687.method_27983() != class_1937.field_25179) {
            clearWatchingPlayerNames();
            stop(client);
            return;
        }
        // A new local player UUID, including the first tick, drops stale watcher names and sends a
        // no-target report if one is still outstanding.
        if (!player.method_5667().equals(lastLocalPlayerId)) {
            lastLocalPlayerId = player.method_5667();
            clearWatchingPlayerNames();
            reportTarget(null);
        }
        // Input is polled before idleTicks is incremented, so any activity this tick leaves the
        // count at 1 rather than continuing from the old value.
        handlePolledInput(client);
        idleTicks++;
        boolean sleeping = player.method_6113();
        // Running AFK spectating goes on: Left and Right reset idleTicks while they cycle, and the
        // movement keys end it in handlePolledInput.
        boolean shouldAfkSpectate = !sleeping && (afkActive || shouldStartAfkSpectating(client));
        // Neither sleeping nor AFK-spectating: stop restores the camera if spectating was active
        // and does nothing otherwise.
        if (!sleeping && !shouldAfkSpectate) {
            stop(client);
            return;
        }
        // afkActive is fixed only when spectating begins, so a player who falls asleep during AFK
        // spectating keeps afkActive true until stop.
        if (!active) {
            afkActive = shouldAfkSpectate;
            start(client);
        }
        // Runs every active tick, including the one start just handled, so a target who falls
        // asleep or leaves is replaced at once; reportTarget suppresses the duplicate report.
        followSelectedAwakePlayer(client);
        if (cameraTransitionTicks > 0) {
            cameraTransitionTicks--;
        }
    }

    public static void onHudRender(class_332 context) {
        class_310 client = class_310.method_1551();
        // While the spectator screen is open it draws the overlay in its own render method, so the
        // HUD pass draws neither the overlay nor the watcher label.
        if (client.field_1755 instanceof SleepSpectatorScreen) {
            return;
        }
        renderWatchingPlayers(client, context);
        // The overlay shows only while active and either sleeping or AFK-spectating.
        if (active && client.field_1724 != null && client.field_1687 != null && (client.field_1724.method_6113() || afkActive)) {
            renderOverlay(client, context);
        }
    }

    public static void setWatchingPlayerNames(List<String> watcherNames) {
        // The stored copy is not affected by later changes to the caller's list; List.copyOf
        // throws on a null list or a null element.
        watchingPlayerNames = List.copyOf(watcherNames);
    }

    public static void clearWatchingPlayerNames() {
        watchingPlayerNames = List.of();
    }

    public static boolean shouldHideSleepOverlay(class_310 client) {
        // True only when disableSleepFade is on, the local player is sleeping, and the world
        // passes the same dimension check that onClientTick uses.
        return SleepSpectatorConfig.INSTANCE.disableSleepFade
                && client.field_1724 != null
                && client.field_1724.method_6113()
                && client.field_1687 != null
                && client.field_1687.method_27983() == class_1937.field_25179;
    }

    /**
     * Captures the view before it is altered; selectedPlayerId is null here, because it starts
     * null and stop clears it, so the first follow picks the first awake player.
     */
    private static void start(class_310 client) {
        previousPerspective = client.field_1690.method_31044();
        previousCameraEntity = client.method_1560();
        selectedNormalCamera = false;
        active = true;
        followSelectedAwakePlayer(client);
    }

    private static void stop(class_310 client) {
        if (!active) {
            return;
        }
        if (client.field_1724 != null) {
            // Must run before reportedTargetId is cleared below, or reportTarget would see no change
            // and skip the message. With no player there is no connection to send it through.
            reportTarget(null);
            client.method_1504(previousCameraEntity != null ? previousCameraEntity : client.field_1724);
            client.field_1690.method_31043(previousPerspective != null ? previousPerspective : class_5498.field_26664);
        }
        // The screen is closed even when there is no player, so a stale spectator screen cannot
        // outlive the session.
        closeSpectatorScreen(client);
        // Clearing every selection field makes the next start begin fresh from the first awake
        // player with no pending report.
        previousPerspective = null;
        previousCameraEntity = null;
        selectedPlayerId = null;
        reportedTargetId = null;
        selectedNormalCamera = false;
        afkActive = false;
        cameraTransitionTicks = 0;
        active = false;
    }

    /**
     * Keeps the camera on the current choice each tick: with nobody awake or with slot 0 chosen it
     * shows the player's own view, otherwise it follows the selected player in perspective
     * class_5498.field_26665.
     */
    private static void followSelectedAwakePlayer(class_310 client) {
        List<class_742> awakePlayers = awakePlayers(client);
        // With nobody awake the slot-0 choice is dropped too, so once someone wakes the camera
        // moves to the first awake player.
        if (awakePlayers.isEmpty()) {
            selectedPlayerId = null;
            selectedNormalCamera = false;
            restoreNormalCamera(client);
            openSpectatorScreenIfSleeping(client);
            reportTarget(null);
            return;
        }
        if (selectedNormalCamera) {
            restoreNormalCamera(client);
            openSpectatorScreenIfSleeping(client);
            reportTarget(null);
            return;
        }
        // The player is looked up by UUID each tick so reordering does not change the choice; if
        // the selected player is gone, index 0 is used and selectedPlayerId becomes that player.
        int selectedIndex = selectedIndex(awakePlayers);
        class_742 selected = awakePlayers.get(selectedIndex);
        selectedPlayerId = selected.method_5667();
        // The camera entity is reassigned only when it differs, while the perspective below is set
        // on every tick.
        if (client.method_1560() != selected) {
            client.method_1504(selected);
        }
        client.field_1690.method_31043(class_5498.field_26665);
        openSpectatorScreenIfSleeping(client);
        reportTarget(selectedPlayerId);
    }

    private static void cycle(class_310 client, int direction) {
        List<class_742> awakePlayers = awakePlayers(client);
        if (awakePlayers.isEmpty()) {
            selectedPlayerId = null;
            selectedNormalCamera = false;
            restoreNormalCamera(client);
            openSpectatorScreenIfSleeping(client);
            reportTarget(null);
            return;
        }
        // Slot 0 is the normal camera, slots 1..n are the awake players.
        int current = selectedNormalCamera ? 0 : selectedIndex(awakePlayers) + 1;
        // Example with two awake players, slots 0 to 2: on the second player current is 2, and +1
        // gives floorMod(3, 3) = 0, the own camera; from slot 0, -1 gives floorMod(-1, 3) = 2, the
        // second player.
        int next = Math.floorMod(current + direction, awakePlayers.size() + 1);
        // Each step restarts the 10-tick transition ring, whether or not the target changed.
        cameraTransitionTicks = 10;
        if (next == 0) {
            selectedNormalCamera = true;
            selectedPlayerId = null;
            restoreNormalCamera(client);
            openSpectatorScreenIfSleeping(client);
            reportTarget(null);
            return;
        }
        selectedNormalCamera = false;
        // Slot next maps to list index next - 1, because slot 0 is taken by the own camera.
        selectedPlayerId = awakePlayers.get(next - 1).method_5667();
        client.method_1504(awakePlayers.get(next - 1));
        client.field_1690.method_31043(class_5498.field_26665);
        openSpectatorScreenIfSleeping(client);
        reportTarget(selectedPlayerId);
    }

    /**
     * Tests the click against the rectangles saved by the latest renderOverlay, with inclusive
     * edges; it returns false when nobody is awake, matching the greyed buttons drawn in that
     * case.
     */
    private static boolean handleClick(class_310 client, double mouseX, double mouseY) {
        List<class_742> awakePlayers = awakePlayers(client);
        if (awakePlayers.isEmpty()) {
            return false;
        }
        if (inside(mouseX, mouseY, previousButtonX1, previousButtonY1, previousButtonX2, previousButtonY2)) {
            cycle(client, -1);
            return true;
        }
        if (inside(mouseX, mouseY, nextButtonX1, nextButtonY1, nextButtonX2, nextButtonY2)) {
            cycle(client, 1);
            return true;
        }
        return false;
    }

    /**
     * Uses the same fallbacks as stop but leaves active and the selection fields untouched.
     */
    private static void restoreNormalCamera(class_310 client) {
        if (client.field_1724 != null) {
            client.method_1504(previousCameraEntity != null ? previousCameraEntity : client.field_1724);
            client.field_1690.method_31043(previousPerspective != null ? previousPerspective : class_5498.field_26664);
        }
    }

    /**
     * Sends only on change: null to null and A to A are skipped, while A to null, null to A and A
     * to B each send a payload whose flag says whether a target is present.
     */
    private static void reportTarget(UUID targetId) {
        if (targetId == null && reportedTargetId == null) {
            return;
        }
        if (targetId != null && targetId.equals(reportedTargetId)) {
            return;
        }
        reportedTargetId = targetId;
        ClientPlayNetworking.send(new SleepCameraTargetPayload(targetId != null, targetId));
    }

    /**
     * Reopens only when another screen or none is showing, so calling it every tick does not
     * rebuild the screen.
     */
    private static void openSpectatorScreen(class_310 client) {
        if (!(client.field_1755 instanceof SleepSpectatorScreen)) {
            client.method_1507(new SleepSpectatorScreen());
        }
    }

    /**
     * AFK spectating while awake gets no screen; its arrow keys are handled by polling in
     * handlePolledInput instead.
     */
    private static void openSpectatorScreenIfSleeping(class_310 client) {
        if (client.field_1724 != null && client.field_1724.method_6113()) {
            openSpectatorScreen(client);
        }
    }

    /**
     * Only this screen is closed, so any other open screen is left alone.
     */
    private static void closeSpectatorScreen(class_310 client) {
        if (client.field_1755 instanceof SleepSpectatorScreen) {
            client.method_1507(null);
        }
    }

    /**
     * Linear search by UUID; the fallback 0 is a valid index only because every caller passes a
     * non-empty list.
     */
    private static int selectedIndex(List<class_742> awakePlayers) {
        if (selectedPlayerId != null) {
            for (int index = 0; index < awakePlayers.size(); index++) {
                if (awakePlayers.get(index).method_5667().equals(selectedPlayerId)) {
                    return index;
                }
            }
        }
        return 0;
    }

    private static void renderOverlay(class_310 client, class_332 context) {
        renderCameraTransition(client, context);
        List<class_742> awakePlayers = awakePlayers(client);
        // -1 marks an empty list, so the name choice below falls to the all-sleeping label.
        int selectedIndex = awakePlayers.isEmpty() ? -1 : selectedIndex(awakePlayers);
        // Order of choice: the own-camera label when slot 0 is chosen, otherwise the selected
        // player's profile name, otherwise the all-sleeping label.
        String selectedName = selectedNormalCamera
                ? class_2561.method_43471("gui.sleepspectator.camera.normal").getString()
                : selectedIndex >= 0
                ? awakePlayers.get(selectedIndex).method_7334().getName()
                : class_2561.method_43471("gui.sleepspectator.camera.all_sleeping").getString();
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        int nameWidth = client.field_1772.method_1727(selectedName);
        // Example: a 70-pixel name gives content 100 and box 158; a 40-pixel name is raised to the
        // 88 minimum, giving box 146.
        int contentWidth = Math.max(nameWidth + 30, 88);
        int boxWidth = contentWidth + 58;
        int boxHeight = 28;
        int[] position = anchoredPosition(SleepSpectatorConfig.INSTANCE.hudAnchor, width, height, boxWidth, boxHeight,
                SleepSpectatorConfig.INSTANCE.hudXOffset, SleepSpectatorConfig.INSTANCE.hudYOffset);
        int boxX = position[0];
        int boxY = position[1];

        // Saved for handleClick: the previous button sits at the box's left edge and the next
        // button at its right edge, both 20 by 20 and 4 pixels below the box top.
        previousButtonX1 = boxX;
        previousButtonY1 = boxY + 4;
        previousButtonX2 = previousButtonX1 + 20;
        previousButtonY2 = previousButtonY1 + 20;
        nextButtonX2 = boxX + boxWidth;
        nextButtonX1 = nextButtonX2 - 20;
        nextButtonY1 = previousButtonY1;
        nextButtonY2 = previousButtonY2;

        // The dark panel spans the gap between the two buttons, inset 22 pixels on each side and 3
        // pixels top and bottom.
        context.method_25294(boxX + 22, boxY + 3, boxX + boxWidth - 22, boxY + boxHeight - 3, 0x66000000);
        // With nobody awake the buttons are drawn greyed, matching handleClick returning false.
        boolean buttonsEnabled = !awakePlayers.isEmpty();

        context.method_25294(previousButtonX1, previousButtonY1, previousButtonX2, previousButtonY2,
                buttonsEnabled ? 0xAA000000 : 0x66303030);
        context.method_25294(nextButtonX1, nextButtonY1, nextButtonX2, nextButtonY2,
                buttonsEnabled ? 0xAA000000 : 0x66303030);
        drawBorder(context, previousButtonX1, previousButtonY1, 20, 20, buttonsEnabled ? 0xFFFFFFFF : 0xFF777777);
        drawBorder(context, nextButtonX1, nextButtonY1, 20, 20, buttonsEnabled ? 0xFFFFFFFF : 0xFF777777);
        drawCenteredText(client, context, "<", previousButtonX1 + 10, previousButtonY1 + 6, buttonsEnabled ? 0xFFFFFF : 0x777777);
        drawCenteredText(client, context, ">", nextButtonX1 + 10, nextButtonY1 + 6, buttonsEnabled ? 0xFFFFFF : 0x777777);

        // The icon starts 28 pixels into the box, just past the previous button, and the name is
        // drawn 20 pixels to its right.
        int labelX = boxX + 28;
        context.method_51427(ENDER_EYE, labelX, boxY + 6);
        context.method_25303(client.field_1772, selectedName, labelX + 20, boxY + 10, 0xFFFFFF);
        if (!awakePlayers.isEmpty()) {
            // The counter numbers slots from 1 with the own camera first: with three awake players
            // and index 1 selected it reads 3/4, and on the own camera it reads 1/4.
            int current = selectedNormalCamera ? 1 : selectedIndex + 2;
            String counter = current + "/" + (awakePlayers.size() + 1);
            // Right-aligned 25 pixels in from the box's right edge and drawn 10 pixels above the
            // box.
            context.method_25303(client.field_1772, counter, boxX + boxWidth - client.field_1772.method_1727(counter) - 25, boxY - 10, 0xFFFFFF);
        }
    }

    private static void renderWatchingPlayers(class_310 client, class_332 context) {
        // Same player, world and dimension check as onClientTick; leaving that state drops the
        // names so they do not reappear later.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1687.method_27983() != class_1937.field_25179) {
            clearWatchingPlayerNames();
            return;
        }
        if (watchingPlayerNames.isEmpty()) {
            return;
        }

        String text;
        // A single watcher is shown by name, while two or more are shown only as a count.
        if (watchingPlayerNames.size() == 1) {
            text = class_2561.method_43469("gui.sleepspectator.watching.single", watchingPlayerNames.getFirst()).getString();
        } else {
            text = class_2561.method_43469("gui.sleepspectator.watching.multiple", watchingPlayerNames.size()).getString();
        }

        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        int textWidth = client.field_1772.method_1727(text);
        // The box is the text width plus 12 by 16 pixels, giving 6 pixels of padding on each side.
        int[] position = anchoredPosition(SleepSpectatorConfig.INSTANCE.watcherAnchor, width, height,
                textWidth + 12, 16, SleepSpectatorConfig.INSTANCE.watcherXOffset, SleepSpectatorConfig.INSTANCE.watcherYOffset);
        int boxX = position[0];
        int boxY = position[1];

        context.method_25294(boxX, boxY, boxX + textWidth + 12, boxY + 16, 0x66000000);
        context.method_25303(client.field_1772, text, boxX + 6, boxY + 4, 0xFFFFFF);
    }

    private static void renderCameraTransition(class_310 client, class_332 context) {
        if (cameraTransitionTicks <= 0) {
            return;
        }
        // Example: at 10 ticks alpha is 180 and radius 22; at 5, alpha 90 and radius 37; at 1,
        // alpha 18 and radius 49, so the ring grows and fades.
        float progress = cameraTransitionTicks / 10.0F;
        int alpha = (int) (progress * 180.0F);
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        int centerX = width / 2;
        int centerY = height / 2;
        int radius = 22 + (10 - cameraTransitionTicks) * 3;
        // The computed alpha fills the top byte over a fixed RGB value.
        drawBorder(context, centerX - radius, centerY - radius, radius * 2, radius * 2, (alpha << 24) | 0x88FFCC);
        context.method_51427(ENDER_EYE, centerX - 8, centerY - 8);
    }

    /**
     * Builds a fresh list of every other player that is not sleeping, in the world's own order,
     * and excludes the local player by UUID; it is empty when there is no world or player.
     */
    private static List<class_742> awakePlayers(class_310 client) {
        List<class_742> players = new ArrayList<>();
        if (client.field_1687 == null || client.field_1724 == null) {
            return players;
        }
        for (class_742 other : client.field_1687.method_18456()) {
            if (other.method_5667().equals(client.field_1724.method_5667()) || other.method_6113()) {
                continue;
            }
            players.add(other);
        }
        return players;
    }

    /**
     * Draws four one-pixel strips that lie inside the width-by-height rectangle.
     */
    private static void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    private static void drawCenteredText(class_310 client, class_332 context, String text, int centerX, int y, int color) {
        // Integer halving can shift odd-width text left by one pixel.
        context.method_25303(client.field_1772, text, centerX - client.field_1772.method_1727(text) / 2, y, color);
    }

    private static boolean inside(double mouseX, double mouseY, int x1, int y1, int x2, int y2) {
        // Bounds are inclusive, so a click on the right or bottom edge still counts.
        return mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
    }

    private static boolean shouldStartAfkSpectating(class_310 client) {
        SleepSpectatorConfig config = SleepSpectatorConfig.INSTANCE;
        // Requires the setting on, no screen open, idle time of at least afkSeconds * 20 ticks
        // (for example 30 seconds gives 600), and at least one other awake player.
        return config.afkSpectating
                && client.field_1755 == null
                && idleTicks >= config.afkSeconds * 20
                && !awakePlayers(client).isEmpty();
    }

    private static void handlePolledInput(class_310 client) {
        // Keys are read straight from the window, so they are seen even when no screen receives
        // key events.
        long handle = client.method_22683().method_4490();
        boolean leftKeyDown = class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT);
        boolean rightKeyDown = class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT);
        // Polled cycling runs while awake or AFK; without afkActive, a sleeping player's arrows
        // are left to the spectator screen's key handler, so one press is not handled twice.
        if (active && (client.field_1724 == null || !client.field_1724.method_6113() || afkActive)) {
            // Acts only on the tick a key goes from up to down, so holding a key steps once.
            if (leftKeyDown && !leftKeyWasDown) {
                cycle(client, -1);
            }
            if (rightKeyDown && !rightKeyWasDown) {
                cycle(client, 1);
            }
        }
        // Previous states update on every tick, even while inactive, so a key already held when
        // spectating starts does not trigger a cycle.
        leftKeyWasDown = leftKeyDown;
        rightKeyWasDown = rightKeyDown;

        boolean activity = leftKeyDown
                || rightKeyDown
                || class_3675.method_15987(handle, GLFW.GLFW_KEY_W)
                || class_3675.method_15987(handle, GLFW.GLFW_KEY_A)
                || class_3675.method_15987(handle, GLFW.GLFW_KEY_S)
                || class_3675.method_15987(handle, GLFW.GLFW_KEY_D)
                || class_3675.method_15987(handle, GLFW.GLFW_KEY_SPACE)
                || class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_SHIFT)
                || GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        if (activity) {
            idleTicks = 0;
            // Arrow keys reset the idle count without ending AFK spectating, so cycling is
            // possible; any other listed input ends it.
            if (afkActive && !leftKeyDown && !rightKeyDown) {
                stop(client);
            }
        }
    }

    private static int[] anchoredPosition(SleepSpectatorConfig.Anchor anchor, int screenWidth, int screenHeight,
                                          int boxWidth, int boxHeight, int xOffset, int yOffset) {
        // Right anchors measure xOffset inward from the right edge, and center anchors add it;
        // example: a 320-wide screen with a 146 box gives 87 for TOP_CENTER at offset 0 and 169
        // for TOP_RIGHT at offset 5.
        int x = switch (anchor) {
            case TOP_LEFT, BOTTOM_LEFT -> xOffset;
            case TOP_CENTER, BOTTOM_CENTER -> screenWidth / 2 - boxWidth / 2 + xOffset;
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - boxWidth - xOffset;
        };
        int y = switch (anchor) {
            case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> yOffset;
            case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT -> screenHeight - boxHeight - yOffset;
        };
        // Only negative positions are clamped; a box can still extend past the right or bottom
        // edge.
        return new int[]{Math.max(0, x), Math.max(0, y)};
    }

    private static final class SleepSpectatorScreen extends class_408 {
        private SleepSpectatorScreen() {
            super("");
        }

        @Override
        protected void method_25426() {
            super.method_25426();
            // Adds a centred 200 by 20 button, 40 pixels above the bottom, whose press calls
            // wakeUp.
            method_37063(class_4185.method_46430(class_2561.method_43471("multiplayer.stopSleeping"), button -> wakeUp())
                    .method_46434(field_22789 / 2 - 100, field_22790 - 40, 200, 20)
                    .method_46431());
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            // The overlay is drawn after the inherited rendering so it sits on top, and only while
            // the player is sleeping.
            super.method_25394(context, mouseX, mouseY, delta);
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null && client.field_1687 != null && client.field_1724.method_6113()) {
                SleepCameraController.renderOverlay(client, context);
            }
        }

        @Override
        public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
            // The inherited background is skipped when disableSleepFade is set.
            if (!SleepSpectatorConfig.INSTANCE.disableSleepFade) {
                super.method_25420(context, mouseX, mouseY, delta);
            }
        }

        @Override
        public void method_25419() {
            // Closing sends the wake request instead of closing; the screen stays until the tick
            // logic closes it through stop.
            wakeUp();
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only the left button reaches the arrows; other clicks go to the inherited handling.
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && SleepCameraController.handleClick(class_310.method_1551(), mouseX, mouseY)) {
                return true;
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            class_310 client = class_310.method_1551();
            // Escape wakes the player, and the arrow keys cycle directly; returning true consumes
            // those keys, and other keys go to the inherited handler.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                wakeUp();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_LEFT) {
                SleepCameraController.cycle(client, -1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_RIGHT) {
                SleepCameraController.cycle(client, 1);
                return true;
            }
            return super.method_25404(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean method_25421() {
            return false;
        }

        /**
         * Sends a class_2848 with class_2849.field_12986 through field_3944, and does nothing when
         * the player or that connection is missing.
         */
        private void wakeUp() {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null && client.field_1724.field_3944 != null) {
                client.field_1724.field_3944.method_52787(new class_2848(client.field_1724, class_2848.class_2849.field_12986));
            }
        }
    }
}
