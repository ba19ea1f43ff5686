/*
 * Holds one particle's position, velocity and waypoint state, linked through next so that the
 * manager can pool free particles.
 */
package com.pellerio.BigWinSlots;

class GS60_PSys_Particle
{
	int x, y, z;
	int vx, vy, vz;
	int cur_waypoint;
	int waypoint_age_in_frames;
	int base_scale;
	int cur_orientation;
	public GS60_PSys_Particle next;

	private GS60_PSys_Particle() {}
	GS60_PSys_Particle(GS60_PSys_Particle _next)
	{
		next = _next;
	}
}
