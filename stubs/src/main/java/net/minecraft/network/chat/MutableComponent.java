// Stand-in for Minecraft's MutableComponent: text parts with their colours; %s arguments are filled in on reading.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /** Receives each run of text with its colour (null = the caller's colour). */
    public interface Visitor {
        void accept(String text, ChatFormatting color);
    }

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * Keeps one colour, replacing the last; the game's withStyle adds the formatting to the style,
     * so bold and a colour can combine.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        color = format;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public void visit(Visitor visitor, ChatFormatting inherited) {
        ChatFormatting c = color != null ? color : inherited;
        if (literal != null) {
            visitor.accept(literal, c);
        } else {
            String template = Language.getInstance().getOrDefault(key);
            int next = 0;
            int i = 0;
            while (i < template.length()) {
                int at = template.indexOf('%', i);
                if (at < 0 || at + 1 >= template.length()) {
                    visitor.accept(template.substring(i), c);
                    break;
                }
                visitor.accept(template.substring(i, at), c);
                char k = template.charAt(at + 1);
                // Only %s and %d take the next argument here; the game also reads positional forms
                // such as %1$s and rejects %d.
                if (k == 's' || k == 'd') {
                    Object arg = next < args.length ? args[next++] : "";
                    if (arg instanceof MutableComponent m) m.visit(visitor, c);
                    else visitor.accept(arg instanceof Component comp ? comp.getString() : String.valueOf(arg), c);
                } else {
                    visitor.accept(String.valueOf(k), c);
                }
                i = at + 2;
            }
        }
        for (Component s : siblings) {
            if (s instanceof MutableComponent m) m.visit(visitor, c);
            else visitor.accept(s.getString(), c);
        }
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        visit((text, color) -> sb.append(text), null);
        return sb.toString();
    }

    /** The text with a legacy colour code before each run whose colour changes, e.g. for a name tag. */
    public String getColoredString() {
        StringBuilder sb = new StringBuilder();
        ChatFormatting[] last = {null};
        visit((text, color) -> {
            if (text.isEmpty()) return;
            if (color != last[0] && color != null) sb.append(color);
            last[0] = color;
            sb.append(text);
        }, null);
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
