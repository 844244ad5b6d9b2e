// Stand-in for Brigadier's Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.*;

public record Suggestions(List<Suggestion> getList) {
    public Suggestions {
        getList = new ArrayList<>(new LinkedHashSet<>(getList));
        getList.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
    }
}
