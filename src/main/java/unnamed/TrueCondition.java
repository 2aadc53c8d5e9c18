/*
 * Buildable condition whose isSatisfied always returns true. The owner is only stored.
 */
package unnamed;

class TrueCondition implements Buildable {
	final AppContext4 owner;
	
	@Override
	public boolean isSatisfied() {
		return true;
	}
	
	TrueCondition(final AppContext4 owner) {
		this.owner = owner;
	}
}
