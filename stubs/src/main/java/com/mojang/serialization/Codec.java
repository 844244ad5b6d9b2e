// Stand-in for DataFixerUpper's Codec: only the int codec that item components name.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {};
}
