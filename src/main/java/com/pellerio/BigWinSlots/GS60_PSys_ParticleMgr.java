/*
 * Runs the particle system: it loads affectors from pe_affectors.json, caches raw and merged
 * emitter types and textures by name, and keeps live emitters in a singly linked list with free
 * lists for recycled emitters and particles. Callers run oneTimeInit_Engine, then
 * oneTimeInit_PROJ_SetSize to rescale the affectors, then create emitters by type file name and
 * drive them with process and render over a category range. Emitters are addressed by positive
 * IDs, and each lookup walks the live list. release unlinks every list and drops the applet.
 */
package com.pellerio.BigWinSlots;

class GS60_PSys_ParticleMgr
{
	public GS60_Applet applet = null;

	/**
	 * Raw types are kept as loaded; merged types are built from them. Both lists also keep failed
	 * entries, so a bad file is attempted only once.
	 */
	GS60_PSys_ParticleEmitterType first_pe_type__raw = null;
	GS60_PSys_ParticleEmitterType first_pe_type__merged = null;
	/**
	 * New emitters are pushed at the head, so the list runs newest first.
	 */
	GS60_PSys_ParticleEmitter first_pe = null;
	GS60_PSys_ParticleEmitter first_pe_DEAD = null;
	GS60_PSys_Particle first_p_DEAD = null;
	/**
	 * 1 << 14 = 16384 stands for 1.0 in this 14-bit fixed-point format.
	 */
	public int screen_size_scale_factor = 1 << 14;
	int next_emitter_id = 1;	// ID's must be non-zero (0 is reserved for error)

	GS60_PSys_Affector first_p_affector = null;
	GS60_PSys_ParticleTexture first_texture = null;

	int allocated_particle_count__DEBUG = 0;

	void oneTimeInit_Engine(GS60_Applet _applet)
	{
		applet = _applet;
		oneTimeInit_Engine_ParseAffectors();
	}

	/**
	 * Entries missing a name, type or magnitude are skipped; only types 0 and 1 are kept.
	 */
	void oneTimeInit_Engine_ParseAffectors()
	{
		GS60_JSON_Reader reader = new GS60_JSON_Reader();
		// When ParseFile returns null, no affectors are loaded.
		final GS60_JSON_Value json = reader.ParseFile("/pe_affectors.json");
		if (json != null)
		{
			int num_affectors = json.get("affectors").numElements();
			for (int i = 0; i < num_affectors; i++)
			{
				boolean failed = true;
				final GS60_PSys_Affector affector = new GS60_PSys_Affector();
				GS60_JSON_Value jva = json.get("affectors").get(i);
				GS60_JSON_Value jv;

				jv = jva.get("name");
				if (jv != null) {affector.name = new String(jv.getString());}
				else {continue;}

				jv = jva.get("type");
				if (jv != null) {affector.type = jv.getInt();}
				else {continue;}

				jv = jva.get("magnitude");
				// Magnitude becomes fixed point divided by 1000 then 60, for example 600: 600 <<
				// 14 = 9830400, divided by 1000 gives 9830, divided by 60 gives 163.
				if (jv != null) {affector.magnitude = (jv.getInt() << 14) / 1000 / 60;}
				else {continue;}

				failed = false;

				switch (affector.type)
				{
				case 0:
				case 1:
					break;

				case 2:
					failed = true;
					break;

				default:
					failed = true;
				}

				if (failed == false)
				{
					// Head insertion reverses the file order, so for duplicate names
					// lookupAffector finds the entry that appears last in the file.
					affector.next = first_p_affector;
					first_p_affector = affector;
				}
			}
		}
	}

	/**
	 * Destroys the live emitters, then unlinks each cached list; emptying the particle free list
	 * also counts down the allocation counter.
	 */
	void release()
	{
		destroyAll();

		while (first_pe_type__raw != null)
		{
			GS60_PSys_ParticleEmitterType pe_type = first_pe_type__raw;
			first_pe_type__raw=first_pe_type__raw.next;
		}

		while (first_pe_type__merged != null)
		{
			GS60_PSys_ParticleEmitterType pe_type = first_pe_type__merged;
			first_pe_type__merged = first_pe_type__merged.next;
		}

		while (first_p_affector != null)
		{
			GS60_PSys_Affector affector = first_p_affector;
			first_p_affector = first_p_affector.next;
		}

		while (first_texture != null)
		{
			GS60_PSys_ParticleTexture p_txtr = first_texture;
			first_texture = first_texture.next;
		}

		while (first_pe_DEAD != null)
		{
			GS60_PSys_ParticleEmitter pe = first_pe_DEAD;
			first_pe_DEAD = first_pe_DEAD.next;
		}

		while (first_p_DEAD != null)
		{
			GS60_PSys_Particle p = first_p_DEAD;
			first_p_DEAD = first_p_DEAD.next;
			allocated_particle_count__DEBUG--;
		}
		if (allocated_particle_count__DEBUG != 0)
		{
		}
		applet = null;
	}

