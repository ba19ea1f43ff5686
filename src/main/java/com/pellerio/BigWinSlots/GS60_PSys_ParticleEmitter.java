/*
 * Simulates and draws one particle emitter in 14-bit fixed point, where 16384 means 1.0. Particles
 * and emitters are kept in singly linked lists threaded through their `next` fields. init sets the
 * emitter up from a type and either builds child emitters or prepares it to emit its own
 * particles; with children it acts only as a container that passes process, render, setXY and
 * setFacing on to them. process turns elapsed milliseconds into 60-per-second frames, moves every
 * particle, then spawns new ones from the current emitter waypoint and burst state. Particles
 * reaching a waypoint can start respawned emitters, which this emitter then steps, draws and
 * destroys along with itself.
 */
package com.pellerio.BigWinSlots;

import android.os.SystemClock;

/**
 * Instances come from the particle manager and go back to it through recycle, so per-use state is
 * set in init rather than in the constructor.
 */
class GS60_PSys_ParticleEmitter {
    /**
     * Link to the following emitter in whichever list holds this one, such as a parent's
     * child_pe_list or respawned_pe_list.
     */
    public GS60_PSys_ParticleEmitter next;
    /**
     * Head of the live particle list; spawnParticles pushes new particles at the head.
     */
    GS60_PSys_Particle particles;
    /**
     * When non-null, this emitter only manages these children and never spawns particles of its
     * own.
     */
    GS60_PSys_ParticleEmitter child_pe_list;
    /**
     * Emitters started when a particle enters a waypoint that has a hit emitter type; this emitter
     * processes, renders and destroys them.
     */
    GS60_PSys_ParticleEmitter respawned_pe_list;
    GS60_PSys_ParticleEmitterType pe_type;
    /**
     * 3x4 row-major fixed-point transform: entries 0-2, 4-6 and 8-10 are the rotation, whose
     * columns hold forward, right and their cross product as written by setFacing_Matrix; entries
     * 3, 7 and 11 are the translation.
     */
    int spawn_matrix[] = new int[12];
    /**
     * Milliseconds not yet turned into whole 60 Hz frames, kept between process calls.
     */
    int carry_over_msec;
    int cur_waypoint;
    int waypoint_age_in_frames;
    /**
     * Frames left in the current burst; particles spawn only while this is positive.
     */
    int remaining_burst_duration;
    int pe_id;
    int zbias;
    /**
     * Fraction of a particle, below 16384, carried from frame to frame so that spawn rates under
     * one particle per frame still emit over time.
     */
    int spawn_carry_over;
    int category;
    /**
     * Bitmask of suspend ids; any set bit halts spawning and emitter-waypoint progress, but
     * existing particles keep moving.
     */
    int suspend_flags;
    /**
     * Linear congruential generator state, masked after each step to stay non-negative.
     */
    int rng;
    private GS60_Applet applet;
    boolean done_emitting;
    /**
     * When true the emitter waypoint never advances, so done_emitting stays false and process
     * never reports this leaf emitter as finished.
     */
    boolean permanent;
    boolean override_color_set;
    int override_color_r;
    int override_color_g;
    int override_color_b;


    /**
     * Keeps the applet for Sin and drawing calls; the particle manager is reached through
     * GS60_Applet.static_applet instead.
     */
    GS60_PSys_ParticleEmitter(GS60_Applet _applet) {
        this.applet = _applet;
        child_pe_list = null;
        respawned_pe_list = null;
    }

    /**
     * Recycles every particle, recursively destroys child and respawned emitters, then recycles
     * itself. Each list head is advanced before its node is handed back, so no loop reads `next`
     * from a node that has already been recycled.
     */
    void destroy() {
        while (this.particles != null) {
            GS60_PSys_Particle p;
            p = this.particles;
            this.particles = this.particles.next;
            GS60_Applet.static_applet.particle_mgr.recycle(p);
        }

        GS60_PSys_ParticleEmitter pe;
        while (this.child_pe_list != null) {
            pe = this.child_pe_list;
            this.child_pe_list = this.child_pe_list.next;
            pe.destroy();
        }
        while (this.respawned_pe_list != null) {
            pe = this.respawned_pe_list;
            this.respawned_pe_list = this.respawned_pe_list.next;
            pe.destroy();
        }
        GS60_Applet.static_applet.particle_mgr.recycle(this);
    }

