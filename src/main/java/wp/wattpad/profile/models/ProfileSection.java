/*
 * Holds the data for one section of a user profile screen: the user, the kind of section, and an
 * optional url, description, count, title, extras and compact flag. The type is fixed when the
 * section is built, while title, description, count and compact can be changed through setters.
 * Equality checks the type and then compares every field by reflection, and the hash mixes a
 * subset of those fields.
 */
package wp.wattpad.profile.models;

import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.HashUtils;

public class ProfileSection {

	private String title;
	private WattpadUser user;
	private String url;
	private String description;
	private int count;
	private SectionType type;
	private Map<String, Integer> extras;
	private boolean compact;

	public ProfileSection(WattpadUser user, SectionType type) {
		this.user = user;
		this.type = type;
		// The two shorter constructors leave count at -1 rather than 0; only the five-argument
		// constructor sets a given value.
		count = -1;
	}

	public ProfileSection(WattpadUser user, SectionType type, Map<String, Integer> extras) {
		this.user = user;
		this.type = type;
		this.extras = extras;
		count = -1;
	}
	
	public ProfileSection(WattpadUser user, SectionType type, String url, String description, int count) {
		this.user = user;
		this.type = type;
		this.url = url;
		this.description = description;
		this.count = count;
	}

	public WattpadUser getUser() {
		return user;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public Map<String, Integer> getExtras() {
		return extras;
	}

	public int getType() {
		// Returns the enum position, so STORIES gives 2. Reordering or inserting constants in
		// SectionType changes the value every caller receives.
		return type.ordinal();
	}

	public SectionType getSectionType() {
		return type;
	}

	public boolean isCompact() {
		return compact;
	}

	public void setCompact(boolean isCompact) {
		this.compact = isCompact;
	}
	
	@Override
	public boolean equals(Object o) {
		
		if (o instanceof ProfileSection) {
			ProfileSection other = (ProfileSection)o;
			if (other.getSectionType() == getSectionType()) {
				// With testTransients false and no class limit, reflectionEquals compares every
				// non-transient field up the class hierarchy, so title, extras and compact must
				// match too.
				if (EqualsBuilder.reflectionEquals(this, other, false, null)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		
		// Mixes only url, description, user, count and type. Because equals also requires these to
		// match, equal sections still share a hash. Sections that differ only in title, extras or
		// compact get the same hash.
		int hash = 23;
		hash = HashUtils.hash(hash, url);
		hash = HashUtils.hash(hash, description);
		hash = HashUtils.hash(hash, user);
		hash = HashUtils.hash(hash, count);
		hash = HashUtils.hash(hash, type);
		
		return hash;
	}

	public enum SectionType {
		WALLET,
		DESCRIPTION,
		STORIES,
		READING_LIST,
		FOLLOWING,
		FOLLOW_APPROVAL,
		READING_LIST_HEADER,
		LOADING
	}

}
