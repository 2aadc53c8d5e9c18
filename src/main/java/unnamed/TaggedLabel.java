/*
 * Pairs an integer code with a label; both fields are final and set only by the constructor.
 */
package unnamed;

class TaggedLabel
{
  final int code;
  final String label;

  public TaggedLabel(int code, String label)
  {
    this.code = code;
    this.label = label;
  }
}
