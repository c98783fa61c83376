package unnamed;

import javax.microedition.rms.RecordFilter;

/**
 * Matches the records of one property: those that start with the property's id and a colon.
 */
public class PropertyRecordFilter implements RecordFilter {

	private final byte[] prefix;

	public PropertyRecordFilter(PersistentStore store, String recordId) {
		prefix = (recordId + ":").getBytes();
	}

	public byte[] getPrefix() {
		return prefix;
	}

	public boolean matches(byte[] candidate) {
		if (candidate == null || candidate.length < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (candidate[i] != prefix[i]) {
				return false;
			}
		}
		return true;
	}
}
