/*
 * Draws the client view of the divine enchanting table menu. It paints the panel, the slots and
 * the arrow with flat colour fills instead of a texture. The Upgrade button takes its state from
 * the menu: it is enabled or disabled from canUpgrade on every container tick. A click plays a
 * sound on the client and sends UPGRADE_BUTTON_ID to the server side of the menu. The cost line
 * turns green only when playerHasRequiredLevels passes.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.client.screen;

import com.caldevio.haloed_blue_apple_55zkw2bc.menu.DivineEnchantingTableMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

public class DivineEnchantingTableScreen extends AbstractContainerScreen<DivineEnchantingTableMenu> {
    private Button enchantButton;

    public DivineEnchantingTableScreen(DivineEnchantingTableMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // super.init() computes leftPos and topPos from these sizes, so they must be set before
        // init runs.
        this.imageWidth = 176;
        this.imageHeight = 166;

        this.titleLabelX = 8;
        this.titleLabelY = 6;

        this.inventoryLabelX = 8;
        this.inventoryLabelY = 74;
    }

    @Override
    protected void init() {
        super.init();

        enchantButton = addRenderableWidget(Button.builder(Component.literal("Upgrade"), button -> {
            // canUpgrade is checked again at click time because the button state is only refreshed
            // once per tick.
            if (minecraft != null && minecraft.gameMode != null && minecraft.player != null) {
                if (menu.canUpgrade(minecraft.player)) {
                    minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 0.75F));
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, DivineEnchantingTableMenu.UPGRADE_BUTTON_ID);
                }
            }
        }).bounds(leftPos + 63, topPos + 60, 50, 20).build());

        // Sets the first state right away, so the button does not show the wrong state before the
        // first containerTick.
        updateButtonState();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        updateButtonState();
    }

    private void updateButtonState() {
        if (enchantButton == null || minecraft == null || minecraft.player == null) {
            return;
        }

        enchantButton.active = menu.canUpgrade(minecraft.player);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = leftPos;
        int top = topPos;

        drawVanillaStylePanel(graphics, left, top, imageWidth, imageHeight);

        // Input slot
        drawSlotBackground(graphics, left + 55, top + 34);

        // Result slot
        drawSlotBackground(graphics, left + 115, top + 34);

        // Main 3x9 inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The grid starts at (7, 83) with an 18-pixel pitch. For example, row 2, column 8
                // is drawn at (151, 119).
                drawSlotBackground(graphics, left + 7 + col * 18, top + 83 + row * 18);
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            // The hotbar sits at y 141, four pixels below the end of the third inventory row at
            // 137.
            drawSlotBackground(graphics, left + 7 + col * 18, top + 141);
        }

        drawArrow(graphics, left + 79, top + 35);

        boolean enough = minecraft != null
                && minecraft.player != null
                && menu.playerHasRequiredLevels(minecraft.player);

        // The cost text is green when the level check passes and grey when it fails or when there
        // is no player.
        int costColor = enough ? 0x80FF20 : 0xA0A0A0;
        graphics.drawString(font, Component.literal("Cost: 100 levels"), left + 42, top + 20, costColor, false);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // These coordinates are relative to the panel, because labels are drawn after the screen
        // translates to leftPos/topPos.
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);

        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    private void drawVanillaStylePanel(GuiGraphics graphics, int x, int y, int width, int height) {
        // Draws the light grey body first. Then white top and left edges and dark bottom and right
        // edges, each one pixel wide, form a raised bevel, and an inner ring repeats the effect.
        graphics.fill(x, y, x + width, y + height, 0xFFC6C6C6);

        // Outer border
        graphics.fill(x, y, x + width, y + 1, 0xFFFFFFFF);
        graphics.fill(x, y, x + 1, y + height, 0xFFFFFFFF);
        graphics.fill(x + width - 1, y, x + width, y + height, 0xFF555555);
        graphics.fill(x, y + height - 1, x + width, y + height, 0xFF555555);

        // Inner shadow / highlight
        graphics.fill(x + 1, y + 1, x + width - 1, y + 2, 0xFFE0E0E0);
        graphics.fill(x + 1, y + 1, x + 2, y + height - 1, 0xFFE0E0E0);
        graphics.fill(x + width - 2, y + 1, x + width - 1, y + height - 1, 0xFF7A7A7A);
        graphics.fill(x + 1, y + height - 2, x + width - 1, y + height - 1, 0xFF7A7A7A);
    }

    private void drawSlotBackground(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);

        // The bevel is reversed here: dark top and left edges with white bottom and right edges
        // make the 18×18 slot look sunken.
        graphics.fill(x, y, x + 18, y + 1, 0xFF373737);
        graphics.fill(x, y, x + 1, y + 18, 0xFF373737);
        graphics.fill(x + 17, y, x + 18, y + 18, 0xFFFFFFFF);
        graphics.fill(x, y + 17, x + 18, y + 18, 0xFFFFFFFF);

        graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
    }

    private void drawArrow(GuiGraphics graphics, int x, int y) {
        int dark = 0xFF6A6A6A;
        int light = 0xFFA0A0A0;

        // The dark shaft is 18 pixels long, and the head steps from 8 pixels tall down to 4. The
        // light fills highlight the top of the shaft and the left edge of the head.
        graphics.fill(x, y + 7, x + 18, y + 9, dark);
        graphics.fill(x + 18, y + 4, x + 22, y + 12, dark);
        graphics.fill(x + 22, y + 6, x + 24, y + 10, dark);

        graphics.fill(x, y + 7, x + 18, y + 8, light);
        graphics.fill(x + 18, y + 4, x + 19, y + 12, light);
    }
}
