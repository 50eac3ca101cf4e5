// Stand-in for Mojang's DataFixerUpper (not its code): a data type marker, only passed as null here.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
