/*
 * Wraps spore types as StringRepresentable values whose serialized name is each type's toString.
 * values() builds one wrapper per type, in the order SporeType.values() returns them, for APIs
 * that need StringRepresentable arrays.
 */
package me.melrorix.shrooms.common.registry;

import me.melrorix.shrooms.spore.SporeType;

import net.minecraft.util.StringRepresentable;

class SporeTypeStringRepresentable implements StringRepresentable
{

	private final SporeType sporeType;

	public SporeTypeStringRepresentable(SporeType sporeType)
	{
		this.sporeType = sporeType;
	}

	public static StringRepresentable[] values()
	{
		var types = SporeType.values();
		StringRepresentable[] stringRepresentables = new StringRepresentable[types.length];
		for (int i = 0; i < types.length; i++)
			stringRepresentables[i] = new SporeTypeStringRepresentable(types[i]);
		return stringRepresentables;
	}

	@Override
	public String getSerializedName()
	{
		return sporeType.toString();
	}
}
