/*
 * Holds emitter waypoint timing and burst settings; the constructor calls Clear, which sets each
 * setting to Integer.MAX_VALUE but leaves num_allocated alone.
 */
package com.pellerio.BigWinSlots;

class GS60_PSys_ParticleEmitter_Waypoint
{
	int duration, spawn_rate;
	int burst_chance, burst_duration_min, burst_duration_inc;
	public int num_allocated = 0;

	void Clear()
	{
		duration = Integer.MAX_VALUE;
		spawn_rate = Integer.MAX_VALUE;
		burst_chance = Integer.MAX_VALUE;
		burst_duration_min = Integer.MAX_VALUE;
		burst_duration_inc = Integer.MAX_VALUE;
	}
	GS60_PSys_ParticleEmitter_Waypoint() {Clear();}
}