	/**
	 * Example: our_size 540 with reference_size 1080 gives (540 << 14) / 1080 = 8192, which halves
	 * type 0 magnitudes. Call this once only, because a second call rescales magnitudes that are
	 * already scaled; a zero reference_size throws.
	 */
	void oneTimeInit_PROJ_SetSize(int our_size, int reference_size)
	{
		screen_size_scale_factor = (our_size << 14) / reference_size;
		GS60_PSys_Affector affector = first_p_affector;
		while (affector != null)
		{
			affector.adjustForScaleFactor(screen_size_scale_factor);
			affector = affector.next;
		}
	}

	/**
	 * Unlinks pe and calls its destroy; if pe is not in the list, nothing happens. The list must
	 * be non-empty.
	 */
	void destroyEmitter(GS60_PSys_ParticleEmitter pe)
	{
		if (first_pe != pe)
		{
			GS60_PSys_ParticleEmitter temp_pe = first_pe;
			while (temp_pe.next != null)
			{
				if (temp_pe.next == pe)
				{
					temp_pe.next = temp_pe.next.next;
					pe.destroy();
					return;
				}
				temp_pe = temp_pe.next;
			}
		}
		else
		{
			first_pe = first_pe.next;
			pe.destroy();
		}
	}
	/**
	 * An unknown ID is ignored.
	 */
	void destroyEmitter(int emitter_id)
	{
		GS60_PSys_ParticleEmitter pe;
		pe = lookupEmitter(emitter_id);
		if (pe != null)
		{
			destroyEmitter(pe);
		}
	}

	void destroyAll()
	{
		while (first_pe != null)
		{
			GS60_PSys_ParticleEmitter pe = first_pe;
			first_pe = first_pe.next;
			pe.destroy();
		}
	}

	/**
	 * Overwrites pe.next, so pe must already be unlinked from the live list.
	 */
	void recycle(GS60_PSys_ParticleEmitter pe)
	{
		pe.next = first_pe_DEAD;
		first_pe_DEAD = pe;
	}

	void recycle(GS60_PSys_Particle p)
	{
		p.next = first_p_DEAD;
		first_p_DEAD = p;
	}

	/**
	 * When the free list is empty, it is refilled with 32 new particles at once.
	 */
	GS60_PSys_Particle allocateParticle()
	{
		if (first_p_DEAD == null)
		{
			for (int j = 32; j > 0; j--)
			{
				allocated_particle_count__DEBUG++;
				first_p_DEAD = new GS60_PSys_Particle(first_p_DEAD);
			}
		}
		GS60_PSys_Particle retval = first_p_DEAD;
		first_p_DEAD = retval.next;
		return (retval);
	}

	void processSingleEmitter(int emitter_id, int delta_msec)
	{
		GS60_PSys_ParticleEmitter pe;
		pe = lookupEmitter(emitter_id);
		if (pe != null)
		{
			processSingleEmitter(pe, delta_msec);
		}
	}

	/**
	 * When process returns true, the emitter is unlinked and pushed onto the free emitter list
	 * without calling destroy, so createNewEmitter can reuse it.
	 */
	void processSingleEmitter(GS60_PSys_ParticleEmitter pe, int delta_msec)
	{
  		boolean remove_me = pe.process(delta_msec);
  		if (remove_me)
  		{
  			if (first_pe != pe)
  			{
  				GS60_PSys_ParticleEmitter temp_pe = first_pe;
  				while (temp_pe != null)
  				{
  					if (temp_pe.next == pe)
  					{
  						temp_pe.next = pe.next;
  						break;
  					}
  					temp_pe = temp_pe.next;
  				}
  			}
  			else
  			{
  				first_pe = pe.next;
  			}
  			recycle(pe);
		}
	}

	void renderSingleEmitter(int emitter_id, int camera_x, int camera_y)
	{
		GS60_PSys_ParticleEmitter pe;
		pe = lookupEmitter(emitter_id);
		if (pe != null)
		{
			renderSingleEmitter(pe, camera_x, camera_y);
		}
	}