    /**
     * Steps every child and unlinks and recycles those whose process returns true. next_pe is
     * saved before processing because removal changes the links, and prev_pe stays on the last
     * kept child so a removal splices around the removed node.
     */
    void processUberEmitter(int delta_msec) {
        GS60_PSys_ParticleEmitter pe, next_pe, prev_pe;
        pe = this.child_pe_list;
        prev_pe = null;
        while (pe != null) {
            next_pe = pe.next;
            boolean remove_me;
            remove_me = pe.process(delta_msec);
            if (remove_me) {
                if (this.child_pe_list == pe) {
                    this.child_pe_list = pe.next;
                } else {
                    prev_pe.next = pe.next;
                }
                GS60_Applet.static_applet.particle_mgr.recycle(pe);
            } else {
                prev_pe = pe;
            }
            pe = next_pe;
        }
    }

    /**
     * Same unlinking walk as processUberEmitter, applied to the respawned emitters.
     */
    void processRespawnedEmitters(int delta_msec) {
        GS60_PSys_ParticleEmitter pe, next_pe, prev_pe;
        pe = this.respawned_pe_list;
        prev_pe = null;
        while (pe != null) {
            next_pe = pe.next;
            boolean remove_me;
            remove_me = pe.process(delta_msec);
            if (remove_me) {
                if (respawned_pe_list == pe) {
                    respawned_pe_list = pe.next;
                } else {
                    prev_pe.next = pe.next;
                }
                GS60_Applet.static_applet.particle_mgr.recycle(pe);
            } else {
                prev_pe = pe;
            }
            pe = next_pe;
        }
    }

    /**
     * Advances one particle by one frame and returns true once it has gone past its last waypoint,
     * leaving the caller to unlink and recycle it.
     */
    boolean processParticle(GS60_PSys_Particle p, boolean final_process) {
        int j;
        boolean removed = false;

        // Velocity is added once per frame in the same fixed-point units as position.
        p.x += p.vx;
        p.y += p.vy;
        p.z += p.vz;

        // The spin rate ramps linearly with age in the waypoint, and the sum is divided by 32, so
        // rpf is measured in 1/32 orientation units per frame.
        p.cur_orientation += (pe_type.particle_waypoints[p.cur_waypoint].rpf + pe_type.particle_waypoints[p.cur_waypoint].delta_rpf * p.waypoint_age_in_frames) / 32;

        for (j = 0; j < pe_type.num_affectors; j++) {
            GS60_PSys_Affector affector = pe_type.affectors[j];
            // The affector strength is scaled by its damping factor, where 16384 means full
            // strength.
            int magnitude = (int) (((long) affector.magnitude * pe_type.affector_damping_factor[j]) >> 14);
            switch (affector.type) {
                case 0: // gravity
                    p.vy += magnitude;
                    break;
                case 1: { // damping
                    // Damping keeps (16384 - magnitude)/16384 of the velocity; with magnitude
                    // 1638, vx 10000 becomes 10000*14746>>14 = 9000.
                    magnitude = 16384 - magnitude;
                    p.vx = (int) (((long) p.vx * magnitude) >> 14);
                    p.vy = (int) (((long) p.vy * magnitude) >> 14);
                    p.vz = (int) (((long) p.vz * magnitude) >> 14);
                    break;
                }
            }
        }

        // The post-increment compares the old age, so a waypoint with duration 3 is held at ages 0
        // through 3, four frames, before it advances.
        if (p.waypoint_age_in_frames++ >= pe_type.particle_waypoints[p.cur_waypoint].duration) {
            p.waypoint_age_in_frames = 0;
            // Zero-duration waypoints are skipped, but waypointChanged still runs for each one, so
            // their hit emitters still start. Running past the last waypoint returns true without
            // calling waypointChanged.
            do {
                p.cur_waypoint++;
                if (p.cur_waypoint >= pe_type.num_particle_waypoints) {
                    return true;
                }
                waypointChanged(p);
            } while (pe_type.particle_waypoints[p.cur_waypoint].duration == 0);
        }

        return removed;
    }

