/*
 * Interface whose only member redeclares Object's toString for implementing types.
 */
package unnamed;

interface Describable {
	
	@Override
	public String toString();
}