	void renderSingleEmitter(GS60_PSys_ParticleEmitter pe, int camera_x, int camera_y)
	{
		pe.render(camera_x, camera_y);
	}

	void forceBurst(GS60_PSys_ParticleEmitter pe)
	{
		pe.forceBurst();
	}

	void forceBurst(int emitter_id)
	{
		GS60_PSys_ParticleEmitter pe;
		pe = lookupEmitter(emitter_id);
		if (pe != null)
		{
			pe.forceBurst();
		}
	}

	void suspendEmitter(GS60_PSys_ParticleEmitter pe, int suspend_id, boolean suspend)
	{
		pe.suspend(suspend_id, suspend);
	}

	void suspendEmitter(int emitter_id, int suspend_id, boolean suspend)
	{
		GS60_PSys_ParticleEmitter pe;
		pe = lookupEmitter(emitter_id);
		if (pe != null)
		{
			pe.suspend(suspend_id, suspend);
		}
	}

	void process(int min_category, int max_category, int delta_msec)
	{
  		GS60_PSys_ParticleEmitter pe = first_pe;
  		while (pe != null)
  		{
  			// The next pointer is captured first, because processing may unlink and recycle pe,
  			// which overwrites pe.next.
  			GS60_PSys_ParticleEmitter next_pe = pe.next;
  			// Both category bounds are inclusive.
  			if (pe.category >= min_category && pe.category <= max_category)
  			{
	  			processSingleEmitter(pe, delta_msec);
  			}
  			pe = next_pe;
  		}
	}

	void render(int min_category, int max_category, int camera_x, int camera_y)
  	{
  		GS60_PSys_ParticleEmitter pe = first_pe;
  		while (pe != null)
  		{
  			if (pe.category >= min_category && pe.category <= max_category)
  			{
  				renderSingleEmitter(pe, camera_x, camera_y);
  			}
  			pe = pe.next;
  		}
	}

	/**
	 * Needs an exact name match; returns null when no affector matches.
	 */
	GS60_PSys_Affector lookupAffector(final String affector_name)
	{
		GS60_PSys_Affector affector = first_p_affector;
		while (affector != null)
		{
			if (affector_name.compareTo(affector.name) == 0) {return (affector);}
			affector = affector.next;
		}
		return null;
	}

	/**
	 * Returns null for a type that failed to load. The new entry is linked before Load runs, so a
	 * failure stays cached and later calls return null without retrying.
	 */
	GS60_PSys_ParticleEmitterType lookupOrLoadEmitterType_Raw(final String emitter_type_fname)
	{
		final GS60_PSys_ParticleEmitterType retval;
		GS60_PSys_ParticleEmitterType pe_type;

		pe_type = first_pe_type__raw;
		while (pe_type != null)
		{
			if (emitter_type_fname.compareTo(pe_type.fname) == 0)
			{
				// This emitter type exists in the list.
				if (pe_type.load_error_code == 0)
				{
					retval = pe_type;
				}
				else
				{
					retval = null;
				}
				return (retval);
			}
			pe_type = pe_type.next;
		}

		pe_type = new GS60_PSys_ParticleEmitterType(emitter_type_fname);

		pe_type.next = first_pe_type__raw;
		first_pe_type__raw = pe_type;

		pe_type.Load(emitter_type_fname);
		if (pe_type.load_error_code == 0)
		{
			retval = pe_type;
		}
		else
		{
			// We failed to load.
			retval = null;
		}
		return (retval);
	}

	/**
	 * Built from the raw type of the same file name; if the raw load fails, the merged entry gets
	 * error code 4 and stays cached as failed.
	 */
	GS60_PSys_ParticleEmitterType lookupOrLoadEmitterType_Merged(final String emitter_type_fname)
	{
		final GS60_PSys_ParticleEmitterType retval;
		GS60_PSys_ParticleEmitterType pe_type;

		pe_type = first_pe_type__merged;
		while (pe_type != null)
		{
			if (emitter_type_fname.compareTo(pe_type.fname) == 0)
			{
				// This merged emitter type exists in the list.
				if (pe_type.load_error_code == 0)
				{
					retval = pe_type;
				}
				else
				{
					retval = null;
				}
				return (retval);
			}
			pe_type = pe_type.next;
		}

		pe_type = new GS60_PSys_ParticleEmitterType(emitter_type_fname);

		pe_type.next = first_pe_type__merged;
		first_pe_type__merged = pe_type;

		GS60_PSys_ParticleEmitterType pe_type__raw = lookupOrLoadEmitterType_Raw(emitter_type_fname);
		if (pe_type__raw == null || pe_type__raw.load_error_code != 0)
		{
			pe_type.load_error_code = 4;
		}
		else
		{
			pe_type__raw.MergeInto(pe_type, 0, 0);
			pe_type.ValidateAndFillInTheBlanks();
		}

		if (pe_type.load_error_code == 0)
		{
			retval = pe_type;
		}
		else
		{
			// We failed to load.
			retval = null;
		}
		return (retval);
	}