    /**
     * Creates num_particles particles, each drawing its random values from this emitter's rng in a
     * fixed order: scale, orientation, fan, cone, distance, then speed.
     */
    void spawnParticles(int num_particles) {
        int j;
        for (j = 0; j < num_particles; j++) {
            int cur_fan, cur_cone, dist;
            GS60_PSys_Particle p;
            // process spawns after stepping the list, so a particle pushed here is first moved on
            // the next frame.
            p = GS60_Applet.static_applet.particle_mgr.allocateParticle();
            p.next = particles;
            particles = p;

            p.cur_waypoint = 0;
            p.waypoint_age_in_frames = 0;

            if (this.pe_type.emission_size_inc != 0) {
                // LCG step; the mask clears the sign bit and >>8 yields 0..8388607 before the
                // modulo.
                rng = rng * 1664525 + 1013904223;
                rng &= 0x7fffffff;
                // base_scale ends up as emission_size_min plus a random value in [0,
                // emission_size_inc).
                p.base_scale = rng >> 8;
                p.base_scale %= this.pe_type.emission_size_inc;
            } else {
                p.base_scale = 0;
            }
            p.base_scale += this.pe_type.emission_size_min;

            // Flag 8 fixes the starting orientation at 0; otherwise it is random across the
            // 16384-unit turn that render masks with 16383.
            if ((this.pe_type.flags & 8) != 0) {
                p.cur_orientation = 0;
            } else {
                rng = rng * 1664525 + 1013904223;
                rng &= 0x7fffffff;
                p.cur_orientation = rng >> 8;
                p.cur_orientation %= 16384;
            }

            //default spawn unit vector
            int spawn_x, spawn_y, spawn_z;
            // The local spawn direction starts as the unit x axis.
            spawn_x = 16384;
            spawn_y = spawn_z = 0;
            int scaled_spawn_x, scaled_spawn_y, scaled_spawn_z;
            scaled_spawn_x = scaled_spawn_y = scaled_spawn_z = 0;

            // Only geometry 0 computes an offset; for any other value the offset stays zero and
            // particles appear at the emitter's translation.
            switch (pe_type.emission_geometry) {
                case 0: { // cone
                    cur_fan = 0;
                    if (pe_type.emission_fan_inc != 0) {
                        rng = rng * 1664525 + 1013904223;
                        rng &= 0x7fffffff;
                        cur_fan = rng >> 8;

                        cur_fan %= pe_type.emission_fan_inc;
                    }
                    cur_fan += pe_type.emission_fan_min;

                    // A nonzero fan angle tilts the direction away from x, using Sin(angle + 4096)
                    // as the cosine. A random cone angle then spins the tilted part around the x
                    // axis, splitting spawn_y into y and z; with fan 0 the direction stays on x.
                    if (cur_fan != 0) {
                        spawn_y = applet.Sin(cur_fan);
                        spawn_x = applet.Sin(cur_fan + 4096);

                        rng = rng * 1664525 + 1013904223;
                        rng &= 0x7fffffff;
                        cur_cone = rng >> 8;
                        cur_cone %= 16384;

                        spawn_z = (int) (((long) spawn_y * applet.Sin(cur_cone)) >> 14);
                        spawn_y = (int) (((long) spawn_y * applet.Sin(cur_cone + 4096)) >> 14);
                    }

                    dist = 0;
                    if (pe_type.emission_distance_inc != 0) {
                        rng = rng * 1664525 + 1013904223;
                        rng &= 0x7fffffff;
                        dist = rng >> 8;
                        dist %= pe_type.emission_distance_inc;
                    }

                    dist += pe_type.emission_distance_min;
                    // The offset is the unit direction scaled by the distance, both in fixed
                    // point.
                    scaled_spawn_x = (int) (((long) spawn_x * dist) >> 14);
                    scaled_spawn_y = (int) (((long) spawn_y * dist) >> 14);
                    scaled_spawn_z = (int) (((long) spawn_z * dist) >> 14);
                }
            }

            // Position is the rotation applied to the offset plus the translation column; with the
            // default matrix from init, an offset (d,0,0) lands at (0,0,d) plus the translation.
            p.x = (int) (((long) spawn_matrix[0] * scaled_spawn_x) >> 14) +
                    (int) (((long) spawn_matrix[1] * scaled_spawn_y) >> 14) +
                    (int) (((long) spawn_matrix[2] * scaled_spawn_z) >> 14) + spawn_matrix[3];
            p.y = (int) (((long) spawn_matrix[4] * scaled_spawn_x) >> 14) +
                    (int) (((long) spawn_matrix[5] * scaled_spawn_y) >> 14) +
                    (int) (((long) spawn_matrix[6] * scaled_spawn_z) >> 14) + spawn_matrix[7];
            p.z = (int) (((long) spawn_matrix[8] * scaled_spawn_x) >> 14) +
                    (int) (((long) spawn_matrix[9] * scaled_spawn_y) >> 14) +
                    (int) (((long) spawn_matrix[10] * scaled_spawn_z) >> 14) + spawn_matrix[11];

            // Speed is emission_speed_min plus a random value in [0, emission_speed_inc).
            int speed = 0;
            if (pe_type.emission_speed_inc != 0) {
                rng = rng * 1664525 + 1013904223;
                rng &= 0x7fffffff;
                speed = rng >> 8;
                speed %= pe_type.emission_speed_inc;
            }
            speed += pe_type.emission_speed_min;

            boolean must_normalize_spawn_direction = false;
            switch (pe_type.emission_direction_type) {
                // Direction type 0 aims the velocity along the rotated spawn direction, ignoring
                // the translation.
                case 0: {
                    p.vx = (int) (((long) spawn_matrix[0] * spawn_x) >> 14) +
                            (int) (((long) spawn_matrix[1] * spawn_y) >> 14) +
                            (int) (((long) spawn_matrix[2] * spawn_z) >> 14);
                    p.vy = (int) (((long) spawn_matrix[4] * spawn_x) >> 14) +
                            (int) (((long) spawn_matrix[5] * spawn_y) >> 14) +
                            (int) (((long) spawn_matrix[6] * spawn_z) >> 14);
                    p.vz = (int) (((long) spawn_matrix[8] * spawn_x) >> 14) +
                            (int) (((long) spawn_matrix[9] * spawn_y) >> 14) +
                            (int) (((long) spawn_matrix[10] * spawn_z) >> 14);
                    must_normalize_spawn_direction = false;
                    break;
                }
            }
            if (must_normalize_spawn_direction) {
                dist = (int) (((long) p.vx * p.vx) >> 14) +
                        (int) (((long) p.vy * p.vy) >> 14) +
                        (int) (((long) p.vz * p.vz) >> 14);
                if (dist != 0) {
                    p.vx = (int) ((((long) p.vx) << 14) / dist);
                    p.vy = (int) ((((long) p.vy) << 14) / dist);
                    p.vz = (int) ((((long) p.vz) << 14) / dist);
                }
            }
            // Scales the direction by speed; a 16384-length direction with speed 2048 moves 2048
            // per frame, one eighth of a unit.
            p.vx = (int) (((long) p.vx * speed) >> 14);
            p.vy = (int) (((long) p.vy * speed) >> 14);
            p.vz = (int) (((long) p.vz * speed) >> 14);

            // Flag 0x10 reverses the velocity, so particles head back toward the emitter instead
            // of outward.
            if ((pe_type.flags & 0x10) != 0) {
                p.vx = -p.vx;
                p.vy = -p.vy;
                p.vz = -p.vz;
            }
        }
    }

