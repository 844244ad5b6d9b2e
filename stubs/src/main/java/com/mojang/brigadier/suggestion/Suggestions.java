// Stand-in for Brigadier's Suggestions: a sorted, de-duplicated list of completions.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public record Suggestions(List<Suggestion> getList) {
    public boolean isEmpty() { return getList.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(List.of())); }

    // Drops repeated texts, then orders case-insensitively.
    public static Suggestions create(Collection<Suggestion> suggestions) {
        List<Suggestion> list = new ArrayList<>(new LinkedHashSet<>(suggestions));
        list.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(list);
    }
}
