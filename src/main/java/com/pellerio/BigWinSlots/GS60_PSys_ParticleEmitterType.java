/*
 * Describes one kind of particle emitter, built from a JSON file and layered over parent
 * descriptions. Load parses one file into this object. It converts milliseconds, degrees and
 * thousandths into frame counts and 14-bit fixed point, where 16384 means 1.0, and leaves every
 * absent scalar at Integer.MAX_VALUE. MergeInto walks the parent_petype chain root first and
 * copies each level's specified values over a target, allocating the target's waypoint arrays at
 * the root. ValidateAndFillInTheBlanks then fills remaining unset values with defaults, derives
 * per-frame deltas and records structural errors in load_error_code.
 */
package com.pellerio.BigWinSlots;

//
// contains read-only stuff that could be shared by multiple ParticleEmitter structs
// fill this in by loading a particle_emitter json file
//

class GS60_PSys_ParticleEmitterType
{
    /**
     * Bit set of options read from the "flags" object: lit is 1, decal 2, 2D 4,
     * zero_starting_orientation 8, reverse_velocity 0x10 and inherit_color 0x20.
     */
    int flags;
    /**
     * MergeInto copies only the bits set here, so a level can force a flag off as well as on.
     */
    int flags_specified; // bitmask to determine which flags were explicitly set (vs derived from parent)
    
    /**
     * Fixed capacity of 8; Load and MergeInto both stop adding once num_affectors reaches 8, and
     * the slots past num_affectors may hold stale references.
     */
    GS60_PSys_Affector affectors[] = new GS60_PSys_Affector[8];
    int    num_affectors;
    /**
     * Parallel to affectors, in 14-bit fixed point; a JSON value of 500 becomes (500<<14)/1000 =
     * 8192, i.e. 0.5.
     */
    int    affector_damping_factor[] = new int[8];
    
    /**
     * Arrays may be longer than the count in use; each element's num_allocated records the array
     * length, which MergeInto reads from element 0 to decide whether to reallocate.
     */
    GS60_PSys_ParticleEmitter_Waypoint emitter_waypoints[];
    int num_emitter_waypoints;
    
    GS60_PSys_Particle_Waypoint particle_waypoints[];
    int num_particle_waypoints;
    
    int spawn_style;              // can't really avoid this being ints because 0 is legit.  Integer.MAX_VALUE marks a value as unspecified.
    int emission_geometry;
    int emission_distance_min;
    int emission_distance_inc;
    int emission_fan_min;
    int emission_fan_inc;
    int emission_direction_type;
    int emission_speed_min;
    int emission_speed_inc;
    int emission_size_min;
    int emission_size_inc;
    
    String fname;      // #red too convenient not to keep
    GS60_Android_Image texture;
    /**
     * Texture width shifted into 14-bit fixed point; a 32-pixel-wide texture gives 32<<14 =
     * 524288.
     */
    int fp_texture_size;
    
    /**
     * Resolved through the Raw lookup so that MergeInto can apply this chain one level at a time;
     * a type with a parent may not also list child emitters (error 5).
     */
    GS60_PSys_ParticleEmitterType parent_petype;  // #todo particle: don't need to keep this; prob just want emp_blueprint
    
    GS60_PSys_ParticleEmitterType child_emitter_types[];
    /**
     * Packed 0xRRGGBB per child, or Integer.MAX_VALUE when the file gave none of r, g or b for
     * that child.
     */
    int child_emitter_colors[];
    int num_child_emitters;
    
    /**
     * Codes used in this class: 2 constructed but not loaded, 3 parse failure, 4 merge source
     * failed, 5 parent plus children, 6 no particle waypoints, 7 no emitter waypoints, 8 last
     * waypoint has a nonzero duration, 9 missing duration, 10 first emitter waypoint lacks
     * spawn_rate.
     */
    public int load_error_code;   // probably could do good error code strategy here.  For now it's just success or nonzero int.
    
    /**
     * Set by ValidateAndFillInTheBlanks when there is exactly one emitter waypoint.
     */
    boolean permanent;

    // stuff we need for chaining linked list
    GS60_PSys_ParticleEmitterType next;



