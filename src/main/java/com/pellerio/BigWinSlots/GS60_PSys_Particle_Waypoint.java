/*
 * Holds a particle waypoint's duration, scale, color, alpha and rpf values, their delta fields,
 * and an emitter type reference.
 */
package com.pellerio.BigWinSlots;

class GS60_PSys_Particle_Waypoint
{
	int duration;
	int scale;
	int color_red, color_grn, color_blu;
	int alpha;
	int rpf;

	int delta_scale;
	int delta_red, delta_grn, delta_blu;
	int delta_alpha;
	int delta_rpf;

	boolean fixed_color;

	GS60_PSys_ParticleEmitterType wp_hit_pe_type;

	public int num_allocated = 0;

	/**
	 * Sets the main values to Integer.MAX_VALUE and resets fixed_color and wp_hit_pe_type; the
	 * delta fields and num_allocated keep their values.
	 */
	void Clear()
	{
		duration = Integer.MAX_VALUE;
		scale = Integer.MAX_VALUE;
		color_red = Integer.MAX_VALUE;
		color_blu = Integer.MAX_VALUE;
		color_grn = Integer.MAX_VALUE;
		alpha = Integer.MAX_VALUE;
		rpf = Integer.MAX_VALUE;
		fixed_color = false;
		wp_hit_pe_type = null;
	}
	GS60_PSys_Particle_Waypoint() {Clear();}
}