    /**
     * Copies pe's rotation and puts the translation at the particle's position; particle
     * coordinates are already fixed point, so no shift is needed as it is in setXY.
     */
    void initEmitterFromEmitterOrientationAndParticleLocation(GS60_PSys_ParticleEmitter pe, GS60_PSys_Particle p) {
        int j;
        for (j = 0; j < 12; j++) {
            spawn_matrix[j] = pe.spawn_matrix[j];
        }
        spawn_matrix[3] = p.x;
        spawn_matrix[7] = p.y;
        spawn_matrix[11] = p.z;
    }

    /**
     * Runs when particle p enters a new waypoint; if that waypoint names a hit emitter type,
     * starts such an emitter at the particle's position.
     */
    void waypointChanged(GS60_PSys_Particle p) {
        GS60_PSys_ParticleEmitter new_emitter;

        if (this.pe_type.particle_waypoints[p.cur_waypoint].wp_hit_pe_type != null) {
            new_emitter = GS60_Applet.static_applet.particle_mgr.createNewEmitter_DontAddToList_ENGINE_USE_ONLY(this.pe_type.particle_waypoints[p.cur_waypoint].wp_hit_pe_type, this.category, this.zbias);
            if (new_emitter != null) {
                new_emitter.initEmitterFromEmitterOrientationAndParticleLocation(this, p);
                // The override color carries over only when the new type has flag 0x20; the
                // channels are packed back into the 0xRRGGBB form that setOverrideColor unpacks.
                if ((this.override_color_set) && ((new_emitter.pe_type.flags & 0x20) != 0)) {
                    new_emitter.setOverrideColor((this.override_color_r << 16) + (this.override_color_g << 8) + this.override_color_b);
                }
                // The new emitter joins respawned_pe_list; that list is processed at the start of
                // process, so this emitter is first stepped on the next call.
                new_emitter.next = this.respawned_pe_list;
                this.respawned_pe_list = new_emitter;
            }
        }
    }

