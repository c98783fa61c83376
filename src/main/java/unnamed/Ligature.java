package unnamed;

/**
 * A font metrics ligature: the successor character and the ligature that replaces the pair.
 */
public class Ligature {

	private String successor;

	private String ligature;

	public void setSuccessor(String successor) {
		this.successor = successor;
	}

	public void setLigature(String ligature) {
		this.ligature = ligature;
	}
}
