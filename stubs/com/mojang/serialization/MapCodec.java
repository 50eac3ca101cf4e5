// Stand-in for Mojang's DataFixerUpper (not its code): a codec marker returned by blocks' codec(); never used to encode.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