    /**
     * The waypoint and child arrays are nulled before Clear runs, so its Clear loops skip them on
     * a new object; load_error_code stays 2 until Load sets it.
     */
    GS60_PSys_ParticleEmitterType(final String _fname) { fname = _fname; next = null; load_error_code = 2; emitter_waypoints = null; particle_waypoints = null; child_emitter_types = null; child_emitter_colors = null; Clear(); }
    

/**
 * Resets every value to its unset state so that a later Load or MergeInto starts from nothing; the
 * waypoint arrays themselves are kept, only their elements are cleared and their counts zeroed.
 */
void Clear()
{
    // The elements are cleared before the counts are zeroed, because the loops use the old counts
    // as bounds.
    if (particle_waypoints != null)
    {
        for (int j=0;j<num_particle_waypoints;j++)
        {
            particle_waypoints[j].Clear();
        }
    }
    if (emitter_waypoints != null)
    {
        for (int j=0;j<num_emitter_waypoints;j++)
        {
            emitter_waypoints[j].Clear();
        }
    }
    
    num_affectors = 0;
    num_particle_waypoints = 0;
    num_emitter_waypoints = 0;
    if (child_emitter_types != null) { child_emitter_types = null; }  // garbage collection frees the old arrays
    if (child_emitter_colors != null) { child_emitter_colors = null; }
    
    flags = 0;
    flags_specified = 0;
    // Integer.MAX_VALUE is the marker that MergeInto skips and ValidateAndFillInTheBlanks replaces
    // with a default.
    spawn_style = Integer.MAX_VALUE;
    emission_geometry = Integer.MAX_VALUE;
    emission_distance_min = Integer.MAX_VALUE;  // these are in world space (ie. 50 world units min), so screen size scale factor has to be applied when all this stuff is loaded.
    emission_distance_inc = Integer.MAX_VALUE;
    emission_fan_min = Integer.MAX_VALUE;
    emission_fan_inc = Integer.MAX_VALUE;
    emission_direction_type = Integer.MAX_VALUE;
    emission_speed_min = Integer.MAX_VALUE; // this is also in world space (ie. 15 units per second)
    emission_speed_inc = Integer.MAX_VALUE;
    emission_size_min = Integer.MAX_VALUE;
    emission_size_inc = Integer.MAX_VALUE;
    texture = null;
    // Zero here is paired with a null texture; MergeInto copies both only when a texture is
    // present.
    fp_texture_size = 0;
    num_child_emitters = 0;
    
    parent_petype = null;
    
    permanent = false;
}


// loads the emitter type settings from a json file; the result is left in load_error_code (0 = okay)
void Load(final String emitter_type_fname)
{
    // Every value below is optional; a key missing from the file leaves the field as Clear or the
    // constructor left it.
    final GS60_JSON_Reader reader = new GS60_JSON_Reader();
    GS60_JSON_Value jv;
    // Stays 3 if ParseFile returns null, so a caller can tell a parse failure from a type that was
    // never loaded (2).
    load_error_code = 3;
    
    // Parse
    final GS60_JSON_Value json = reader.ParseFile(emitter_type_fname);
    
    if(json != null) {
        load_error_code = 0;
    } else {
        return;
    }
    
    
    // Each child entry names another emitter file, resolved through the Merged lookup, and may
    // carry an optional r, g, b tint.
    jv = json.get("child_list");
    if(jv != null) {
        this.num_child_emitters = jv.numElements();
        this.child_emitter_types = new GS60_PSys_ParticleEmitterType[this.num_child_emitters];
        this.child_emitter_colors = new int[this.num_child_emitters];
        for (int j=0;j<this.num_child_emitters;j++) {
            GS60_JSON_Value jv_red,jv_grn,jv_blu;
            String f = new String(jv.get(j).get("Fname").getString());
            this.child_emitter_types[j] = GS60_Applet.static_applet.particle_mgr.lookupOrLoadEmitterType_Merged(f);
            this.child_emitter_colors[j] = Integer.MAX_VALUE;
            jv_red = jv.get(j).get("r");
            jv_grn = jv.get(j).get("g");
            jv_blu = jv.get(j).get("b");
            // Any one component present makes a full color, with missing ones taken as 0xff; r=255
            // and g=0 without b gives 0xFF0000 + 0 + 0xFF = 0xFF00FF.
            if (jv_red != null || jv_grn != null || jv_blu != null) {
                this.child_emitter_colors[j] = (((jv_red != null) ? jv_red.getInt() : 0xff) << 16) + 
                          (((jv_grn != null) ? jv_grn.getInt() : 0xff) << 8) + 
                          (((jv_blu != null) ? jv_blu.getInt() : 0xff)     );
            }
        }
    }
    

    jv = json.get("texture");
    if(jv != null) {
        String f = new String(jv.getString());
        texture = GS60_Applet.static_applet.particle_mgr.lookupTexture(f);
        // If the lookup fails, texture stays null and fp_texture_size stays at its earlier value.
        if (texture != null) { fp_texture_size = texture.getWidth() << 14; }   //#todo particle: make textures reference counted.  maybe make it possible nuke textures that are only referenced by the particle system, and temporarily allocate them long enough to read them.
    }

    
    // Each entry is a two-element array: index 0 is the affector name, index 1 the damping in
    // thousandths.
    jv = json.get("affectors");
    if(jv != null) {
        int count = json.get("affectors").numElements();
        num_affectors = 0;
        for (int j=0;j<count;j++) {
            GS60_JSON_Value jv2 = jv.get(j);
            affector_damping_factor[num_affectors] = (jv2.get(1).getInt() << 14) / 1000;
            affectors[num_affectors] = GS60_Applet.static_applet.particle_mgr.lookupAffector(jv2.get(0).getString());
            // The slot is claimed only when the name resolves, so an unresolved affector is
            // overwritten by the next entry instead of leaving a null gap.
            if (affectors[num_affectors] != null) { num_affectors++; }
            if (num_affectors >= 8) break;
        }
    }
    
    
    jv=json.get("parent");
    if(jv != null) {
        String f = new String(jv.getString());
        parent_petype = GS60_Applet.static_applet.particle_mgr.lookupOrLoadEmitterType_Raw(f);
    }
    
    // Each key that is present both sets or clears its bit and marks it in flags_specified; absent
    // keys leave both untouched.
    jv = json.get("flags");
    if(jv != null) {
        GS60_JSON_Value jv2;
        
        jv2 = jv.get("2D");
        if(jv2 != null) { if(jv2.getBoolean()) { flags |= 4; } else { flags &= ~4; }; flags_specified |= 4; }
        
        jv2 = jv.get("decal");
        if(jv2 != null) { if(jv2.getBoolean()) { flags |= 2; } else { flags &= ~2; }; flags_specified |= 2; }
        
        jv2 = jv.get("lit");
        if(jv2 != null) { if(jv2.getBoolean()) { flags |= 1; } else { flags &= ~1; }; flags_specified |= 1; }
        
        jv2 = jv.get("zero_starting_orientation");
        if(jv2 != null) { if(jv2.getBoolean()) { flags |= 8; } else { flags &= ~8; }; flags_specified |= 8; }
        
        jv2 = jv.get("reverse_velocity");
        if(jv2 != null) { if(jv2.getBoolean()) { flags |= 0x10; } else { flags &= ~0x10; }; flags_specified |= 0x10; }
        
        jv2 = jv.get("inherit_color");
        if(jv2 != null) { if(jv2.getBoolean()) { flags |= 0x20; } else { flags &= ~0x20; }; flags_specified |= 0x20; }
    }
        
    jv = json.get("emit_dist_min");
    if (jv != null) {
        // Thousandths times the screen scale factor; 500 gives (500<<14)/1000 = 8192, and with a
        // factor of 1024 that is (8192*1024)>>14 = 512 screen units. The long casts keep the
        // product from overflowing int.
        emission_distance_min = (int) ((((int)(((long)jv.getInt()<<14) / 1000L) * (long)(GS60_Applet.static_applet.particle_mgr.screen_size_scale_factor)) >> 14));
    }
    jv = json.get("emit_dist_inc");
    if (jv != null) {
        emission_distance_inc = (int) ((((int)(((long)jv.getInt()<<14) / 1000L) * (long)(GS60_Applet.static_applet.particle_mgr.screen_size_scale_factor)) >> 14));
    }
    jv = json.get("emit_fan_min");
    if (jv != null) {
        // Degrees to a 14-bit fraction of a full turn; 90 becomes (90<<14)/360 = 4096, a quarter
        // of 16384.
        emission_fan_min = (jv.getInt() << 14) / 360;
    }
    jv = json.get("emit_fan_inc");
    if (jv != null) {
        emission_fan_inc = (jv.getInt() << 14) / 360;
    }
    jv = json.get("emit_speed_min");
    if (jv != null) {
        // Scaled by the screen factor and divided by 60, the same frames-per-second rate the
        // duration conversions below use; 15 with a factor of 1024 gives 15360/60 = 256.
        emission_speed_min = (GS60_Applet.static_applet.particle_mgr.screen_size_scale_factor * jv.getInt()) / 60;
    }
    jv = json.get("emit_speed_inc");
    if (jv != null) {
        emission_speed_inc = (GS60_Applet.static_applet.particle_mgr.screen_size_scale_factor * jv.getInt()) / 60;
    }
    jv = json.get("emit_size_min");
    if (jv != null) {
        emission_size_min = (int) ((((int)(((long)jv.getInt()<<14) / 1000L) * (long)(GS60_Applet.static_applet.particle_mgr.screen_size_scale_factor)) >> 14));
    }
    jv = json.get("emit_size_inc");
    if (jv != null) {
        emission_size_inc = (int) ((((int)(((long)jv.getInt()<<14) / 1000L) * (long)(GS60_Applet.static_applet.particle_mgr.screen_size_scale_factor)) >> 14));
    }
        
    jv = json.get("emitter_waypoints");
    if(jv != null) {
        // A list of length zero allocates an empty array and leaves the count at 0, which
        // ValidateAndFillInTheBlanks later reports as error 7.
        num_emitter_waypoints = jv.numElements();
        emitter_waypoints = new GS60_PSys_ParticleEmitter_Waypoint[num_emitter_waypoints];
        for (int jj=0;jj<num_emitter_waypoints;jj++) { emitter_waypoints[jj] = new GS60_PSys_ParticleEmitter_Waypoint(); }
        // A single emitter waypoint starts at -1 unless the file gives a duration;
        // ValidateAndFillInTheBlanks turns -1 into 0 once it has marked the type permanent.
        if (num_emitter_waypoints == 1) emitter_waypoints[0].duration = -1;
    
        for (int j=0;j<num_emitter_waypoints;j++) {
            emitter_waypoints[j].num_allocated = num_emitter_waypoints;
            // The list is fetched again by key on each pass because jv is reused for the per-field
            // values inside this loop.
            GS60_JSON_Value jv_way = json.get("emitter_waypoints").get(j);
            
            jv = jv_way.get("duration");
            if (jv != null)
            {
                int val = jv.getInt();
                // Milliseconds to frames at 60 per second, with 8 ms added to round; 100 ms gives
                // (108*60)/1000 = 6 frames.
                emitter_waypoints[j].duration = ((val + 8) * 60 / 1000);  // round to closest frame
                // A nonzero duration that rounds to 0 is raised to 1 frame, so 5 ms becomes 1
                // rather than a zero duration, which only the last waypoint may have.
                if (emitter_waypoints[j].duration == 0 && val != 0) { emitter_waypoints[j].duration = 1; }
            }
            jv = jv_way.get("spawn_rate");
            // Scaled by 16384/3600 (3600 is 60*60); 120 gives (120<<14)/3600 = 546.
            if (jv != null) { emitter_waypoints[j].spawn_rate = (jv.getInt() << 14) / 3600; }  // spawn_rate is floor
            jv = jv_way.get("burst_chance");
            if (jv != null) { emitter_waypoints[j].burst_chance = (jv.getInt() << 14) / 3600; }
            jv = jv_way.get("burst_duration_min");
            if (jv != null) { emitter_waypoints[j].burst_duration_min = (jv.getInt() * 60) / 1000; if (emitter_waypoints[j].burst_duration_min < 1) { emitter_waypoints[j].burst_duration_min = 1; } }  // must be at least 1.  floor is ok.
            jv = jv_way.get("burst_duration_inc");
            // Floor of milliseconds to frames; unlike burst_duration_min, 0 is allowed here.
            if (jv != null) { emitter_waypoints[j].burst_duration_inc = (jv.getInt() * 60) / 1000; }
        }
    }
        
    jv = json.get("particle_waypoints");
    if(jv != null) {
        num_particle_waypoints = jv.numElements();
        particle_waypoints = new GS60_PSys_Particle_Waypoint[num_particle_waypoints];
        for (int jj=0;jj<num_particle_waypoints;jj++) { particle_waypoints[jj] = new GS60_PSys_Particle_Waypoint(); }
    
        for (int j=0;j<num_particle_waypoints;j++) {
            particle_waypoints[j].num_allocated = num_particle_waypoints;
            // Fetched again by key for the same reason as the emitter list: jv is overwritten
            // inside this loop.
            GS60_JSON_Value jv_way = json.get("particle_waypoints").get(j);
            
            jv = jv_way.get("duration");
            // Floor of milliseconds to frames; 50 ms gives 3000/1000 = 3 frames.
            if (jv != null) { particle_waypoints[j].duration = (jv.getInt() * 60) / 1000; }  // duration is floor
            jv = jv_way.get("rpm");
            // 60 gives ((60<<14)*32)/60/60 = 31457280/3600 = 8738.
            if (jv != null) { particle_waypoints[j].rpf = ((jv.getInt() << 14) * 32) / 60 / 60; }
            jv = jv_way.get("scale");
            // Thousandths to 14-bit fixed point; 1500 gives 24576, i.e. 1.5.
            if (jv != null) { particle_waypoints[j].scale = (jv.getInt() << 14) / 1000; }
            jv = jv_way.get("r");
            // Color and alpha components are stored as given, with no scaling.
            if (jv != null) { particle_waypoints[j].color_red = jv.getInt(); }
            jv = jv_way.get("g");
            if (jv != null) { particle_waypoints[j].color_grn = jv.getInt(); }
            jv = jv_way.get("b");
            if (jv != null) { particle_waypoints[j].color_blu = jv.getInt(); }
            jv = jv_way.get("a");
            if (jv != null) { particle_waypoints[j].alpha = jv.getInt(); }
            
            jv = jv_way.get("wp_hit_emitter");
            if (jv != null) {
                GS60_JSON_Value json_fname = jv.get("Fname");
                if( json_fname != null) {
                    String f = new String(json_fname.getString());
                    // The type to spawn when a particle reaches this waypoint, looked up the same
                    // way as child emitters.
                    particle_waypoints[j].wp_hit_pe_type = GS60_Applet.static_applet.particle_mgr.lookupOrLoadEmitterType_Merged(f);
                    if (particle_waypoints[j].wp_hit_pe_type == null) { }  // load failure doesn't become an error here
                }
            }
        }
    }
    
    
    
    // #todo particle: test to make sure blueprint doesn't set anything impossible (like 16 affectors or too many waypoints)
    
    
    // a type with a parent can't also embed child emitters
    if(parent_petype != null && child_emitter_types != null) { load_error_code = 5; }

}
    
    
    