    /**
     * Advances the emitter by delta_msec and returns true when the caller should unlink and
     * recycle it.
     */
    boolean process(int delta_msec) {
        GS60_PSys_Particle p;
        GS60_PSys_Particle next_p;
        GS60_PSys_Particle prev_p;
        int j;

        if (this.child_pe_list != null) {
            this.processUberEmitter(delta_msec);
            if (this.child_pe_list == null) {
                return true; //remove self if no more children
            }
        } else {
            boolean removed;
            int nframes;

            // Respawned emitters are stepped first, once per call, with the full delta rather than
            // per frame.
            if (this.respawned_pe_list != null) {
                this.processRespawnedEmitters(delta_msec);
            }

            this.carry_over_msec += delta_msec;
            // With 40 ms per call: 40*60/1000 = 2 frames, minus 2*1000/60 = 33 ms leaves 7; the
            // next call sees 47, again 2 frames, leaving 14.
            nframes = this.carry_over_msec * 60 / 1000;

            this.carry_over_msec -= (nframes * 1000 / 60);

            for (j = 0; j < nframes; j++) {
                boolean final_process;

                p = this.particles;
                prev_p = null;
                // final_process is true only for the last frame of this call and is passed to
                // processParticle.
                if (j == nframes - 1) {
                    final_process = true;
                } else {
                    final_process = false;
                }
                while (p != null) {
                    next_p = p.next;
                    removed = this.processParticle(p, final_process);
                    if (removed) {
                        if (particles == p) {
                            particles = p.next;
                        } else {
                            prev_p.next = p.next;
                        }
                        GS60_Applet.static_applet.particle_mgr.recycle(p);
                    } else {
                        prev_p = p;
                    }
                    p = next_p;
                }

                // Spawning and emitter-waypoint progress happen once per frame after the particles
                // move, and only until emission is done and while no suspend bit is set.
                if (!this.done_emitting) {
                    if (this.suspend_flags == 0) {
                        int burst_chance, ppf;
                        int next_emitter_waypoint;

                        // When a burst runs out, a new one starts either outright or by a random
                        // roll.
                        this.remaining_burst_duration--;
                        if (this.remaining_burst_duration <= 0) {
                            burst_chance = this.pe_type.emitter_waypoints[this.cur_waypoint].burst_chance;

                            // A chance of 16384 or more always bursts, using the longest duration,
                            // min + inc, with no random roll.
                            if (burst_chance >= 16384) {
                                this.remaining_burst_duration = this.pe_type.emitter_waypoints[this.cur_waypoint].burst_duration_min +
                                        this.pe_type.emitter_waypoints[this.cur_waypoint].burst_duration_inc;
                            } else {
                                rng = rng * 1664525 + 1013904223;
                                rng &= 0x7fffffff;
                                int random = rng >> 8;
                                // Otherwise a burst starts with probability burst_chance/16384 on
                                // each frame.
                                if ((random % 16384) < burst_chance) {
                                    this.forceBurst();
                                }
                            }
                        }

                        if (this.remaining_burst_duration > 0) {
                            ppf = this.pe_type.emitter_waypoints[this.cur_waypoint].spawn_rate;
                            next_emitter_waypoint = this.cur_waypoint + 1;

                            // With more than one waypoint, the rate moves linearly toward the next
                            // waypoint's rate as age grows toward this waypoint's duration; with
                            // one waypoint the rate is used as is.
                            if ((this.pe_type.num_emitter_waypoints > 1) && (ppf != this.pe_type.emitter_waypoints[next_emitter_waypoint].spawn_rate)) {
                                ppf += (((this.pe_type.emitter_waypoints[next_emitter_waypoint].spawn_rate - ppf) *
                                        this.waypoint_age_in_frames) /
                                        this.pe_type.emitter_waypoints[this.cur_waypoint].duration);
                            }

                            // Rates are particles per frame in fixed point; at 6144 (0.375),
                            // frames give 6144 and 12288 (nothing spawned), then 18432, which
                            // spawns 1 and carries 2048.
                            ppf += this.spawn_carry_over;
                            this.spawn_carry_over = ppf & ((1 << 14) - 1);

                            spawnParticles(ppf >> 14);
                        }
                        // Emission ends upon reaching the last waypoint rather than after it,
                        // because the last waypoint serves only as the interpolation target for
                        // the one before it.
                        if (!this.permanent && ++this.waypoint_age_in_frames >= this.pe_type.emitter_waypoints[this.cur_waypoint].duration) {
                            this.waypoint_age_in_frames = 0;
                            do {
                                this.cur_waypoint++;
                                if (this.cur_waypoint >= this.pe_type.num_emitter_waypoints - 1) {
                                    this.done_emitting = true;
                                    break;
                                }
                            } while (this.pe_type.emitter_waypoints[this.cur_waypoint].duration == 0);
                        }
                    }
                }
            }
            // A leaf emitter is finished only once it has stopped emitting, all its particles are
            // gone and all its respawned emitters have been removed.
            if ((this.done_emitting) && (this.particles == null) && (this.respawned_pe_list == null)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Draws children or, for a leaf, respawned emitters followed by its own particles; camera_x
     * and camera_y are whole units, shifted into fixed point.
     */
    void render(int camera_x, int camera_y) {
        int r, g, b, a, scale;
        int fp_screen_x, fp_screen_y;

        if (this.child_pe_list != null) {
            for (GS60_PSys_ParticleEmitter pe = this.child_pe_list; pe != null; pe = pe.next) {
                pe.render(camera_x, camera_y);
            }
        } else {
            GS60_PSys_Particle_Waypoint wp;

            // Respawned emitters are drawn before this emitter's own particles.
            for (GS60_PSys_ParticleEmitter pe = this.respawned_pe_list; pe != null; pe = pe.next) {
                pe.render(camera_x, camera_y);
            }

            for (GS60_PSys_Particle p = this.particles; p != null; p = p.next) {
                wp = this.pe_type.particle_waypoints[p.cur_waypoint];

                // With an override color, the waypoint's red channel acts as a 0..255 brightness:
                // override red 200 at brightness 128 gives 200*128/255 = 100.
                if (this.override_color_set) {
                    int base_color;
                    if (wp.fixed_color) {
                        base_color = wp.color_red;
                    } else {
                        base_color = (wp.color_red + ((wp.delta_red * p.waypoint_age_in_frames) >> 14));
                        // A value with any bits outside 0..255 is out of range, so clamping runs
                        // only when this cheap test fails.
                        if ((base_color & ~255) != 0) {
                            if (base_color < 0) {
                                base_color = 0;
                            }
                            if (base_color > 255) {
                                base_color = 255;
                            }
                        }
                    }
                    r = this.override_color_r * base_color / 255;
                    g = this.override_color_g * base_color / 255;
                    b = this.override_color_b * base_color / 255;
                } else if (wp.fixed_color) {
                    r = wp.color_red;
                    g = wp.color_grn;
                    b = wp.color_blu;
                } else {
                    // Color deltas are per frame in 1/16384 of a color step, so delta_red 16384
                    // adds one step each frame.
                    r = (wp.color_red + ((wp.delta_red * p.waypoint_age_in_frames) >> 14));
                    g = (wp.color_grn + ((wp.delta_grn * p.waypoint_age_in_frames) >> 14));
                    b = (wp.color_blu + ((wp.delta_blu * p.waypoint_age_in_frames) >> 14));
                    if (((r | g | b) & ~255) != 0) {
                        if (r < 0) {
                            r = 0;
                        }
                        if (r > 255) {
                            r = 255;
                        }
                        if (g < 0) {
                            g = 0;
                        }
                        if (g > 255) {
                            g = 255;
                        }
                        if (b < 0) {
                            b = 0;
                        }
                        if (b > 255) {
                            b = 255;
                        }
                    }
                }
                a = (wp.alpha + ((wp.delta_alpha * p.waypoint_age_in_frames) >> 14));
                if (a < 0) {
                    a = 0;
                }
                if (a > 255) {
                    a = 255;
                }

                // The waypoint scale grows by delta_scale per frame and is then multiplied by the
                // particle's fixed-point base_scale.
                scale = wp.scale + wp.delta_scale * p.waypoint_age_in_frames;
                scale = (int) ((long) scale * p.base_scale >> 14);

                fp_screen_x = p.x + (camera_x << 14);
                fp_screen_y = p.y + (camera_y << 14);

                // Alpha is passed to the renderer as state rather than as an argument, which is
                // why it is reset to 255 at the end.
                applet.gs60_renderer.cur_alpha = a;
                if (this.pe_type.texture != null) {
                    // With a texture, the particle is a quad of ±8192 (half a unit) around its
                    // center, scaled and rotated by the pushed modelview matrix and drawn with the
                    // full texture tinted by r, g, b.
                    applet.gs60_renderer.modelviewMatrix_Push_SetScaleTranslationRotation(scale, scale, fp_screen_x, fp_screen_y, p.cur_orientation & 16383);
                    applet.gs60_renderer.DrawScaledSubImage(this.pe_type.texture,
                            fp_screen_x - 8192,
                            fp_screen_y - 8192,
                            fp_screen_x + 8192,
                            fp_screen_y - 8192,
                            fp_screen_x - 8192,
                            fp_screen_y + 8192,
                            fp_screen_x + 8192,
                            fp_screen_y + 8192,
                            0,
                            0,
                            this.pe_type.fp_texture_size,
                            this.pe_type.fp_texture_size, (r << 16) + (g << 8) + b,
                            0,
                            0, 0);
                    applet.gs60_renderer.modelviewMatrix_Pop();
                } else {
                    // Without a texture, the particle is drawn as a filled square centered on its
                    // pixel position and never smaller than one pixel.
                    scale = (scale + (1 << 13)) >> 14; //round to the nearest pixel
                    if (scale < 1) {
                        scale = 1;
                    }
                    applet.SetColor((r << 16) + (g << 8) + b);
                    applet.FillRect((fp_screen_x >> 14) - (scale >> 1), (fp_screen_y >> 14) - (scale >> 1), scale, scale);
                }
            }
        }
        // Restores full opacity so later drawing is not left translucent.
        applet.gs60_renderer.cur_alpha = 255;
    }

    /**
     * Resets the per-use state, sets a default facing, and creates one child emitter for each
     * non-null child type.
     */
    void init(GS60_PSys_ParticleEmitterType _pe_type, int _category, int _zbias, int _pe_id) {
        pe_type = _pe_type;
        category = _category;
        pe_id = _pe_id;
        zbias = _zbias;
        child_pe_list = null;
        respawned_pe_list = null;

        cur_waypoint = 0;
        waypoint_age_in_frames = 0;
        carry_over_msec = 0;
        remaining_burst_duration = 0;
        permanent = pe_type.permanent;
        done_emitting = false;
        particles = null;
        // The seed mixes uptime with the emitter id, so emitters created in the same millisecond
        // still get different sequences.
        rng = ((int) SystemClock.uptimeMillis() * _pe_id) & 0x7fffffff;
        spawn_carry_over = 0;
        suspend_flags = 0;
        override_color_set = false;
        // The default rotation maps local x to world z, local y to world x and local z to world y,
        // with the translation at 0.
        spawn_matrix[0] = 0;
        spawn_matrix[1] = 16384;
        spawn_matrix[2] = 0;
        spawn_matrix[3] = 0;
        spawn_matrix[4] = 0;
        spawn_matrix[5] = 0;
        spawn_matrix[6] = 16384;
        spawn_matrix[7] = 0;
        spawn_matrix[8] = 16384;
        spawn_matrix[9] = 0;
        spawn_matrix[10] = 0;
        spawn_matrix[11] = 0;

        for (int j = 0; j < pe_type.num_child_emitters; j++) {
            if (this.pe_type.child_emitter_types[j] != null) {
                GS60_PSys_ParticleEmitter pe = GS60_Applet.static_applet.particle_mgr.createNewEmitter_DontAddToList_ENGINE_USE_ONLY(this.pe_type.child_emitter_types[j], this.category, this.zbias);
                if (pe != null) {
                    //****	DANGER: the particle system does not have a full list of emitters
                    //****	that is the emitter's responsibility
                    if (pe_type.child_emitter_colors[j] != Integer.MAX_VALUE) {
                        pe.setOverrideColor(pe_type.child_emitter_colors[j]);
                    }
                    // Children are pushed at the head, so the list ends up in reverse order of
                    // child_emitter_types.
                    pe.next = this.child_pe_list;
                    this.child_pe_list = pe;
                }
            }
        }
    }

    /**
     * Moves this emitter and all its children to the whole-unit point (x, y), stored as fixed
     * point; respawned emitters keep the position they started with.
     */
    void setXY(int x, int y) {
        GS60_PSys_ParticleEmitter pe;
        for (pe = this.child_pe_list; pe != null; pe = pe.next) {
            pe.setXY(x, y);
        }

        this.spawn_matrix[3] = (x << 14);
        this.spawn_matrix[7] = (y << 14);
    }

    /**
     * Writes the three rotation columns only; the translation and any children are left unchanged.
     */
    void setFacing_Matrix(int fwd_x, int fwd_y, int fwd_z, int right_x, int right_y, int right_z, int fwd_x_right_x, int fwd_x_right_y, int fwd_x_right_z) {
        this.spawn_matrix[0] = fwd_x;
        this.spawn_matrix[1] = right_x;
        this.spawn_matrix[2] = fwd_x_right_x;
        this.spawn_matrix[4] = fwd_y;
        this.spawn_matrix[5] = right_y;
        this.spawn_matrix[6] = fwd_x_right_y;
        this.spawn_matrix[8] = fwd_z;
        this.spawn_matrix[9] = right_z;
        this.spawn_matrix[10] = fwd_x_right_z;
    }

    /**
     * Builds a rotation whose first column is the given forward vector and applies it to this
     * emitter and its children.
     */
    void setFacing_AlreadyNormalized(int x, int y, int z) {
        int fwd_x, fwd_y, fwd_z;
        int right_x, right_y, right_z;
        int fwd_x_right_x, fwd_x_right_y, fwd_x_right_z;
        int mag;

        fwd_x = x;
        fwd_y = y;
        fwd_z = z;
        // Zeroes the forward component with the smallest magnitude and swaps and negates the other
        // two, which gives a vector with zero dot product with forward.
        if (((fwd_x < 0 ? -fwd_x : fwd_x) < (fwd_y < 0 ? -fwd_y : fwd_y)) && ((fwd_x < 0 ? -fwd_x : fwd_x) < (fwd_z < 0 ? -fwd_z : fwd_z))) {
            //if (|fwd_x| < |fwd_y| && |fwd_x| < |fwd_z|)
            right_x = 0;
            right_y = fwd_z;
            right_z = -fwd_y;
        } else if ((fwd_y < 0 ? -fwd_y : fwd_y) < (fwd_z < 0 ? -fwd_z : fwd_z)) { //if (|fwd_y| < |fwd_z|)
            right_x = -fwd_z;
            right_y = 0;
            right_z = fwd_x;
        } else {
            right_x = fwd_y;
            right_y = -fwd_x;
            right_z = 0;
        }

        // mag is the fixed-point sum of squares, and each component is divided by it; setFacing
        // calls this only when that sum is nonzero.
        mag = (int) (((long) right_x * right_x) >> 14) +
                (int) (((long) right_y * right_y) >> 14) +
                (int) (((long) right_z * right_z) >> 14);
        right_x = (int) ((((long) right_x) << 14) / mag);
        right_y = (int) ((((long) right_y) << 14) / mag);
        right_z = (int) ((((long) right_z) << 14) / mag);

        // Third axis is the fixed-point cross product forward × right.
        fwd_x_right_x = (int) (((long) fwd_y * right_z) >> 14) - (int) (((long) fwd_z * right_y) >> 14);
        fwd_x_right_y = (int) (((long) fwd_z * right_x) >> 14) - (int) (((long) fwd_x * right_z) >> 14);
        fwd_x_right_z = (int) (((long) fwd_x * right_y) >> 14) - (int) (((long) fwd_y * right_x) >> 14);

        this.setFacing_Matrix(fwd_x, fwd_y, fwd_z, right_x, right_y, right_z, fwd_x_right_x, fwd_x_right_y, fwd_x_right_z);

        GS60_PSys_ParticleEmitter pe;
        // Children receive the same rotation; respawned emitters keep the one they were given at
        // spawn.
        for (pe = this.child_pe_list; pe != null; pe = pe.next) {
            pe.setFacing_Matrix(fwd_x, fwd_y, fwd_z, right_x, right_y, right_z, fwd_x_right_x, fwd_x_right_y, fwd_x_right_z);
        }
    }

    /**
     * Points the emitter along (x, y, z), which may be any nonzero scale; a zero vector leaves the
     * facing unchanged.
     */
    void setFacing(int x, int y, int z) {
        int bigval;
        bigval = x < 0 ? -x : x;
        bigval = Math.max(bigval, y < 0 ? -y : y);
        bigval = Math.max(bigval, z < 0 ? -z : z);
        // When the largest component is outside 8192..163840, rescales so it becomes 16384: (3, 4,
        // 0) becomes (12288, 16384, 0), and 200000 likewise becomes 16384.
        if (bigval != 0 && (bigval < 8192 || bigval > 160 * 1024)) {
            x = (int) ((long) x * 16384 / bigval);
            y = (int) ((long) y * 16384 / bigval);
            z = (int) ((long) z * 16384 / bigval);
        }

        int mag = (int) (((long) x * x) >> 14) + (int) (((long) y * y) >> 14) + (int) (((long) z * z) >> 14);
        if (mag != 0) {
            x = (int) ((((long) x) << 14) / mag);
            y = (int) ((((long) y) << 14) / mag);
            z = (int) ((((long) z) << 14) / mag);
            this.setFacing_AlreadyNormalized(x, y, z);
        }
    }

    /**
     * Unpacks a 0xRRGGBB value; render then uses these channels in place of the waypoint colors.
     */
    void setOverrideColor(int c) {
        this.override_color_set = true;
        this.override_color_r = (c >> 16) & 255;
        this.override_color_g = (c >> 8) & 255;
        this.override_color_b = c & 255;
    }

    /**
     * Starts a burst at once, lasting burst_duration_min plus a random value in [0,
     * burst_duration_inc) frames when inc is over 1.
     */
    void forceBurst() {
        this.remaining_burst_duration = this.pe_type.emitter_waypoints[this.cur_waypoint].burst_duration_min;
        this.spawn_carry_over = ((1 << 14) - 1); //make sure something'll spawn
        if (this.pe_type.emitter_waypoints[this.cur_waypoint].burst_duration_inc > 1) {
            rng = rng * 1664525 + 1013904223;
            rng &= 0x7fffffff;
            int random_value = rng >> 8;
            random_value %= this.pe_type.emitter_waypoints[this.cur_waypoint].burst_duration_inc;
            this.remaining_burst_duration += random_value;
        }
    }

    /**
     * suspend_id is treated as bits, so several callers can each hold their own suspension, and
     * spawning resumes only when all of them have cleared theirs.
     */
    void suspend(int suspend_id, boolean suspend) {
        if (suspend) {
            this.suspend_flags |= suspend_id;
        } else {
            this.suspend_flags &= ~suspend_id;
        }
    }

}
