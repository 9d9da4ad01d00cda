// Stand-in for Minecraft's screen: holds its widgets and draws them; a click (button 0) inside a widget goes to
// it, and the drag and the release go to the widget that was clicked; Escape (256) closes the screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected final class_327 field_22793 = new class_327();
    private final List<Widget> widgets = new ArrayList<>();
    private Widget clicked;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Builds the widgets anew. */
    void init() {
        widgets.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends Widget> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Widget widget : widgets) widget.draw(context);
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (click.method_74245() != 0) return false;
        for (Widget widget : widgets) {
            if (widget.contains(click.comp_4798(), click.comp_4799())) {
                clicked = widget;
                widget.onClick(click.comp_4798());
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (clicked == null) return false;
        clicked.onDrag(click.comp_4798());
        return true;
    }

    public boolean method_25406(class_11909 click) {
        boolean released = clicked != null;
        clicked = null;
        return released;
    }

    public boolean method_25401(double mouseX, double mouseY, double wheelX, double wheelY) {
        return false;
    }

    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() != 256) return false;
        method_25419();
        return true;
    }

    /** Closes the screen. */
    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }
}