    // merges 'this' emitter type (after its parent chain) into merge_into
    void MergeInto(GS60_PSys_ParticleEmitterType merge_into, int num_eway, int num_pway)
    {
        // if 'this' emitter type has a parent, load it, apply changes over it, and save that
        if (this.load_error_code != 0)
        {
            // A failed source marks the target as failed, and every caller further down the chain
            // returns on seeing it.
            merge_into.load_error_code = 4;
            return;
        }

        // calling code might call in same exact advertised size but if blueprint allocated itself to be bigger than that size use whatever blueprint allocated to avoid destructive truncation
        if (num_eway < this.num_emitter_waypoints) { num_eway = this.num_emitter_waypoints; }
        // Each level raises the counts to its own before recursing, so the root allocates for the
        // largest waypoint count anywhere in the chain and the copy loops below never index past
        // the target arrays.
        if (num_pway < this.num_particle_waypoints) { num_pway = this.num_particle_waypoints; }

        
        
        // Recursing first means the root's values land in the target first and each descendant
        // overrides them, so the file being merged wins over all its ancestors.
        if (this.parent_petype != null)
        {
            this.parent_petype.MergeInto(merge_into, num_eway, num_pway);
            if (merge_into.load_error_code != 0) { return; }
        }
        else
        {
            // if i don't have parent, allocate some space in the blueprint so we have a place to store merges
            if (merge_into.emitter_waypoints != null && merge_into.emitter_waypoints[0].num_allocated < num_eway) { merge_into.emitter_waypoints = null; }
            // With a count of 0 and no existing array, the target keeps a null array and a count
            // of 0.
            if (num_eway > 0 && merge_into.emitter_waypoints == null)
            {
                merge_into.emitter_waypoints = new GS60_PSys_ParticleEmitter_Waypoint[num_eway];
                for (int jj=0;jj<num_eway;jj++) { merge_into.emitter_waypoints[jj] = new GS60_PSys_ParticleEmitter_Waypoint(); }
                for (int j=0;j<num_eway;j++) { merge_into.emitter_waypoints[j].num_allocated = num_eway; }
            }
            merge_into.num_emitter_waypoints = num_eway;
    
            if (merge_into.particle_waypoints != null && merge_into.particle_waypoints[0].num_allocated < num_pway) { merge_into.particle_waypoints = null; }
            if (num_pway > 0 && merge_into.particle_waypoints == null)
            {
                merge_into.particle_waypoints = new GS60_PSys_Particle_Waypoint[num_pway];
                for (int jj=0;jj<num_pway;jj++) { merge_into.particle_waypoints[jj] = new GS60_PSys_Particle_Waypoint(); }
                for (int j=0;j<num_pway;j++) { merge_into.particle_waypoints[j].num_allocated = num_pway; }
            }
            merge_into.num_particle_waypoints = num_pway;
        }
    
        for (int j=0;j<num_affectors;j++)
        {
            boolean found = false;
            for (int k=0;k<merge_into.num_affectors;k++)
            {
                // Affectors are matched by reference, so a descendant listing the same affector
                // replaces its damping instead of adding a second slot.
                if (this.affectors[j] == merge_into.affectors[k])
                {
                    found = true;
                    merge_into.affector_damping_factor[k] = this.affector_damping_factor[j];
                    break;
                }
            }
            // New affectors beyond the eighth are dropped without an error.
            if (!found && merge_into.num_affectors < 8)
            {
                merge_into.affectors[merge_into.num_affectors] = this.affectors[j];
                merge_into.affector_damping_factor[merge_into.num_affectors] = this.affector_damping_factor[j];
                merge_into.num_affectors++;
            }
        }
        
        
        // Sets the bits this level specified as on; with flags 001, specified 011 and target 110,
        // the target becomes 111.
        merge_into.flags |= (this.flags & this.flags_specified);
        // Then clears the bits it specified as off; continuing the example, ~001 & 011 = 010, so
        // the target ends as 101.
        merge_into.flags &= ~((~this.flags) & this.flags_specified);
        
    
        // Only values this level actually specified overwrite the target; unspecified ones leave
        // the ancestor's value in place.
        if (spawn_style != Integer.MAX_VALUE) { merge_into.spawn_style = spawn_style; }
        if (emission_geometry != Integer.MAX_VALUE) { merge_into.emission_geometry = emission_geometry; }
        if (emission_distance_min != Integer.MAX_VALUE) { merge_into.emission_distance_min = emission_distance_min; }
        if (emission_distance_inc != Integer.MAX_VALUE) { merge_into.emission_distance_inc = emission_distance_inc; }
        if (emission_fan_min != Integer.MAX_VALUE) { merge_into.emission_fan_min = emission_fan_min; }
        if (emission_fan_inc != Integer.MAX_VALUE) { merge_into.emission_fan_inc = emission_fan_inc; }
        if (emission_direction_type != Integer.MAX_VALUE) { merge_into.emission_direction_type = emission_direction_type; }
        if (emission_speed_min != Integer.MAX_VALUE) { merge_into.emission_speed_min = emission_speed_min; }
        if (emission_speed_inc != Integer.MAX_VALUE) { merge_into.emission_speed_inc = emission_speed_inc; }
        if (emission_size_min != Integer.MAX_VALUE) { merge_into.emission_size_min = emission_size_min; }
        if (emission_size_inc != Integer.MAX_VALUE) { merge_into.emission_size_inc = emission_size_inc; }
            
        if (texture != null) { merge_into.texture = texture; }
        if (texture != null) { merge_into.fp_texture_size = fp_texture_size; }
        
        // A child list replaces the target's list whole rather than merging entry by entry; the
        // arrays are new but the referenced emitter types are shared.
        if(child_emitter_types != null) {
            merge_into.num_child_emitters = num_child_emitters;
            merge_into.child_emitter_types = new GS60_PSys_ParticleEmitterType[num_child_emitters];
            merge_into.child_emitter_colors = new int[num_child_emitters];
            for (int j=0;j<num_child_emitters;j++) {
                merge_into.child_emitter_types[j] = this.child_emitter_types[j];
                merge_into.child_emitter_colors[j] = this.child_emitter_colors[j];
            }
        }
        


        // Waypoints merge by index, so this level's entry j overrides the target's entry j field
        // by field.
        if (emitter_waypoints != null && merge_into.emitter_waypoints != null)   // would be cool to make this compile time swappable with macro
        {
            for (int j=0;j<this.num_emitter_waypoints;j++)
            {
                if (this.emitter_waypoints[j].duration != Integer.MAX_VALUE ) { merge_into.emitter_waypoints[j].duration = this.emitter_waypoints[j].duration; }
                if (this.emitter_waypoints[j].spawn_rate != Integer.MAX_VALUE ) { merge_into.emitter_waypoints[j].spawn_rate = this.emitter_waypoints[j].spawn_rate; }
                if (this.emitter_waypoints[j].burst_chance != Integer.MAX_VALUE ) { merge_into.emitter_waypoints[j].burst_chance = this.emitter_waypoints[j].burst_chance; }
                if (this.emitter_waypoints[j].burst_duration_min != Integer.MAX_VALUE ) { merge_into.emitter_waypoints[j].burst_duration_min = this.emitter_waypoints[j].burst_duration_min; }
                if (this.emitter_waypoints[j].burst_duration_inc != Integer.MAX_VALUE ) { merge_into.emitter_waypoints[j].burst_duration_inc = this.emitter_waypoints[j].burst_duration_inc; }
            }
        }
        if (particle_waypoints != null && merge_into.particle_waypoints != null)
        {
            for (int j=0;j<this.num_particle_waypoints;j++)
            {
                if (this.particle_waypoints[j].duration != Integer.MAX_VALUE ) { merge_into.particle_waypoints[j].duration = this.particle_waypoints[j].duration; }
                if (this.particle_waypoints[j].color_red != Integer.MAX_VALUE ) { merge_into.particle_waypoints[j].color_red = this.particle_waypoints[j].color_red; }
                if (this.particle_waypoints[j].color_grn != Integer.MAX_VALUE ) { merge_into.particle_waypoints[j].color_grn = this.particle_waypoints[j].color_grn; }
                if (this.particle_waypoints[j].color_blu != Integer.MAX_VALUE ) { merge_into.particle_waypoints[j].color_blu = this.particle_waypoints[j].color_blu; }
                if (this.particle_waypoints[j].alpha != Integer.MAX_VALUE ) { merge_into.particle_waypoints[j].alpha = this.particle_waypoints[j].alpha; }
                if (this.particle_waypoints[j].scale != Integer.MAX_VALUE ) { merge_into.particle_waypoints[j].scale = this.particle_waypoints[j].scale; }
                if (this.particle_waypoints[j].rpf != Integer.MAX_VALUE ) { merge_into.particle_waypoints[j].rpf = this.particle_waypoints[j].rpf; }
                if (this.particle_waypoints[j].wp_hit_pe_type
                    != null) { merge_into.particle_waypoints[j].wp_hit_pe_type = this.particle_waypoints[j].wp_hit_pe_type; }
            }
        }

        // Reached only when every level of the chain succeeded.
        merge_into.load_error_code = 0;
    }
    