	/**
	 * Reuses a free emitter when one exists and assigns the next ID; returns null for a missing or
	 * failed type. The emitter is not linked into the live list.
	 */
	GS60_PSys_ParticleEmitter createNewEmitter_DontAddToList_ENGINE_USE_ONLY(GS60_PSys_ParticleEmitterType pe_type, int category, int zbias)
	{
		GS60_PSys_ParticleEmitter retval = null;
		if (pe_type != null)
		{
			if (pe_type.load_error_code == 0)
			{
				if (first_pe_DEAD != null) {retval = first_pe_DEAD; first_pe_DEAD = retval.next;}
				else {retval = new GS60_PSys_ParticleEmitter(applet);}
				retval.init(pe_type, category, zbias, next_emitter_id++);
			}
		}
		return (retval);
	}

	/**
	 * Returns the new emitter's ID, or 0 on any failure.
	 */
	int createNewEmitter_AndAddToList(GS60_PSys_ParticleEmitterType pe_type, int category, int zbias)
	{
		if (pe_type != null)
		{
			if (pe_type.load_error_code == 0)
			{
				GS60_PSys_ParticleEmitter pe;
				pe = createNewEmitter_DontAddToList_ENGINE_USE_ONLY(pe_type, category, zbias);
				if (pe != null)
				{
					pe.next = first_pe;
					first_pe = pe;
					return (pe.pe_id);
				}
			}
		}
		return (0);
	}

	/**
	 * Goes through the merged-type cache, so each type file is loaded and merged only once.
	 */
	int createNewEmitter_AndAddToList(final String emitter_type_fname, int category, int zbias)
	{
		GS60_PSys_ParticleEmitterType pe_type;
		pe_type = lookupOrLoadEmitterType_Merged(emitter_type_fname);
		return (createNewEmitter_AndAddToList(pe_type, category, zbias));
	}

	/**
	 * Returns null for unknown IDs, including 0.
	 */
	GS60_PSys_ParticleEmitter lookupEmitter(int pe_id)
	{
		GS60_PSys_ParticleEmitter pe = first_pe;
		while (pe != null)
		{
			if (pe.pe_id == pe_id)
			{
				return (pe);
			}
			pe = pe.next;
		}
		return (null);
	}

	/**
	 * Each name is cached on first lookup; if no image existed then, the entry keeps a null
	 * texture and later lookups return null without checking again.
	 */
	GS60_Android_Image lookupTexture(final String texture_fname)
	{
		GS60_PSys_ParticleTexture p_txtr = first_texture;
		while (p_txtr != null)
		{
			if (texture_fname.compareTo(p_txtr.texture_name) == 0)
			{
				return (p_txtr.texture);
			}
			p_txtr = p_txtr.next;
		}
		p_txtr = new GS60_PSys_ParticleTexture();
		p_txtr.texture_name = texture_fname;
		p_txtr.next = first_texture;
		first_texture = p_txtr;
    	if (GS60_Android_Image.ImageExists(texture_fname))
    	{
    		p_txtr.texture = new GS60_Android_Image();
    		if (p_txtr.texture == null)
	    	{
    			p_txtr.texture = new GS60_Android_Image();
	    	}
    		p_txtr.texture.LoadImage(texture_fname);
    	}
		return (p_txtr.texture);
	}

	/**
	 * Releases and reloads every cached texture, including names whose image was missing at first
	 * lookup, for which it creates a new image object.
	 */
	void reloadAllImages()
	{
		GS60_PSys_ParticleTexture p_txtr = first_texture;
		while (p_txtr != null)
		{
			if (p_txtr.texture != null) {p_txtr.texture.ReleaseImage();}
			if (p_txtr.texture == null) {p_txtr.texture = new GS60_Android_Image();}
			p_txtr.texture.LoadImage(p_txtr.texture_name);
			p_txtr = p_txtr.next;
		}
	}

}
