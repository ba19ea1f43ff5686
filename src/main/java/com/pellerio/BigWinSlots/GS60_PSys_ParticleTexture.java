/*
 * Caches one named particle image in the manager's linked texture list.
 */
package com.pellerio.BigWinSlots;

class GS60_PSys_ParticleTexture
{
	String texture_name;
	public GS60_PSys_ParticleTexture next = null;
	GS60_Android_Image texture = null;
}