    /**
     * Must run after merging, because it checks the merged waypoint counts and fills in only what
     * no level of the chain specified.
     */
    void ValidateAndFillInTheBlanks()
    {
        // A failed load or merge is left as is, keeping its original error code.
        if (load_error_code != 0) { return; }
        
        // A type with children is returned as is, without defaults or deltas being filled in.
        if (num_child_emitters > 0) { return; } // emitter types made of child emitters are not validated here
        
        // Particle waypoints are checked first, so a type missing both reports 6.
        if (num_particle_waypoints == 0) { load_error_code = 6; return; }
        else if (num_emitter_waypoints == 0) { load_error_code = 7; return; }
        
        if (spawn_style == Integer.MAX_VALUE) { spawn_style = 0; }
        if (emission_geometry == Integer.MAX_VALUE) { emission_geometry = 0; }
        if (emission_direction_type == Integer.MAX_VALUE) { emission_direction_type = 0; }
        // With no distance given, the default is a tenth of the screen scale factor, while the
        // size default below is the full factor.
        if (emission_distance_min == Integer.MAX_VALUE) { emission_distance_min = GS60_Applet.static_applet.particle_mgr.screen_size_scale_factor/10; }
        if (emission_distance_inc == Integer.MAX_VALUE) { emission_distance_inc = 0; }
        if (emission_fan_min == Integer.MAX_VALUE) { emission_fan_min = 0; }
        if (emission_fan_inc == Integer.MAX_VALUE) { emission_fan_inc = 0; }
        if (emission_speed_min == Integer.MAX_VALUE) { emission_speed_min = 0; }
        if (emission_speed_inc == Integer.MAX_VALUE) { emission_speed_inc = 0; }
        if (emission_size_min == Integer.MAX_VALUE) { emission_size_min = GS60_Applet.static_applet.particle_mgr.screen_size_scale_factor; }
        if (emission_size_inc == Integer.MAX_VALUE) { emission_size_inc = 0; }
        
        // Only the single-waypoint case gets a -1 duration from Load, and this flag lets the
        // last-waypoint check accept that -1.
        if (num_emitter_waypoints == 1) { permanent = true; }
        
        
        for (int j=0;j<num_particle_waypoints;j++)
        {
            // the last particle waypoint must have a zero duration
            if (j == num_particle_waypoints - 1) { if (particle_waypoints[j].duration == Integer.MAX_VALUE) { particle_waypoints[j].duration = 0; } if (particle_waypoints[j].duration != 0) { load_error_code = 8; return; } }
        
            // if there is more than one particle waypoint, all but the last have to have a real duration
            if (j != num_particle_waypoints - 1) { if (particle_waypoints[j].duration == Integer.MAX_VALUE) { load_error_code = 9; return; } }
            
            
            // The first waypoint defaults to opaque white at scale 1.0 with no rotation; later
            // waypoints inherit each unset value from the one before, so a value carries forward
            // until changed.
            if (j == 0)
            {
                if (particle_waypoints[j].color_red == Integer.MAX_VALUE) { particle_waypoints[j].color_red = 255; }
                if (particle_waypoints[j].color_grn == Integer.MAX_VALUE) { particle_waypoints[j].color_grn = 255; }
                if (particle_waypoints[j].color_blu == Integer.MAX_VALUE) { particle_waypoints[j].color_blu = 255; }
                if (particle_waypoints[j].alpha == Integer.MAX_VALUE) { particle_waypoints[j].alpha = 255; }
                if (particle_waypoints[j].scale == Integer.MAX_VALUE) { particle_waypoints[j].scale = 16384; }
                if (particle_waypoints[j].rpf == Integer.MAX_VALUE) { particle_waypoints[j].rpf = 0; }
            }
            else
            {
                if (particle_waypoints[j].color_red == Integer.MAX_VALUE) { particle_waypoints[j].color_red = particle_waypoints[j-1].color_red; }
                if (particle_waypoints[j].color_grn == Integer.MAX_VALUE) { particle_waypoints[j].color_grn = particle_waypoints[j-1].color_grn; }
                if (particle_waypoints[j].color_blu == Integer.MAX_VALUE) { particle_waypoints[j].color_blu = particle_waypoints[j-1].color_blu; }
                if (particle_waypoints[j].alpha == Integer.MAX_VALUE) { particle_waypoints[j].alpha = particle_waypoints[j-1].alpha; }
                if (particle_waypoints[j].scale == Integer.MAX_VALUE) { particle_waypoints[j].scale = particle_waypoints[j-1].scale; }
                if (particle_waypoints[j].rpf == Integer.MAX_VALUE) { particle_waypoints[j].rpf = particle_waypoints[j-1].rpf; }
            }
        
            // fills in the per-frame deltas of the previous waypoint
            if (j > 0)
            {
                // Deltas are stored on the earlier waypoint of each pair, so the last waypoint
                // never gets any here.
                if (particle_waypoints[j-1].duration != 0)
                {
                    // Shift binds looser than minus, so the color difference is shifted into
                    // 14-bit fixed point before dividing; red 255 to 0 over 30 frames gives
                    // (-255<<14)/30 = -139264.
                    particle_waypoints[j-1].delta_red = (particle_waypoints[j].color_red - particle_waypoints[j-1].color_red << 14) / particle_waypoints[j-1].duration;
                    particle_waypoints[j-1].delta_grn = (particle_waypoints[j].color_grn - particle_waypoints[j-1].color_grn << 14) / particle_waypoints[j-1].duration;
                    particle_waypoints[j-1].delta_blu = (particle_waypoints[j].color_blu - particle_waypoints[j-1].color_blu << 14) / particle_waypoints[j-1].duration;
                    particle_waypoints[j-1].delta_alpha = (particle_waypoints[j].alpha - particle_waypoints[j-1].alpha << 14) / particle_waypoints[j-1].duration;
                    // Scale and rpf are already fixed point, so their differences are divided by
                    // the duration without shifting.
                    particle_waypoints[j-1].delta_scale = (particle_waypoints[j].scale - particle_waypoints[j-1].scale) / particle_waypoints[j-1].duration;
                    particle_waypoints[j-1].delta_rpf = (particle_waypoints[j].rpf - particle_waypoints[j-1].rpf) / particle_waypoints[j-1].duration;
            
                    // A waypoint whose three color deltas all come out 0, including tiny changes
                    // truncated by the division, is marked fixed color.
                    if (particle_waypoints[j-1].delta_red == 0 && particle_waypoints[j-1].delta_grn == 0 && particle_waypoints[j-1].delta_blu == 0) {particle_waypoints[j-1].fixed_color = true; }
                }
                else
                {
                    // A zero duration gets no deltas at all and is treated as fixed color.
                    particle_waypoints[j-1].fixed_color = true;
                }
            }
        }
        
        
        for (int j=0;j<num_emitter_waypoints;j++)
        {
            // the last emitter waypoint must have a zero duration
            if (j == num_emitter_waypoints - 1) { if (emitter_waypoints[j].duration == Integer.MAX_VALUE || (permanent && emitter_waypoints[j].duration == -1)) { emitter_waypoints[j].duration = 0; } if (emitter_waypoints[j].duration != 0) { load_error_code = 8; return; } }
        
            // For the last waypoint this can no longer fire, since its duration was just resolved;
            // for earlier ones an unset duration is error 9.
            if ((emitter_waypoints[j].duration == Integer.MAX_VALUE)) { load_error_code = 9; return; }
            
            if (j == 0)
            {
                // Spawn rate has no default: the first waypoint must give one, and later ones
                // inherit it.
                if (emitter_waypoints[j].spawn_rate == Integer.MAX_VALUE) { load_error_code = 10; return; }
                // Burst values default to a chance of 16384, i.e. 1.0, lasting 1 frame with no
                // random extra.
                if (emitter_waypoints[j].burst_chance == Integer.MAX_VALUE) { emitter_waypoints[j].burst_chance = 16384; }
                if (emitter_waypoints[j].burst_duration_min == Integer.MAX_VALUE) { emitter_waypoints[j].burst_duration_min = 1; }
                if (emitter_waypoints[j].burst_duration_inc == Integer.MAX_VALUE) { emitter_waypoints[j].burst_duration_inc = 0; }
            }
            else
            {
                if (emitter_waypoints[j].spawn_rate == Integer.MAX_VALUE) { emitter_waypoints[j].spawn_rate = emitter_waypoints[j-1].spawn_rate; }
                if (emitter_waypoints[j].burst_chance == Integer.MAX_VALUE) { emitter_waypoints[j].burst_chance = emitter_waypoints[j-1].burst_chance; }
                if (emitter_waypoints[j].burst_duration_min == Integer.MAX_VALUE) { emitter_waypoints[j].burst_duration_min = emitter_waypoints[j-1].burst_duration_min; }
                if (emitter_waypoints[j].burst_duration_inc == Integer.MAX_VALUE) { emitter_waypoints[j].burst_duration_inc = emitter_waypoints[j-1].burst_duration_inc; }
            }
        }
    }
}
