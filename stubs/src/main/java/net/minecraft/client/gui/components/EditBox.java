// Stand-in for Minecraft's EditBox: a text field with a length limit and a filter; a value the filter
// refuses is not set.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() { return value; }

    @Override
    public void render(GuiGraphics graphics, Font font) {
        // Draws only the value text, with no border, cursor or hint as Minecraft's box shows.
        graphics.drawString(font, Component.literal(value), x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}
